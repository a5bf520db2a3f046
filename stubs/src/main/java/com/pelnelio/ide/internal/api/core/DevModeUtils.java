// Stand-in for the platform's DevModeUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.core;

import org.eclipse.core.runtime.Platform;

public class DevModeUtils {
	/** A PDE launch runs the platform in development mode, which sets osgi.dev. */
	public static boolean isPlatformPDELaunch() {
		return Platform.inDevelopmentMode();
	}
}
