package com.ibm.datatools.server.xml.schema;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the XML schema plug-in: it gives access to the plug-in's log and images.
 */
public class XMLSchemaPlugin extends AbstractUIPlugin {

	// the shared instance, set while the plug-in is started
	private static XMLSchemaPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static XMLSchemaPlugin getDefault() {
		return plugin;
	}

	/**
	 * Writes a status with the given severity, code, message and exception to the plug-in's log.
	 */
	public void writeLog(int severity, int code, String message, Throwable exception) {
		getLog().log(new Status(severity, getBundle().getSymbolicName(), code, message, exception));
	}

	/**
	 * Returns the descriptor of an image shipped in the plug-in, for example "/icons/delete.gif".
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return ImageDescriptor.createFromFile(XMLSchemaPlugin.class, path);
	}
}
