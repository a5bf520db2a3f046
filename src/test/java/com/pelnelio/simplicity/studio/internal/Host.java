/*
 * Starts an Equinox framework inside the test JVM and runs the stub IDEApplication's workbench, so
 * tests can drive the real plug-in against a live UI. start() installs every bundle found on the
 * class path, plus each entry of stubs/p2. It launches the workbench on a thread of its own, waits
 * for its first window, and caches the project's own bundle so later calls return at once. ui()
 * moves a Callable onto the display thread and brings back its result or exception. It needs the
 * workbench that start() opened. runApplication() boots the host, then starts an application taken
 * from its extension-registry entry.
 */
package com.pelnelio.simplicity.studio.internal;

import com.pelnelio.studio.host.IDEApplication;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Boots Equinox once per test JVM with every bundle of the class path and stubs/p2, and runs the
 * IDE stand-in's workbench on a thread of its own, as HOST.md describes.
 */
public class Host {
	/**
	 * Resolved against the working directory; the framework areas and the files the tests write
	 * all sit under it.
	 */
	public static final File TARGET = new File("target").getAbsoluteFile();
	/**
	 * Stays null until the workbench has a window, so a second call to start() never boots a
	 * second framework.
	 */
	private static Bundle plugin;

	public static synchronized Bundle start() throws Exception {
		if (plugin != null) {
			return plugin;
		}
		StringBuilder bundles = new StringBuilder();
		// A jar gives its own manifest and a directory gives META-INF/MANIFEST.MF; entries with
		// neither, or with no Bundle-SymbolicName, are skipped.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			File manifestFile = new File(file, "META-INF/MANIFEST.MF");
			Manifest manifest = file.isFile() ? new JarFile(file).getManifest() : manifestFile.isFile() ? new Manifest(new FileInputStream(manifestFile)) : null;
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
			// The framework bundle itself is already running as the system bundle, so it is left
			// out of osgi.bundles.
			if (name != null && !name.startsWith("org.eclipse.osgi;")) {
				// Only these two get a start marker. For example
				// "org.eclipse.equinox.common;singleton:=true" becomes
				// "reference:file:/…/common.jar@2:start," and the rest are only installed here.
				String start = name.startsWith("org.eclipse.equinox.common;") ? "@2:start" : name.startsWith("org.eclipse.core.runtime;") ? "@start" : "";
				bundles.append("reference:file:").append(file).append(start).append(',');
			}
		}
		for (File p2 : new File("stubs/p2").getAbsoluteFile().listFiles()) {
			bundles.append("reference:file:").append(p2).append(',');
		}
		Properties properties = new Properties();
		properties.put("osgi.bundles", bundles.toString());
		// The application class loader becomes the parent for delegation, and the wildcard sends
		// every package to it first, so bundles see the test and JUnit classes of the class path.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("org.osgi.framework.executionenvironment", "OSGi/Minimum-1.2,J2SE-1.3,J2SE-1.4,J2SE-1.5,JavaSE-1.6,JavaSE-17,CDC-1.0/Foundation-1.0,CDC-1.1/Foundation-1.1");
		properties.put("org.osgi.framework.system.packages", "javax.xml.parsers,javax.xml.transform,javax.xml.transform.dom,javax.xml.transform.stream,org.w3c.dom,org.xml.sax,org.xml.sax.ext,org.xml.sax.helpers");
		// The install area, target/host/install, is where ReleaseNotesTest lays out its release
		// notes and p2 profile.
		for (String area : new String[] { "configuration", "instance", "user", "install" }) {
			properties.put("osgi." + area + ".area", new File(TARGET, "host/" + area).toURI().toString());
		}
		// Discards the cached configuration on each boot, so bundles are resolved afresh from this
		// list.
		properties.put("osgi.clean", "true");
		EclipseStarter.setInitialProperties(properties);
		Bundle own = null;
		// The system bundle (id 0) and fragments cannot be started, and the project's own bundle
		// is held back until the workbench exists.
		for (Bundle bundle : EclipseStarter.startup(new String[0], null).getBundles()) {
			if (Activator.PLUGIN_ID.equals(bundle.getSymbolicName())) {
				own = bundle;
			} else if (bundle.getBundleId() != 0 && bundle.getHeaders().get("Fragment-Host") == null) {
				bundle.start();
			}
		}
		// IDEApplication.start blocks in the event loop until the workbench closes, so this thread
		// becomes the UI thread for the rest of the run.
		new Thread(new Runnable() {
			public void run() {
				new IDEApplication().start(null);
			}
		}).start();
		// Polls every 100 ms with no time limit until a window is open.
		while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindows().length == 0) {
			Thread.sleep(100);
		}
		// Assigned before the call below because the Callable reads the field.
		plugin = own;
		// The Activator's image registry takes the display when its class loads, so it starts on the UI thread.
		ui(new Callable<Object>() {
			public Object call() throws Exception {
				plugin.start();
				return null;
			}
		});
		return plugin;
	}

	/** Runs the call on the UI thread and returns its result, or throws its exception. */
	public static <T> T ui(final Callable<T> call) throws Exception {
		// Slot 0 holds the value and slot 1 the exception. syncExec returns only after the
		// runnable has finished, so both slots are settled when they are read.
		final Object[] result = new Object[2];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					result[1] = e;
				}
			}
		});
		if (result[1] != null) {
			throw (Exception)result[1];
		}
		return (T)result[0];
	}

	/** Creates the application from its entry in the extension registry, as the host does, and starts it with the arguments. */
	public static Object runApplication(String id, final String... args) throws Exception {
		start();
		// Uses the first configuration element of the extension and its first "run" child,
		// instantiating the class named by its "class" attribute.
		IApplication application = (IApplication)Platform.getExtensionRegistry().getExtension("org.eclipse.core.runtime.applications", id)
				.getConfigurationElements()[0].getChildren("run")[0].createExecutableExtension("class");
		// The context answers getArguments with {"application.args": args}; every other method
		// returns null.
		return application.start((IApplicationContext)Proxy.newProxyInstance(Host.class.getClassLoader(), new Class[] { IApplicationContext.class },
				(proxy, method, methodArgs) -> method.getName().equals("getArguments") ? Collections.singletonMap("application.args", args) : null));
	}
}
