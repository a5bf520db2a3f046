// Stand-in for the platform's IDE preferences, which live in a bundle that can't be had.
package com.pelnelio.ide.internal.api.installer.core.idepreferences;

import org.eclipse.core.runtime.Platform;

public class IDEPreferenceManager {
	/** The preference com.pelnelio.ide/switchToSimplicity, true by default. */
	public static boolean switchToSimplicity() {
		return Platform.getPreferencesService().getBoolean("com.pelnelio.ide", "switchToSimplicity", true, null);
	}
}
