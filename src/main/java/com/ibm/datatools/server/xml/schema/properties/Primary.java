/*
 * Shows as a checkbox whether an XML schema document is the primary document; update reads
 * isPrimary from the model and nothing is written back.
 */
package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The Primary class displays whether the xml schema document is the primary
 * document.
 * 
 */
public class Primary extends PropertyTabCheckboxElement {

	public Primary(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		// Passing false starts the checkbox disabled until update sets its enabled state.
		super(composite, factory, attachedControl, false);
	}

	@Override
	protected void onLeaveText(Event e) {
	}

	public void update(SQLObject obj, boolean isReadOnly) {

		// Objects of other types keep the previously held document, so the checkbox keeps its last
		// value while its label and enabled state still refresh.
		if (obj instanceof DB2XMLSchemaDocument) {
			xmlSchemaDoc = (DB2XMLSchemaDocument) obj;
		}

		m_propertyCheckbox
				.setText(ServerXMLSchemaMessages
						.getString("PRIMARY_CHECKBOX")); //$NON-NLS-1$
		if (xmlSchemaDoc != null) {
			m_propertyCheckbox.setSelection(xmlSchemaDoc.isPrimary());
		}

		m_propertyCheckbox.setEnabled(!isReadOnly);
	}

}
