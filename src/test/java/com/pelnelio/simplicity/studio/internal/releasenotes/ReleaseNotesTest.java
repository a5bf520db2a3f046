/*
 * Checks that release notes reach an HTML page. It builds a fake installation under Host's install
 * area and runs the createReleaseNotesFile application with an output directory. The handler's
 * copy in the bundle's state location is also checked.
 */
package com.pelnelio.simplicity.studio.internal.releasenotes;

import static org.junit.Assert.*;

import com.pelnelio.simplicity.studio.internal.Host;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

public class ReleaseNotesTest {
	private static final String APPLICATION = "com.pelnelio.simplicity.studio.product.extra.createReleaseNotesFile";

	@Test
	public void applicationWritesThePageOfTheInstallationsNotes() throws Exception {
		Host.start();
		File notes = new File(Host.TARGET, "host/install/release-notes");
		// The profile registry holds two states of the profile Studio.profile.
		File profile = new File(Host.TARGET, "host/install/p2/org.eclipse.equinox.p2.engine/profileRegistry/Studio.profile");
		notes.mkdirs();
		profile.mkdirs();
		// The angle brackets show that notes are escaped: the page must contain "&lt;crash&gt;".
		Files.write(new File(notes, "Alpha.txt").toPath(), "Fixed <crash>".getBytes());
		Files.write(new File(notes, "Beta.txt").toPath(), "New boards".getBytes());
		Files.write(new File(profile, "1600000000000.profile").toPath(), new byte[0]);
		// The stub reader takes the largest timestamp among names ending .profile or .profile.gz,
		// here 1700000000000, so only that date must appear.
		Files.write(new File(profile, "1700000000000.profile.gz").toPath(), new byte[0]);
		File out = new File(Host.TARGET, "notes");
		out.mkdirs();

		// Passed on as the single entry of application.args.
		Host.runApplication(APPLICATION, out.getPath());
		String page = new String(Files.readAllBytes(new File(out, "release_notes.html").toPath()));
		for (String part : new String[] { "<h2>Alpha</h2>", "Fixed &lt;crash&gt;", "<h2>Beta</h2>", "New boards",
				DateFormat.getDateInstance(DateFormat.LONG).format(new Date(1700000000000L)) }) {
			assertTrue(page, page.contains(part));
		}
	}

	@Test
	public void applicationWritesNothingWhenThePathIsNotADirectory() throws Exception {
		File missing = new File(Host.TARGET, "missing");
		// A path that does not exist counts as not a directory, and nothing may be created there.
		Host.runApplication(APPLICATION, missing.getPath());
		assertFalse(missing.exists());
	}

	@Test
	public void commandLeavesThePageInTheStateLocation() throws Exception {
		File page = Platform.getStateLocation(Host.start()).append("release_notes.html").toFile();
		// Deleted first so the assertion proves the command wrote the page.
		page.delete();
		Host.ui(() -> ((IHandlerService)PlatformUI.getWorkbench().getService(IHandlerService.class))
				.executeCommand("com.pelnelio.simplicity.studio.product.extra.releaseNotes", null));
		assertTrue(page.isFile());
	}
}
