package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import java.util.Iterator;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class SchemaLocation extends PropertyTabTextElement {
	
	public SchemaLocation(Composite composite, TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		super(composite, factory, attachedControl);		
	}
	
	protected void onLeaveText(Event e) {
		// no-op
	}
	
	/**
	 * Shows the location of the selected schema or schema document. A document clears the schema
	 * shown before it; objects of other types leave both fields as they were.
	 */
	public void update(SQLObject obj, boolean isReadOnly) {
		if (obj instanceof DB2XMLSchema)
			xmlSchema = (DB2XMLSchema) obj;
		else if (obj instanceof DB2XMLSchemaDocument) {
			xmlSchemaDoc = (DB2XMLSchemaDocument) obj;
			xmlSchema = null;
		}
		
		m_propertyNameLabel.setText(ServerXMLSchemaMessages.getString("SCHEMA_LOCATION_LABEL_TEXT")); //$NON-NLS-1$
		String schemaLocation = null;
		if (xmlSchema != null) {
			// a schema shows the location of its primary document
			EList xmlSchemaDocList = xmlSchema.getXmlSchemaDocs();
			DB2XMLSchemaDocument schemaDoc;
			for (Iterator iter = xmlSchemaDocList.iterator(); iter.hasNext();) {
				schemaDoc = (DB2XMLSchemaDocument) iter.next();
				// The first primary document wins; with no primary document the text ends up
				// empty.
				if (schemaDoc.isPrimary()) {
					schemaLocation = schemaDoc.getSchemaLocation();
					break;
				}
			}					
		}
		else if (xmlSchemaDoc != null)
			schemaLocation = xmlSchemaDoc.getSchemaLocation();
		
		// SWT text widgets reject null, so a missing location is shown as empty text.
		if (schemaLocation == null)
			m_propertyNameText.setText(""); //$NON-NLS-1$
		else
			m_propertyNameText.setText(schemaLocation);

		m_propertyNameText.setEditable(!isReadOnly);		
	}
}
