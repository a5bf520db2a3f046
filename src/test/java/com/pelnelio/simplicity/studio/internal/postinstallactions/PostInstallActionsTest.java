/*
 * Runs the post-install application through Host.runApplication against a launcher ini under
 * target/launcher, faking os.name to choose the host type.
 */
package com.pelnelio.simplicity.studio.internal.postinstallactions;

import static org.junit.Assert.*;

import com.pelnelio.simplicity.studio.internal.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class PostInstallActionsTest {
	private final File ini = new File(Host.TARGET, "launcher/studio.ini");
	private final File copy = new File(Host.TARGET, "launcher/studio_c.ini");

	@Before
	public void makeLauncher() throws Exception {
		ini.getParentFile().mkdirs();
		Files.write(ini.toPath(), "-vmargs\n-Xmx1g\n".getBytes());
		copy.delete();
		// Resolves to target/launcher/studio.ini; the stub strips an extension the name lacks and
		// appends ".ini".
		System.setProperty("eclipse.launcher", new File(Host.TARGET, "launcher/studio").getPath());
	}

	private void runOn(String os) throws Exception {
		String real = System.getProperty("os.name");
		// The stub HostUtils decides Windows from this property, so it must be set before the run
		// and restored after it.
		System.setProperty("os.name", os);
		try {
			Host.runApplication("com.pelnelio.simplicity.studio.product.extra.postInstallActions");
		} finally {
			System.setProperty("os.name", real);
		}
	}

	@Test
	public void windowsGetsACopyOfTheLauncherIni() throws Exception {
		runOn("Windows 10");
		assertArrayEquals(Files.readAllBytes(ini.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void otherHostsGetNoCopy() throws Exception {
		runOn("Linux");
		assertFalse(copy.exists());
	}

	@Test
	public void windowsFailsWithoutTheIni() throws Exception {
		ini.delete();
		try {
			runOn("Windows 10");
			fail();
		} catch (Exception e) {
			assertEquals("ini file " + ini.getPath() + " does not exist", e.getMessage());
		}
	}
}
