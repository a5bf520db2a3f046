package com.pelnelio.simplicity.studio.internal;

import com.pelnelio.ide.internal.api.ui.StatusReporterUI;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public class Activator extends AbstractUIPlugin {

  // The plug-in ID
  public static final String PLUGIN_ID = "com.pelnelio.simplicity.studio.product.extra"; //$NON-NLS-1$

  /**
   * Stays null until start() runs for this bundle, so callers must not log through it earlier.
   */
  public static StatusReporterUI reporter;

  // The shared instance
  private static Activator plugin;
  
  /**
   * The constructor
   */
  public Activator() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
    // This is checked only when assertions are enabled. It ties PLUGIN_ID to the bundle's symbolic
    // name, which getImageDescriptor depends on.
    assert PLUGIN_ID.equals(context.getBundle().getSymbolicName());
    reporter = new StatusReporterUI(context.getBundle());
  }

  public void stop(BundleContext context) throws Exception {
    // Cleared before super.stop, so getDefault() already returns null while the bundle shuts down.
    plugin = null;
    super.stop(context);
  }

  public static Activator getDefault() {
    return plugin;
  }

  /**
   * Return resource descriptor for image file contained within this plug-in.
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }
  
	/**
	 * Bound to the default display when the class is first loaded, not when the plugin starts.
	 */
	private static ImageRegistry imageRegistry = new ImageRegistry(
			Display.getDefault());

  /**
   * Return image contained within this plug-in, cached in the image registry.
   */
  public static Image getImage(String path) {
    ImageDescriptor descriptor = imageRegistry.getDescriptor(path);
    // On first request the descriptor is registered under its path. Later calls return the
    // registry's cached image.
    if (descriptor == null) {
      descriptor = getImageDescriptor(path);
      imageRegistry.put(path, descriptor);
    }
    return imageRegistry.get(path);
  }
}
