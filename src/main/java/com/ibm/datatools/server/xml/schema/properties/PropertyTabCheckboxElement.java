package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This abstract class defines a check box for which you can displays text.
 * 
 */
public abstract class PropertyTabCheckboxElement extends AbstractGUIElement {

	public static final int MY_LABEL_WIDTH = 120;

	protected Button m_propertyCheckbox = null;
	
	/**
	 * A subclass uses either this field or xmlSchemaDoc, depending on whether it shows a schema or
	 * a schema document.
	 */
	protected DB2XMLSchema xmlSchema = null;

	protected DB2XMLSchemaDocument xmlSchemaDoc = null;	

	/**
	 * Constructor.
	 * 
	 * @param composite
	 *            The parent composite.
	 * @param factory
	 *            The TabbedPropertySheetWidgetFactory used to create the widget.
	 * @param attachedControl
	 *            The control to attach the check box to.
	 * @param enable
	 *            Whether the check box is initially enabled.
	 */
	public PropertyTabCheckboxElement(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl, boolean enable) {
		m_propertyCheckbox = factory.createButton(composite, "", //$NON-NLS-1$
				SWT.CHECK);

		// The checkbox is always flush with the left edge. Only its top follows the control above,
		// with a 4 pixel gap, and its width comes from its text.
		FormData data = new FormData();
		if (attachedControl != null) {
			data.left = new FormAttachment(0, 0);
			
			data.top = new FormAttachment(attachedControl,
					4, SWT.BOTTOM);			
		} else {
			data.left = new FormAttachment(0, 0);
			data.top = new FormAttachment(0, 0);
		}
		m_propertyCheckbox.setLayoutData(data);

		m_propertyCheckbox.setEnabled(enable);

	}

	/**
	 * Each subclass supplies the commit handler. Display-only subclasses leave it empty.
	 */
	protected abstract void onLeaveText(Event e);
}
