/*
 * Shows the target namespace of a selected DB2 XML schema or schema document in the inherited text
 * field, whose label is passed once to the superclass constructor. update records the selection in
 * the shared schema and document fields. It then reads the namespace from a schema's primary
 * document, or from the document itself.
 */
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

public class TargetNamespace extends PropertyTabTextElement {
	
	public TargetNamespace(Composite composite, TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		super(composite, factory, attachedControl, ServerXMLSchemaMessages.getString("TARGET_NAMESPACE_LABEL_TEXT"));
	}
	
	protected void onLeaveText(Event e) {
		// no-op
	}
	
	public void update(SQLObject obj, boolean isReadOnly) {
		// A document clears the schema shown before it; objects of other types leave both fields
		// as they were.
		if (obj instanceof DB2XMLSchema)
			xmlSchema = (DB2XMLSchema) obj;
		else if (obj instanceof DB2XMLSchemaDocument) {
			xmlSchemaDoc = (DB2XMLSchemaDocument) obj;
			// Clearing the schema lets the document branch below take effect.
			xmlSchema = null;
		}
		
		// Stays null when a schema has no primary document or nothing was ever selected, and the
		// field is then cleared.
		String targetNamespace = null;
		if (xmlSchema != null) {
			// a schema shows the target namespace of its primary document
			EList xmlSchemaDocList = xmlSchema.getXmlSchemaDocs();
			DB2XMLSchemaDocument schemaDoc;
			for (Iterator iter = xmlSchemaDocList.iterator(); iter.hasNext();) {
				schemaDoc = (DB2XMLSchemaDocument) iter.next();
				if (schemaDoc.isPrimary()) {
					targetNamespace = schemaDoc.getTargetNamespace();
					break;
				}
			}						
		}
		else if (xmlSchemaDoc != null)
			targetNamespace = xmlSchemaDoc.getTargetNamespace();
		
		if (targetNamespace == null)
			m_propertyNameText.setText(""); //$NON-NLS-1$
		else
			m_propertyNameText.setText(targetNamespace);

		// Editability follows the read-only flag even when the namespace is empty.
		m_propertyNameText.setEditable(!isReadOnly);		
	}
}
