/*
 * Lets the user pick one or more files in a native multi-select dialog and opens each one,
 * gathering any failures into a single error dialog. The folder the dialog starts in is read from
 * and written back to the plug-in's dialog settings under one key, with the user's home directory
 * as the fallback. Each file is first offered to FileOpen, whose parameters either run or cancel a
 * specialised open; when it returns null, the file goes to the default IDE editor for its local
 * file store.
 */
package com.pelnelio.simplicity.studio.internal.perspectives;

import com.ember.workbench.open.FileOpen;
import com.ember.workbench.open.FileOpenParameters;
import com.ember.workbench.ui.CursorPool;
import com.pelnelio.simplicity.studio.internal.Activator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;

public class OpenFileHandler extends AbstractHandler {
	private static final String FILTER_PATH_KEY = "openFile.filterPath";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell shell = HandlerUtil.getActiveShell(event);
		FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
		dialog.setText("Open File");
		dialog.setFilterPath(getFilterPath());
		dialog.open();

		// Names are relative to the folder the user ended in, and each one is joined to that
		// folder below.
		final String[] names = dialog.getFileNames();
		String filterPath = dialog.getFilterPath();
		// The folder is stored even when nothing was opened, so the next dialog starts there; only
		// a null path is skipped.
		setFilterPath(filterPath);
		List<File> couldNotOpen = new ArrayList<File>();
		for (String name : names) {
			File file = Path.fromOSString(filterPath).append(name).toFile();
			try {
				openFile(file, shell, event);
			} catch (Exception e) {
				couldNotOpen.add(file);
			}
		}
		if (!couldNotOpen.isEmpty()) {
			// Example: if a.c and b.h fail, the message is the header line followed by a.c and
			// b.h, each on its own line.
			StringBuilder sb = new StringBuilder("Could not open file: \n");
			for (File file : couldNotOpen) {
				sb.append(file.getName());
				sb.append('\n');
			}
			MessageDialog.openError(shell, "File Open Error", sb.toString());
		}
		return null;
	}

	private String getFilterPath() {
		String filterPath = Activator.getDefault().getDialogSettings().get(FILTER_PATH_KEY);
		if (filterPath == null) {
			return System.getProperty("user.home");
		}
		return filterPath;
	}

	private void setFilterPath(String filterPath) {
		if (filterPath != null) {
			Activator.getDefault().getDialogSettings().put(FILTER_PATH_KEY, filterPath);
		}
	}
	
	public static void openFile(File file, final Shell shell, ExecutionEvent event) throws Exception {
		// The busy cursor is reset in finally, so it is cleared on a normal return, on the early
		// return and on an exception.
		shell.setCursor(CursorPool.BUSY.cursor());
		try {
			FileOpenParameters params = FileOpen.getOpenParameters(file, shell);
			// A null result means FileOpen has no specialised handling for the file, so it falls
			// back to the IDE editor.
			if (params == null) {
				openFileDefault(file, HandlerUtil.getActiveWorkbenchWindow(event));
				return;
			}
			// Parameters that report cancel are dropped without running and without raising an
			// error.
			if (!params.cancel()) {
				params.run();
			}
		} finally {
			shell.setCursor(null);
		}
	}

	/**
	 * Does nothing, and throws nothing, when there is no window or no active page, so the file
	 * simply stays unopened.
	 */
	private static void openFileDefault(File file, IWorkbenchWindow window) throws PartInitException {
		if (window != null) {
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(Path.fromOSString(file.getAbsolutePath()));
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				IDE.openEditorOnFileStore(page, fileStore);
			}
		}
	}
}
