package com.ibm.datatools.modeler.properties.common;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * Stand-in for the host's property element: one labelled control of a property section, which
 * shows the section's input.
 */
public abstract class AbstractGUIElement {

	protected boolean m_readOnly;

	/**
	 * Shows obj; isReadOnly tells whether the user may change it.
	 */
	public abstract void update(SQLObject obj, boolean isReadOnly);
}
