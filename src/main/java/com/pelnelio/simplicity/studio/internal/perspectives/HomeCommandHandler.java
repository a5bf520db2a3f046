/*
 * Runs a command by passing the launcher perspective ID to the platform workbench utilities, which
 * open it according to the preferred launcher behavior; the handler always returns null.
 */
package com.pelnelio.simplicity.studio.internal.perspectives;

import com.pelnelio.ide.internal.api.platform.ui.PlatformWorkbenchUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Command handler to activate the Simplicity perspective.
 *  
 */
public class HomeCommandHandler extends AbstractHandler
{
	/**
	 * Same ID as SIMPLICITY_PERSPECTIVE in SimplicityPerspectiveHandler, so the two strings must
	 * stay equal.
	 */
	private static final String SIMPLICITY_PERSPECTIVE_ID = "com.pelnelio.studio.launcher.ui.application.perspective";
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		PlatformWorkbenchUtils.openPerspectivePerPreferredLauncherBehavior(SIMPLICITY_PERSPECTIVE_ID);
		return null;
	}
}
