// Stand-in for the platform's base of perspective handlers, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.platform.ui;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.osgi.service.prefs.BackingStoreException;

public abstract class BaseSLSPerspectiveHandler extends PerspectiveAdapter implements IWindowListener {
	/** The top-level menus kept in the launcher perspective. */
	protected String[] menusToShow = { IWorkbenchActionConstants.M_FILE, IWorkbenchActionConstants.M_WINDOW, IWorkbenchActionConstants.M_HELP };

	public void windowOpened(IWorkbenchWindow window) {
		window.addPerspectiveListener(this);
	}

	public void windowActivated(IWorkbenchWindow window) {
	}

	public void windowDeactivated(IWorkbenchWindow window) {
	}

	public void windowClosed(IWorkbenchWindow window) {
	}

	/** Hides, in the page's perspective, the top-level menus that are not shown. The third argument, null from every caller, is not used. */
	protected void hideCommandsInPerspective(IWorkbenchPage page, String[] menusToShow, String[] unused) {
		Perspective perspective = ((WorkbenchPage)page).getActivePerspective();
		Collection hidden = perspective.getHiddenMenuItems();
		List<String> shown = Arrays.asList(menusToShow);
		for (IContributionItem item : ((WorkbenchWindow)page.getWorkbenchWindow()).getMenuManager().getItems()) {
			String id = item.getId();
			if (id != null && !shown.contains(id) && !hidden.contains(id)) {
				hidden.add(id);
			}
		}
		perspective.updateActionBars();
	}

	/** Values persist across runs in the workspace's preferences, under the name's qualifier. */
	protected int getPersistentIntegerProperty(QualifiedName name, int defaultValue) {
		return new InstanceScope().getNode(name.getQualifier()).getInt(name.getLocalName(), defaultValue);
	}

	protected void setPersistentProperty(QualifiedName name, String value) {
		try {
			IEclipsePreferences node = new InstanceScope().getNode(name.getQualifier());
			node.put(name.getLocalName(), value);
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
