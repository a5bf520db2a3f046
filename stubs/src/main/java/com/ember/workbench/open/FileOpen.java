// Stand-in for the product's special openers of its own file types, none of which can be had
// here: it has no opener and returns no parameters, so every file takes the default-editor path.
package com.ember.workbench.open;

import java.io.File;

import org.eclipse.swt.widgets.Shell;

public class FileOpen {
	/** The parameters of the opener for the file, or null when no opener takes it. */
	public static FileOpenParameters getOpenParameters(File file, Shell shell) {
		return null;
	}
}
