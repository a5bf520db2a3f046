/*
 * Post-install application that runs the inherited actions and then, on Windows, copies the
 * launcher ini file.
 */
package com.pelnelio.simplicity.studio.internal.postinstallactions;

import com.pelnelio.ide.internal.api.installer.core.postinstallactions.PostInstallActionsApplication;

import org.eclipse.equinox.app.IApplicationContext;

public class StudioPostInstallActionsApplication extends PostInstallActionsApplication{
	@Override
	public void runActions(IApplicationContext appContext) throws Exception {
		super.runActions(appContext);
		// Runs only if the inherited actions finish without throwing.
		new CopyLauncherIni(getLauncherIniFile()).fix();
	}
}
