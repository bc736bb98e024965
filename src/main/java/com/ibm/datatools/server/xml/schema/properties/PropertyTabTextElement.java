package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This abstract class defines a text element for which you can display text.
 * 
 */
public abstract class PropertyTabTextElement extends AbstractGUIElement {

	/**
	 * The left offset of the text when there is no control above and the label is no wider than
	 * 105 pixels.
	 */
	public static final int MY_LABEL_WIDTH = 110;

	protected Text m_propertyNameText = null;

	protected DB2XMLSchema xmlSchema = null;

	protected DB2XMLSchemaDocument xmlSchemaDoc = null;

	protected CLabel m_propertyNameLabel = null;

	/**
	 * Constructor.
	 * 
	 * @param composite
	 *            The parent composite.
	 * @param factory
	 *            The TabbedPropertySheetWidgetFactory used to create the widget.
	 * @param attachedControl
	 *            The control to attach the label and text to.
	 */
	public PropertyTabTextElement(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		this(composite, factory, attachedControl, ""); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * 
	 * @param composite
	 *            The parent composite.
	 * @param factory
	 *            The TabbedPropertySheetWidgetFactory used to create the widget.
	 * @param attachedControl
	 *            The control to attach the label and text to.
	 * @param labelString
	 *            The text of the label.
	 */
	public PropertyTabTextElement(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl,
			String labelString) {

		m_propertyNameLabel = factory.createCLabel(composite, labelString,
				SWT.NONE);

		// The label's natural width is measured before layout and decides where the text field
		// starts.
		int labelWidth = m_propertyNameLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

		createControls(composite, factory, attachedControl, labelWidth);

	}

	private void createControls(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl,
			int labelWidth) {
		m_propertyNameText = factory.createText(composite, "");

		FormData data = new FormData();
		if (attachedControl != null) {
			// If the label is wider than the preferred width of the control above, the text starts
			// at the label width plus 15 pixels. For example, a 140 pixel label over a 100 pixel
			// control puts the text at 155. Otherwise the text aligns with the control above.
			int attachLeft = attachedControl.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

			if (labelWidth > attachLeft) {
				data.left = new FormAttachment(0, labelWidth
						+ 15);
			} else {
				data.left = new FormAttachment(attachedControl, 0, SWT.LEFT);				
			}

			data.right = new FormAttachment(attachedControl, 0, SWT.RIGHT);
			data.top = new FormAttachment(attachedControl,
					4, SWT.BOTTOM);
		} else {
			// Labels wider than 105 pixels push the text to the label width plus 15 pixels. For
			// example, 120 gives 135, while 90 gives the fixed 110.
			if (labelWidth > 105) {
				data.left = new FormAttachment(0, labelWidth
						+ 15);
			} else {
				data.left = new FormAttachment(0, MY_LABEL_WIDTH);
			}
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
		}
		m_propertyNameText.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(m_propertyNameText,
				-5);
		// The label ends 5 pixels before the text and is centred vertically on it.
		data.top = new FormAttachment(m_propertyNameText, 0, SWT.CENTER);
		m_propertyNameLabel.setLayoutData(data);

		// Text is read-only by default. A subclass may change this in update.
		m_propertyNameText.setEditable(false);
	}

	protected abstract void onLeaveText(Event e);

	/**
	 * The next element in a section attaches below this text.
	 */
	public Control getAttachedControl() {
		return m_propertyNameText;
	}
}
