/*
 * Shows the schema's decomposition state as text in the general tab; update fills the field from
 * the model, and the Decomposition checkbox placed below also rewrites this same field when
 * toggled, because it receives this text as its attached control.
 */
package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchema;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The DecompostionState class is responsible for displaying the decomposition
 * state of the xml schema.
 * 
 */
public class DecompostionState extends PropertyTabTextElement {

	public DecompostionState(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		super(composite, factory, attachedControl,
				ServerXMLSchemaMessages
						.getString("DECOMPOSITION_STATE_LABEL_TEXT")); //$NON-NLS-1$
	}

	/**
	 * Empty, so edits in this field never reach the model or the database.
	 */
	@Override
	protected void onLeaveText(Event e) {
	}

	public void update(SQLObject obj, boolean isReadOnly) {

		xmlSchema = (DB2XMLSchema) obj;

		// A null object leaves the previous text in place; only editability still follows
		// isReadOnly.
		if (xmlSchema != null) {
			String decompositionState = xmlSchema.getDecomposition().toString();
			if (decompositionState == null) {
				m_propertyNameText.setText(""); //$NON-NLS-1$
			} else {
				m_propertyNameText.setText(decompositionState);
			}
		}
		m_propertyNameText.setEditable(!isReadOnly);

	}

}
