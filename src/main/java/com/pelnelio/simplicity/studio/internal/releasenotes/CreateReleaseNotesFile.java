/*
 * Command-line application that writes release_notes.html into a directory. The directory is taken
 * from the first application argument, or else from the install path. It must exist and be
 * writable; otherwise a message goes to standard error and nothing is written. The content comes
 * from ReleaseNotesFileUtils, using the effective profile timestamp.
 */
package com.pelnelio.simplicity.studio.internal.releasenotes;

import com.pelnelio.ide.internal.api.core.DevUtils;
import com.pelnelio.ide.internal.api.installer.core.P2InstallerUtils;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class CreateReleaseNotesFile implements IApplication {
	private static final String RELEASE_NOTES_HTML_FILENAME = "release_notes.html";

	public Object start(IApplicationContext context) throws Exception {
		IPath path;
		String[] args = (String[]) context.getArguments().get("application.args");
		// Only the first argument is used; any further arguments are ignored.
		if (args.length > 0) {
			path = checkPotentialPath(args[0]);
		}
		else {
			path = checkPotentialPath(DevUtils.getInstallPath().toOSString());
		}
		
		if (path != null) {
			File file = path.append(RELEASE_NOTES_HTML_FILENAME).toFile();
			ReleaseNotesFileUtils.createReleaseNotesFile(file, P2InstallerUtils.getEffectiveProfileTimestamp());
			System.out.println("Release notes created: "+file.toString());
		}
		
		return null;
	}

	/**
	 * Returns null, after printing the reason, when the path is not a writable directory.
	 */
	private IPath checkPotentialPath(String potentialPath) {
		File dir = new File(potentialPath);
		if (dir.isDirectory()) {
			if (dir.canWrite()) {
				return Path.fromOSString(potentialPath);
			}
			else {
				System.err.println(potentialPath+" is not writable.");
			}
		}
		else {
			System.err.println(potentialPath+" is not a directory.");
		}
		return null;
	}
	
	public void stop() {
	}
}
