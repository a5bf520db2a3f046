// Stand-in for the platform's HostUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.core;

public class HostUtils {
	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
