/*
 * Keeps the workbench suited to the launcher perspective. A single shared INSTANCE is registered
 * by SimplicityPerspectiveHook as both a window listener and a workbench listener, and creating
 * that instance starts the hook if it has not run yet. When a window opens, the handler may show
 * the launcher perspective, widens the perspective switcher through reflection, and adds a part
 * listener. Each time a perspective is activated, the navigate toolbar and the open-files action
 * set are hidden, and the toolbar, fast view bar, status line and device selector trim are shown
 * or hidden by perspective. At shutdown, extra windows are closed, the launcher perspective may be
 * shown again, and the workbench.xml path recorded at startup is deleted.
 */
package com.pelnelio.simplicity.studio.internal.perspectives;

import com.pelnelio.ide.internal.api.core.DevModeUtils;
import com.pelnelio.ide.internal.api.installer.core.P2InstallerUtils;
import com.pelnelio.ide.internal.api.installer.core.idepreferences.IDEPreferenceManager;
import com.pelnelio.ide.internal.api.platform.ui.BaseSLSPerspectiveHandler;
import com.pelnelio.ide.internal.api.ui.PartAdapter;
import com.pelnelio.ide.internal.api.ui.WorkbenchUtils;
import com.pelnelio.simplicity.studio.internal.Activator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CBanner;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.PerspectiveSwitcher;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.layout.IWindowTrim;

/**
 * A perspective listener to switch to the Simplicity perspective on startup.
 * 
 */
public class SimplicityPerspectiveHandler extends BaseSLSPerspectiveHandler implements IWorkbenchListener
{
	/**
	 * Reacts to parts becoming visible in the launcher perspective. Any part other than the
	 * launcher view whose shell lacks the SWT.TOOL style is handled later on the UI thread: a view
	 * is detached, and any other part causes a perspective reset.
	 */
	private static class SimplicityPartMover extends PartAdapter
	{
		@Override
		public void partVisible(final IWorkbenchPartReference partRef)
		{
			final IWorkbenchPage workbenchPage = partRef.getPage();
			String perspectiveId = workbenchPage.getPerspective().getId();

			if (SIMPLICITY_PERSPECTIVE.equals(perspectiveId))
			{
				IWorkbenchPart part = partRef.getPart(false);

				// If this part is a Simplicity View, then we don't want to close or detach it
				if (!isSimplicityView(part))
				{
					Shell partShell = part.getSite().getShell();
					if ((partShell.getStyle() & SWT.TOOL) == 0)
					{
						// asyncExec makes the page change run after this listener call has
						// returned, not while the visibility event is still being delivered.
						Display.getDefault().asyncExec(new Runnable()
						{
							public void run()
							{
								WorkbenchPage page = (WorkbenchPage)workbenchPage;
								if (partRef instanceof IViewReference)
								{
									page.detachView((IViewReference)partRef);
								}
								else
								{
									page.resetPerspective();
								}
							}
						});
					}
				}
			}
		}

		private boolean isSimplicityView(IWorkbenchPart part)
		{
			String partId = part.getSite().getId();
			return SIMPLICITY_VIEW_ID.equals(partId);
		}
	}

	/**
	 * Shared instance that the hook registers; initialising it runs the constructor below.
	 */
	public static SimplicityPerspectiveHandler INSTANCE = new SimplicityPerspectiveHandler();

	/**
	 * Property name to store Eclipse default size of perspective switcher.
	 */
	private static final QualifiedName PERSPECTIVE_SWITCHER_DEFAULT_SIZE = new QualifiedName(Activator.PLUGIN_ID,
			"perspectiveSwitcherDefaultSize");

	/**
	 * Width in pixels given to the right side of the CBanner that holds the perspective switcher.
	 */
	private static final int STUDIO_PERSPECTIVE_SWITCHER_WIDTH = 275;

	private static final String SIMPLICITY_PERSPECTIVE = "com.pelnelio.studio.launcher.ui.application.perspective";
	private static final String ENERGY_PROFILER_PERSPECTIVE = "com.pelnelio.studio.energyprofiler.ui.EnergyProfilerPerspective";
	private static final String NAVIGATE_TOOLBAR_ID = "org.eclipse.ui.workbench.navigate";

