// Stand-in for the platform's post-install application, which lives in a bundle that can't be had.
// The platform's own post-install actions can't be had either: this stand-in runs none.
package com.pelnelio.ide.internal.api.installer.core.postinstallactions;

import com.pelnelio.ide.internal.api.core.DevUtils;

import java.io.File;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class PostInstallActionsApplication implements IApplication {
	public Object start(IApplicationContext context) throws Exception {
		runActions(context);
		return EXIT_OK;
	}

	public void stop() {
	}

	/** The platform's own post-install actions: none in this stand-in. */
	public void runActions(IApplicationContext context) throws Exception {
	}

	/** The ini file beside the launcher (eclipse.launcher), or eclipse.ini in the install directory. */
	protected File getLauncherIniFile() {
		String launcher = System.getProperty("eclipse.launcher");
		if (launcher == null) {
			return DevUtils.getInstallPath().append("eclipse.ini").toFile();
		}
		File file = new File(launcher);
		return new File(file.getParentFile(), file.getName().replaceFirst("\\.[^.]*$", "") + ".ini");
	}
}
