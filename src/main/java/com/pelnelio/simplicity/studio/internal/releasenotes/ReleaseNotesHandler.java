/*
 * Command handler that shows the release notes. It makes sure release_notes.html exists in the
 * bundle's state location, regenerating it when needed, and opens it with the system's associated
 * program behind a busy cursor. A write failure is passed out of the runnable and rethrown.
 */
package com.pelnelio.simplicity.studio.internal.releasenotes;

import com.pelnelio.ide.internal.api.core.DevModeUtils;
import com.pelnelio.ide.internal.api.installer.core.P2InstallerUtils;
import com.pelnelio.simplicity.studio.internal.Activator;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.handlers.HandlerUtil;

public class ReleaseNotesHandler extends AbstractHandler {

	private static final String RELEASE_NOTES_HTML_FILENAME = "release_notes.html";
	/**
	 * Static, so all handler instances share it; once it is set, later calls reuse the existing
	 * file.
	 */
	private static boolean cached;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A one-element array lets the anonymous Runnable hand back an exception, because it
		// cannot assign a local variable.
		final ExecutionException[] failure = new ExecutionException[1]; 
		BusyIndicator.showWhile(HandlerUtil.getActiveShell(event).getDisplay(), new Runnable() {
			@Override
			public void run() {
				 try {
					Program.launch(getReleaseNotesFile().getAbsolutePath());
				}
				catch (IOException e) {
					 failure[0] = new ExecutionException("Could not write release notes file.", e);
				}
			}

		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return null;
	}

	private File getReleaseNotesFile() throws IOException {
		IPath path = Platform.getStateLocation(Activator.getDefault().getBundle()).append(RELEASE_NOTES_HTML_FILENAME);
		File file = path.toFile();
		// Regenerates on the first call of the session, when the file has been deleted, or on
		// every call in a PDE launch.
		if (!cached || !file.exists() || DevModeUtils.isPlatformPDELaunch()) {
			ReleaseNotesFileUtils.createReleaseNotesFile(file, P2InstallerUtils.getEffectiveProfileTimestamp());
			cached = true;
		}
		return file;
	}
}
