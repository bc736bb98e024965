/*
 * Shows the stored source of a DB2 XML schema document in a multi-line, wrapping, scrollable
 * styled text beside a localized label, placed with form layout. The constructor builds both
 * widgets and registers one listener for focus loss and default selection. update loads the
 * document source through the schema utility and sets editability from the read-only flag.
 */
package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;
import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.datatools.xml.schema.util.XMLSchemaUtility;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class XMLDocumentSource extends AbstractGUIElement {

	private StyledText sourceString = null;
	private DB2XMLSchemaDocument xmlSchemaDoc = null;
	private Listener sourceStringListener = null;
	
	public XMLDocumentSource(Composite composite, TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		
		sourceString = new StyledText(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);

		// setup the layout
		FormData data = new FormData();
		// The text starts 105 pixels from the left edge, leaving room for the label, and stretches
		// to 5 pixels short of the right edge and 4 short of the bottom.
		data.left = new FormAttachment(0, 105);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, -4);
		data.height = 20;
		sourceString.setLayoutData(data);

		CLabel sourceLabel = factory.createCLabel(composite, ServerXMLSchemaMessages.getString("SOURCE_BODY_LABEL_TEXT")); //$NON-NLS-1$
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The label spans from the left edge to 5 pixels before the text, and its top lines up
		// with the text's top.
		data.right = new FormAttachment(sourceString, -5);
		data.top = new FormAttachment(sourceString, 0, SWT.TOP);
		sourceLabel.setLayoutData(data);
		
		sourceStringListener = new Listener() {
			public void handleEvent(Event e) {
				// no-op
			}
		};
		sourceString.addListener(SWT.FocusOut, sourceStringListener);
		sourceString.addListener(SWT.DefaultSelection, sourceStringListener);
	}

	public void update(SQLObject obj, boolean readOnly) {
		m_readOnly = readOnly;
		xmlSchemaDoc = (DB2XMLSchemaDocument) obj;
		
		// A null object leaves the shown text unchanged, and only editability is set below.
		if (xmlSchemaDoc != null) {
			
			// remove listeners
			sourceString.removeListener(SWT.FocusOut, sourceStringListener);
			sourceString.removeListener(SWT.DefaultSelection, sourceStringListener);
			
			String src = XMLSchemaUtility.getXMLSchemaDocumentSource(xmlSchemaDoc);
			// A document without source clears the field rather than passing null to setText.
			if (src == null) {
				sourceString.setText(""); //$NON-NLS-1$
			} else {	
				sourceString.setText(src);
			}
			sourceString.addListener(SWT.FocusOut, sourceStringListener);
			sourceString.addListener(SWT.DefaultSelection, sourceStringListener);
		}
		sourceString.setEditable(!readOnly);
	}
	
	public Control getAttachedControl(){
		return sourceString;
	}
}
