package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.modeler.properties.common.AbstractDMDetailsSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class is responsible for creating the labels and text elements for the
 * properties viewer.
 * 
 */
public class GeneralXMLSchemaPropertiesSection extends
		AbstractDMDetailsSection {

	/**
	 * Constructor.
	 * 
	 * constructor to call super constructor.
	 * 
	 */
	public GeneralXMLSchemaPropertiesSection() {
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

		// create the GUI elements
		TargetNamespace m_targetNamespace = new TargetNamespace(composite, factory, null);

		// Each element hangs below the previous one: namespace, location, comment, status,
		// decomposition state, decomposition checkbox.
		SchemaLocation m_schemaLocation = new SchemaLocation(composite, factory,
				m_targetNamespace.getAttachedControl());
		
		Comment m_comment = new Comment(composite, factory, m_schemaLocation.getAttachedControl());
		
		Status m_status  = new Status(composite, factory, m_comment.getAttachedControl()); 
		
		DecompostionState m_decompositionState = new DecompostionState(composite, factory,
				m_status.getAttachedControl());

		Decomposition m_decomposition = new Decomposition(composite, factory,
				m_decompositionState.getAttachedControl());

		// Status is registered before comment even though it is laid out after it. On-screen order
		// comes from the attachments, not from this list.
		addGUIElement(m_targetNamespace);
		addGUIElement(m_schemaLocation);
		addGUIElement(m_status);
		addGUIElement(m_comment);
		addGUIElement(m_decompositionState);
		addGUIElement(m_decomposition);
	}
}
