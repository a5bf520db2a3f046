// Stand-in for the platform's WorkbenchUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.ui;

import org.eclipse.ui.internal.WorkbenchWindow;

public class WorkbenchUtils {
	/** Flips the visibility of the window's toolbar (cool bar), with the perspective bar beside it. */
	public static void toggleToolbarVisibility(WorkbenchWindow window) {
		window.toggleToolbarVisibility();
	}
}
