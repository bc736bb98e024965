/*
 * Displays the status of a selected DB2 XML schema in the inherited label and text field, setting
 * the label text on each call to update.
 */
package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchema;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class Status extends PropertyTabTextElement {
	
	public Status(Composite composite, TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		super(composite, factory, attachedControl);		
	}
	
	protected void onLeaveText(Event e) {
		// no-op
	}
	
	public void update(SQLObject obj, boolean isReadOnly) {
		xmlSchema = (DB2XMLSchema) obj;
		
		m_propertyNameLabel.setText(ServerXMLSchemaMessages.getString("STATUS_LABEL_TEXT")); //$NON-NLS-1$
		// With no schema, the text keeps whatever it last showed and only its editability changes.
		if (xmlSchema != null) {
			String status = xmlSchema.getStatus().toString();
			if (status == null)
				m_propertyNameText.setText(""); //$NON-NLS-1$
			else
				m_propertyNameText.setText(status);
		}
		m_propertyNameText.setEditable(!isReadOnly);		
	}
}
