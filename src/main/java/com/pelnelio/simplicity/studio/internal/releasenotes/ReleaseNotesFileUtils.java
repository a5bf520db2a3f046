/*
 * Builds release notes HTML for an installation and writes it to the given file. The install
 * location comes from the INSTALL_LOC environment variable, or an empty path in a PDE launch, or
 * else the detected install path. A reader over that location feeds a formatter, which also
 * receives the profile timestamp.
 */
package com.pelnelio.simplicity.studio.internal.releasenotes;

import com.pelnelio.ide.internal.api.core.DevModeUtils;
import com.pelnelio.ide.internal.api.core.DevUtils;
import com.pelnelio.ide.internal.api.core.FileUtils;
import com.pelnelio.ide.internal.api.installer.core.releasenotes.InstallationReleaseNotesReader;
import com.pelnelio.ide.internal.api.installer.core.releasenotes.ReleaseNotesFormatter;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ReleaseNotesFileUtils {

	public static void createReleaseNotesFile(File file, long profileDate) throws IOException {

		final IPath installPath;
		// INSTALL_LOC, when set, takes precedence over the detected install path
		String installLocString = System.getenv("INSTALL_LOC");
		if (installLocString == null) {
			if (DevModeUtils.isPlatformPDELaunch()) {
				// In a PDE launch the reader gets an empty path instead of the detected install
				// path.
				installPath = Path.EMPTY;
			}
			else {
				installPath = DevUtils.getInstallPath();
			}
		}
		else {
			installPath = Path.fromOSString(installLocString);
		}
		InstallationReleaseNotesReader reader = new InstallationReleaseNotesReader(installPath);
		ReleaseNotesFormatter formatter = new ReleaseNotesFormatter();
		final String html = formatter.createReleaseNotesHTML(reader, profileDate);
		FileUtils.writeFileContents(file, html.toCharArray(), null);
	}
}
