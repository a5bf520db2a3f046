package com.pelnelio.simplicity.studio.internal.perspectives;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Startup hook that registers the Simplicity perspective handler with the
 * workbench and applies it to the already open windows.
 *  
 */
public class SimplicityPerspectiveHook implements IStartup
{
	/**
	 * Set before the deferred runnable runs, so a second call, such as from the handler's
	 * constructor, cannot register the listeners twice.
	 */
	static boolean HOOKED = false; 
	
	@Override
	public void earlyStartup()
	{
		if (!HOOKED)
		{
			// Deferred to the UI thread. Windows that are already open never fire windowOpened, so
			// the handler is applied to each of them directly.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
					PlatformUI.getWorkbench().addWindowListener(SimplicityPerspectiveHandler.INSTANCE);
					PlatformUI.getWorkbench().addWorkbenchListener(SimplicityPerspectiveHandler.INSTANCE);
					for (IWorkbenchWindow window : workbenchWindows)
					{
						SimplicityPerspectiveHandler.INSTANCE.windowOpened(window);
					}
				}
			});
			HOOKED = true;
		}
	}
}