	private static final String SIMPLICITY_VIEW_ID = "com.pelnelio.studio.launcher.ui.view";
	private static final String DEVICE_SELECTOR_TRIM_ID = "com.pelnelio.ide.tcf.ui.contributedTrim";

	/**
	 * Set only when windowOpened shows the launcher perspective; null means postShutdown has
	 * nothing to delete.
	 */
	private File workbenchStateFile;

	/**
	 * earlyStartup schedules listener registration on the display thread and sets HOOKED at once,
	 * so later constructions skip it.
	 */
	public SimplicityPerspectiveHandler()
	{
		if (!SimplicityPerspectiveHook.HOOKED)
		{
			new SimplicityPerspectiveHook().earlyStartup();
		}
	}
	
	
	@Override
	public void windowOpened(IWorkbenchWindow window)
	{
		super.windowOpened(window);
		// Don't activate the perspective on first time succesfull install. P2 will do that for us.
		// Also, don't do this if we are in an IDE session and the P2 plugins are disabled.
		if (!P2InstallerUtils.isFirstTimeInstallComplete() && !(DevModeUtils.isPlatformPDELaunch() && P2InstallerUtils.isP2InstallationDisabled()))
		{
			try
			{
				PlatformUI.getWorkbench().showPerspective(SIMPLICITY_PERSPECTIVE, window);
			}
			catch (WorkbenchException e)
			{
				Activator.reporter.logError("Could not show Simplicity perspective", e);
			}
			// The workbench.xml path is recorded only on this branch, so it is deleted at shutdown
			// only after startups that showed the launcher perspective.
			workbenchStateFile = getWorkbenchStateFile();
		}
		resizePerspectiveSwitcher(window);

		IWorkbenchPage page = window.getActivePage();
		// Each call adds a new SimplicityPartMover, so calling windowOpened twice for the same
		// window registers two listeners.
		page.addPartListener(new SimplicityPartMover());
	}

	/**
	 * Returns workbench.xml under the workbench plug-in's data location, or null when that
	 * location is unavailable.
	 */
	private File getWorkbenchStateFile()
	{
		IPath path = WorkbenchPlugin.getDefault().getDataLocation();
		if (path == null)
		{
			return null;
		}
		path = path.append("workbench.xml");
		return path.toFile();
	}

