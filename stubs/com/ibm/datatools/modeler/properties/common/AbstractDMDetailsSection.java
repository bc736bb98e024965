package com.ibm.datatools.modeler.properties.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Stand-in for the host's property section: it keeps the widget factory and its elements, takes
 * the selected SQLObject as input and hands it to every element on refresh.
 */
public abstract class AbstractDMDetailsSection extends AbstractPropertySection {

	protected TabbedPropertySheetWidgetFactory factory;

	private final List<AbstractGUIElement> elements = new ArrayList<AbstractGUIElement>();

	private SQLObject input;

	public void createControls(Composite parent, TabbedPropertySheetWidgetFactory factory) {
		this.factory = factory;
	}

	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return factory;
	}

	protected void addGUIElement(AbstractGUIElement element) {
		elements.add(element);
	}

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		Object selected = ((IStructuredSelection) selection).getFirstElement();
		input = selected instanceof SQLObject ? (SQLObject) selected : null;
	}

	/**
	 * The explorer's objects are live catalog objects, edited through their connection, so the
	 * elements are never read-only.
	 */
	public void refresh() {
		for (AbstractGUIElement element : elements) {
			element.update(input, false);
		}
	}
}
