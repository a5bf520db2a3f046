// Stand-in for the platform's reader of the installation's release notes, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.installer.core.releasenotes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.core.runtime.IPath;

/** Each component ships its notes as the plain-text file release-notes/COMPONENT.txt under the install path. */
public class InstallationReleaseNotesReader {
	private final File folder;

	public InstallationReleaseNotesReader(IPath installPath) {
		folder = installPath.append("release-notes").toFile();
	}

	/** The notes of each component, by component name. */
	public SortedMap<String, String> read() throws IOException {
		SortedMap<String, String> notes = new TreeMap<String, String>();
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".txt")) {
				notes.put(file.getName().replaceFirst("\\.txt$", ""), new String(Files.readAllBytes(file.toPath())));
			}
		}
		return notes;
	}
}
