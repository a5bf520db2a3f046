// Stand-in for the platform's StatusReporterUI, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/** Reports statuses to a bundle's log. */
public class StatusReporterUI {
	private final Bundle bundle;

	public StatusReporterUI(Bundle bundle) {
		this.bundle = bundle;
	}

	public void logError(String message, Throwable exception) {
		Platform.getLog(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(), message, exception));
	}
}
