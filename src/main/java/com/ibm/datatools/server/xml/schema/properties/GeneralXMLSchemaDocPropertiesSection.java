package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractDMDetailsSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class is responsible for creating the labels and text elements for the
 * properties viewer.
 * 
 */
public class GeneralXMLSchemaDocPropertiesSection extends
		AbstractDMDetailsSection {

	/**
	 * Constructor.
	 * 
	 * constructor to call super constructor.
	 * 
	 */
	public GeneralXMLSchemaDocPropertiesSection() {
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
		// The base class receives the page's widget factory. The inherited factory used below is
		// the one passed in here.
		super.createControls(parent, page.getWidgetFactory());

		Composite composite = getWidgetFactory().createFlatFormComposite(
				parent);

		// create the GUI elements
		TargetNamespace m_targetNamespace = new TargetNamespace(composite, factory, null);

		// Each element attaches below the previous one's control, so creation order fixes the
		// vertical order: target namespace, location, primary.
		SchemaLocation m_schemaLocation = new SchemaLocation(composite, factory,
				m_targetNamespace.getAttachedControl());

		// create the Primary GUI element
		Primary m_primary = new Primary(composite, factory, m_schemaLocation
				.getAttachedControl());

		// Registration order matches creation order here. The layout itself depends only on the
		// attachments.
		addGUIElement(m_targetNamespace);
		addGUIElement(m_schemaLocation);
		addGUIElement(m_primary);
	}
}
