// Stand-ins for perspectives of plug-ins that can't be had: the launcher's Simplicity perspective
// shows the launcher's view alone, with shortcuts to the others; the IDE's own and the energy profiler's are plain.
package com.pelnelio.studio.host;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspectives {
	public static class Plain implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
		}
	}

	public static class Launcher implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(false);
			layout.addPerspectiveShortcut(IDEApplication.PERSPECTIVE_ID);
			layout.addPerspectiveShortcut("com.pelnelio.studio.energyprofiler.ui.EnergyProfilerPerspective");
			layout.addStandaloneView("com.pelnelio.studio.launcher.ui.view", false, IPageLayout.LEFT, 0.5f, layout.getEditorArea());
		}
	}
}