	/**
	 * Opening needs no work, because all adjustments are made on activation.
	 */
	@Override
	public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)
	{
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
	{
		if (perspective == null)
		{
			return;
		}
		updatePerspective(page);
	}

	/**
	 * Modify the size of the perspective switcher within the toolbar.
	 * 
	 * @param iwindow
	 */
	private void resizePerspectiveSwitcher(IWorkbenchWindow iwindow)
	{
		// A value of 0 means no default width has been stored yet. Example: on the first run with
		// a current width of 150, 150 is stored and the width becomes 275; on later runs a width
		// of 150 is widened again, while any other width is left alone.
		int origDefaultSize = getPersistentIntegerProperty(PERSPECTIVE_SWITCHER_DEFAULT_SIZE, 0);
		WorkbenchWindow window = (WorkbenchWindow)iwindow;
		try
		{
			// Reads the private perspectiveSwitcher and topBar fields by reflection. If either is
			// missing or has another type, the exception only prints a stack trace and the layout
			// stays unchanged.
			Field perspectiveSwitcherField = window.getClass().getDeclaredField("perspectiveSwitcher");
			perspectiveSwitcherField.setAccessible(true);
			PerspectiveSwitcher switcher = (PerspectiveSwitcher)perspectiveSwitcherField.get(window);

			Field topBarField = switcher.getClass().getDeclaredField("topBar");
			topBarField.setAccessible(true);
			CBanner banner = (CBanner)topBarField.get(switcher);

			int curWidth = banner.getRightWidth();

			if (origDefaultSize == 0)
			{
				origDefaultSize = curWidth;
				setPersistentProperty(PERSPECTIVE_SWITCHER_DEFAULT_SIZE, Integer.toString(origDefaultSize));
			}

			if (curWidth == origDefaultSize)
			{
				banner.setRightWidth(STUDIO_PERSPECTIVE_SWITCHER_WIDTH);
				// Lays out the bar's parent again so the new width takes effect.
				window.getPerspectiveBar().getControl().getParent().layout(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void updatePerspective(IWorkbenchPage page)
	{
		Perspective perspective = ((WorkbenchPage)page).getActivePerspective();

		Collection hiddenToolbarItems = perspective.getHiddenToolbarItems();
		// The check comes first so updateActionBars runs only when the navigate toolbar is newly
		// added to the hidden set.
		if (!hiddenToolbarItems.contains(NAVIGATE_TOOLBAR_ID))
		{
			hiddenToolbarItems.add(NAVIGATE_TOOLBAR_ID);
			perspective.updateActionBars();
		}

		page.hideActionSet("org.eclipse.ui.actionSet.openFiles");

		// The 'Open File', 'Open Folder', 'Open Project' actions are contributed
		// to IDE, but we don't want them showing up in our perspective

		boolean isLauncherPerspective = SIMPLICITY_PERSPECTIVE.equals(perspective.getDesc().getId());

		boolean isEnergyProfilerPerspective = ENERGY_PROFILER_PERSPECTIVE.equals(perspective.getDesc().getId());
		// Commands are hidden through the base class helper only in the launcher perspective.
		if (isLauncherPerspective)
		{
			hideCommandsInPerspective(page, menusToShow, null);
		}

		boolean shouldBeVisible = !isLauncherPerspective;

		WorkbenchWindow workbenchWindow = (WorkbenchWindow)page.getWorkbenchWindow();
		// Toggles only when the coolbar's current visibility differs from the target, which is
		// hidden in the launcher perspective and shown everywhere else.
		if (workbenchWindow.getCoolBarVisible() != shouldBeVisible)
		{
			WorkbenchUtils.toggleToolbarVisibility(workbenchWindow);
		}
		// The fast view bar, status line and device selector trim are hidden in both the launcher
		// and energy profiler perspectives, and shown in all others.
		workbenchWindow.setFastViewBarVisible(!isLauncherPerspective && !isEnergyProfilerPerspective);
		workbenchWindow.setStatusLineVisible(!isLauncherPerspective && !isEnergyProfilerPerspective);

		IWindowTrim deviceSelectorTrim = workbenchWindow.getTrimManager().getTrim(DEVICE_SELECTOR_TRIM_ID);
		// The trim is absent when nothing has contributed it, in which case it is skipped.
		if (deviceSelectorTrim != null)
		{
			workbenchWindow.getTrimManager().setTrimVisible(deviceSelectorTrim, !isLauncherPerspective && !isEnergyProfilerPerspective);
		}
	}

	// pre and postShutdown are part of IWorkbenchListener
	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced)
	{
		/*
		 * Get workbench windows. If there are more than one, then close all
		 * windows except for the active window (or the first if there is no
		 * active window). Then, if SimplicityStudio should be the active window upon
		 * restart, switch to this perspective.
		 */
		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
		// Example: with three windows and none active, the first window is kept and the other two
		// are closed.
		if (windows.length > 1)
		{
			if (activeWindow == null)
			{
				activeWindow = windows[0];
			}
			for (IWorkbenchWindow window : windows)
			{
				if (!window.equals(activeWindow))
				{
					window.close();
				}
			}
		}
		// With zero or one window and no active window, activeWindow stays null and the
		// perspective switch is skipped.
		if (IDEPreferenceManager.switchToSimplicity() && activeWindow != null)
		{
			try
			{
				PlatformUI.getWorkbench().showPerspective(SIMPLICITY_PERSPECTIVE, activeWindow);
			}
			catch (WorkbenchException e)
			{
				Activator.reporter.logError("Could not show Simplicity perspective", e);
			}
		}
		// Always returns true, so shutdown is never vetoed, even when showing the perspective
		// fails.
		return true;
	}

	@Override
	public void postShutdown(IWorkbench workbench)
	{
		// The isFile check skips deletion when the file is already gone or the path is a
		// directory.
		if (workbenchStateFile != null && workbenchStateFile.isFile())
		{
			workbenchStateFile.delete();
		}
	}
}
