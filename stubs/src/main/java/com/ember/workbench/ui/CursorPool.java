// Stand-in for the product's pool of shared cursors, which lives in a bundle that can't be had.
package com.ember.workbench.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public enum CursorPool {
	BUSY(SWT.CURSOR_WAIT);

	private final int style;

	CursorPool(int style) {
		this.style = style;
	}

	/** The display's shared cursor, which callers must not dispose. */
	public Cursor cursor() {
		return Display.getCurrent().getSystemCursor(style);
	}
}
