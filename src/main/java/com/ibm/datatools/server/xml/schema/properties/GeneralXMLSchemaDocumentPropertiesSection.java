package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractDMDetailsSection;
import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class is responsible for creating the labels and text elements for the
 * properties viewer.
 * 
 */
public class GeneralXMLSchemaDocumentPropertiesSection extends
		AbstractDMDetailsSection {

	/**
	 * Constructor.
	 * 
	 * constructor to call super constructor.
	 * 
	 */
	public GeneralXMLSchemaDocumentPropertiesSection() {
		super();
	}

	/**
	 * @param parent
	 *            The composite to create the controls in.
	 * @param page
	 *            The page providing the factory used to create the controls.
	 * 
	 *            creates the GUI elements, and adds them to the AbstractGUIElement
	 */
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page.getWidgetFactory());

		Composite composite = getWidgetFactory().createFlatFormComposite(
				parent);

		// There is no control above, so the element attaches to the top of the composite. It uses
		// the page's widget factory directly.
		AbstractGUIElement m_documentSource = new XMLDocumentSource(composite,
				page.getWidgetFactory(), null);

		addGUIElement(m_documentSource);
	}

	/**
	 * The main panel containing the tabbed properties (the part below the tabs)
	 * should use all of the available space.
	 */
	public boolean shouldUseExtraSpace() {
		return true;
	}

}
