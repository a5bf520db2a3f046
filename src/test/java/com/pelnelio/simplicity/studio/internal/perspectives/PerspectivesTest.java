/*
 * Checks the plug-in's perspective behaviour against the one shared workbench that Host starts.
 * Every test reads the first window. No test restores the state the others leave behind, so each
 * one first shows the perspective it needs. startWorkbench waits for the window to switch to the
 * Simplicity perspective, because IDEApplication opens its own PERSPECTIVE_ID. UI state is read
 * through Host.ui so SWT calls run on the display thread.
 */
package com.pelnelio.simplicity.studio.internal.perspectives;

import static com.pelnelio.simplicity.studio.internal.Host.ui;
import static org.junit.Assert.*;

import com.pelnelio.simplicity.studio.internal.Host;
import com.pelnelio.studio.host.IDEApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start-up hook, the perspective tidy-up, the part mover, shutdown, and the Home and Open File commands. */
public class PerspectivesTest {
	private static final String SIMPLICITY = "com.pelnelio.studio.launcher.ui.application.perspective";
	private static final String ENERGY_PROFILER = "com.pelnelio.studio.energyprofiler.ui.EnergyProfilerPerspective";
	private static IWorkbench workbench;
	/**
	 * Recorded once after the wait. If the switch never came within 30 s, it holds the perspective
	 * then active, and startsInSimplicity reports that id.
	 */
	private static String startPerspective;

	@BeforeClass
	public static void startWorkbench() throws Exception {
		Host.start();
		workbench = PlatformUI.getWorkbench();
		long end = System.currentTimeMillis() + 30000;
		while (!SIMPLICITY.equals(perspective()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		startPerspective = perspective();
	}

	private static String perspective() throws Exception {
		return ui(() -> page().getPerspective().getId());
	}

	private static IWorkbenchPage page() {
		// Always the first window, which is the one preShutdown is expected to keep when it closes
		// the second.
		return workbench.getWorkbenchWindows()[0].getActivePage();
	}

	private static void show(final String perspectiveId) throws Exception {
		ui(() -> workbench.showPerspective(perspectiveId, workbench.getWorkbenchWindows()[0]));
	}

	@Test
	public void startsInSimplicity() throws Exception {
		assertEquals(SIMPLICITY, startPerspective);
	}

	@Test
	public void toolbarStatusLineAndFastViewBarFollowThePerspective() throws Exception {
		String[] perspectives = { SIMPLICITY, ENERGY_PROFILER, IDEApplication.PERSPECTIVE_ID };
		// Each string reads "toolbar status-line fast-view-bar". Simplicity hides all three,
		// Energy Profiler keeps only the toolbar, and the host perspective keeps all three that
		// IDEApplication turns on.
		String[] expected = { "false false false", "true false false", "true true true" };
		for (int i = 0; i < perspectives.length; i++) {
			show(perspectives[i]);
			WorkbenchWindow window = (WorkbenchWindow)workbench.getWorkbenchWindows()[0];
			assertEquals(perspectives[i], expected[i], window.getCoolBarVisible() + " " + window.getStatusLineVisible() + " " + window.getFastViewBarVisible());
			// The navigate toolbar group must be hidden in every one of the three perspectives,
			// not just in Simplicity.
			assertTrue(((WorkbenchPage)page()).getActivePerspective().getHiddenToolbarItems().contains("org.eclipse.ui.workbench.navigate"));
		}
	}

	@Test
	public void preShutdownKeepsOnlyTheActiveWindowAndPostShutdownDeletesTheState() throws Exception {
		// Assumes only one window was open before, since exactly two are expected next.
		ui(() -> workbench.openWorkbenchWindow(IDEApplication.PERSPECTIVE_ID, null));
		// Falls back to the first window when no window is active, so keep is never null.
		IWorkbenchWindow keep = ui(() -> workbench.getActiveWorkbenchWindow() == null ? workbench.getWorkbenchWindows()[0] : workbench.getActiveWorkbenchWindow());
		assertEquals(2, workbench.getWorkbenchWindows().length);
		// Called directly with forced set to false. It must allow shutdown and close every window
		// but keep.
		assertTrue(ui(() -> SimplicityPerspectiveHandler.INSTANCE.preShutdown(workbench, false)));
		assertArrayEquals(new IWorkbenchWindow[] { keep }, workbench.getWorkbenchWindows());

		File state = WorkbenchPlugin.getDefault().getDataLocation().append("workbench.xml").toFile();
		// Creates the file empty, so the assertion below proves postShutdown removed it rather
		// than that it never existed.
		Files.write(state.toPath(), new byte[0]);
		SimplicityPerspectiveHandler.INSTANCE.postShutdown(workbench);
		assertFalse(state.exists());
	}

	@Test
	public void viewShownInSimplicityIsDetached() throws Exception {
		show(SIMPLICITY);
		final IViewPart view = ui(() -> page().showView(IPageLayout.ID_PROGRESS_VIEW));
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s until the view's shell is no longer the window's, that is until it
		// has moved into a detached window.
		while (ui(() -> view.getSite().getShell() == workbench.getWorkbenchWindows()[0].getShell()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNotSame(workbench.getWorkbenchWindows()[0].getShell(), ui(() -> view.getSite().getShell()));
		// Closes the view again so it does not stay open for the tests that follow.
		ui(() -> {
			page().hideView(view);
			return null;
		});
	}

	@Test
	public void homeReturnsToSimplicity() throws Exception {
		show(IDEApplication.PERSPECTIVE_ID);
		// Runs the command by id with no trigger, through the same handler service the menus use.
		ui(() -> ((IHandlerService)workbench.getService(IHandlerService.class)).executeCommand("com.pelnelio.simplicity.studio.product.extra.home", null));
		assertEquals(SIMPLICITY, perspective());
	}

	@Test
	public void openFileOpensEachFileInAnEditor() throws Exception {
		show(IDEApplication.PERSPECTIVE_ID);
		final File[] files = { new File(Host.TARGET, "first.txt"), new File(Host.TARGET, "second.txt") };
		for (File file : files) {
			// Each file holds its own name, which also becomes the editor title checked below.
			Files.write(file.toPath(), file.getName().getBytes());
		}
		ui(() -> {
			IHandlerService handlers = (IHandlerService)workbench.getService(IHandlerService.class);
			// No command or trigger, empty parameters, and the handler service's current
			// evaluation context.
			ExecutionEvent event = new ExecutionEvent(null, Collections.EMPTY_MAP, null, handlers.getCurrentState());
			for (File file : files) {
				// The stub FileOpen returns no opener parameters for these files.
				OpenFileHandler.openFile(file, page().getWorkbenchWindow().getShell(), event);
			}
			// No busy cursor may be left on the shell once both files are open.
			assertNull(page().getWorkbenchWindow().getShell().getCursor());
			return null;
		});
		List<String> names = ui(() -> {
			List<String> editors = new ArrayList<String>();
			for (IEditorReference editor : page().getEditorReferences()) {
				editors.add(editor.getName());
			}
			return editors;
		});
		// containsAll tolerates editors left open by other tests.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("first.txt", "second.txt")));
	}
}
