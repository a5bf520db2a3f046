// Stand-in for the IDE product's application, which can't be had: it creates and runs the
// workbench with a window of a menu bar (File, Window, Help), toolbar, perspective bar, fast view
// bars and status line, on a plain perspective of its own.
package com.pelnelio.studio.host;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class IDEApplication extends WorkbenchAdvisor implements IApplication {
	public static final String PERSPECTIVE_ID = "com.pelnelio.studio.host.perspective";

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			return PlatformUI.createAndRunWorkbench(display, this) == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		// As in the IDE, the perspective bar sits at the top right, beside the toolbar.
		PlatformUI.getPreferenceStore().setDefault(IWorkbenchPreferenceConstants.DOCK_PERSPECTIVE_BAR, IWorkbenchPreferenceConstants.TOP_RIGHT);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public void preWindowOpen() {
				configurer.setShowCoolBar(true);
				configurer.setShowPerspectiveBar(true);
				configurer.setShowFastViewBars(true);
				configurer.setShowStatusLine(true);
			}

			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBars) {
				return new ActionBarAdvisor(actionBars) {
					@Override
					protected void fillMenuBar(IMenuManager menuBar) {
						menuBar.add(menu("&File", IWorkbenchActionConstants.M_FILE));
						MenuManager window = menu("&Window", IWorkbenchActionConstants.M_WINDOW);
						MenuManager perspectives = new MenuManager("&Open Perspective");
						perspectives.add(ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(configurer.getWindow()));
						window.add(perspectives);
						menuBar.add(window);
						menuBar.add(menu("&Help", IWorkbenchActionConstants.M_HELP));
					}
				};
			}
		};
	}

	private static MenuManager menu(String text, String id) {
		MenuManager menu = new MenuManager(text, id);
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		return menu;
	}
}
