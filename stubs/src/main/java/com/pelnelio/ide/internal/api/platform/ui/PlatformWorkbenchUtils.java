// Stand-in for the platform's PlatformWorkbenchUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.platform.ui;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class PlatformWorkbenchUtils {
	/**
	 * The preference com.pelnelio.ide/launcherBehavior set to "newWindow" opens a new workbench
	 * window on the perspective; otherwise the active window shows it.
	 */
	public static void openPerspectivePerPreferredLauncherBehavior(String perspectiveId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		try {
			if ("newWindow".equals(Platform.getPreferencesService().getString("com.pelnelio.ide", "launcherBehavior", null, null))) {
				workbench.openWorkbenchWindow(perspectiveId, null);
			} else {
				workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
			}
		} catch (WorkbenchException e) {
			throw new IllegalStateException(e);
		}
	}
}
