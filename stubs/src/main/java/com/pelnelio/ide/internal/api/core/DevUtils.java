// Stand-in for the platform's DevUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class DevUtils {
	/** The platform's install location (osgi.install.area). */
	public static IPath getInstallPath() {
		return new Path(Platform.getInstallLocation().getURL().getFile());
	}
}
