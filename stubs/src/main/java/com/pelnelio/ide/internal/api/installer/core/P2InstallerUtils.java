// Stand-in for the platform's installer utilities, which live in a bundle that can't be had.
package com.pelnelio.ide.internal.api.installer.core;

import com.pelnelio.ide.internal.api.core.DevUtils;

import java.io.File;

public class P2InstallerUtils {
	/** The installer leaves these settings in config.ini; -D sets them too. */
	public static boolean isFirstTimeInstallComplete() {
		return Boolean.getBoolean("com.pelnelio.installer.firstTimeInstallComplete");
	}

	public static boolean isP2InstallationDisabled() {
		return Boolean.getBoolean("com.pelnelio.installer.p2Disabled");
	}

	/**
	 * The newest TIMESTAMP.profile or TIMESTAMP.profile.gz of the installation's profile, or 0
	 * when there is none.
	 */
	public static long getEffectiveProfileTimestamp() {
		long newest = 0;
		File[] profiles = DevUtils.getInstallPath().append("p2/org.eclipse.equinox.p2.engine/profileRegistry").toFile().listFiles();
		for (File profile : profiles == null ? new File[0] : profiles) {
			String[] states = profile.getName().endsWith(".profile") ? profile.list() : null;
			for (String state : states == null ? new String[0] : states) {
				String timestamp = state.replaceFirst("\\.profile(\\.gz)?$", "");
				if (!timestamp.equals(state) && timestamp.matches("\\d+")) {
					newest = Math.max(newest, Long.parseLong(timestamp));
				}
			}
		}
		return newest;
	}
}
