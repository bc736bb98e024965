/*
 * Looks up localized message strings by key in a single resource bundle, which is loaded when the
 * class initializes and shared by both static methods.
 */
package com.ibm.datatools.server.xml.schema.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ServerXMLSchemaMessages {
	private static String BUNDLE_NAME = "com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages"; //$NON-NLS-1$

	/**
	 * If the bundle cannot be found, getBundle throws here and the class fails to initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ServerXMLSchemaMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is wrapped in exclamation marks rather than thrown, so "foo" returns
			// "!foo!".
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}
    /**
     * @return Returns the resourceBundle.
     */
    public static ResourceBundle getResourceBundle() {
        return RESOURCE_BUNDLE;
    }
}
