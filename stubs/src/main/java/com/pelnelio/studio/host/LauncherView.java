// Stand-in for the launcher plug-in's view, which can't be had: a plain label.
package com.pelnelio.studio.host;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class LauncherView extends ViewPart {
	private Label label;

	@Override
	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.CENTER);
		label.setText("Launcher");
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}
}
