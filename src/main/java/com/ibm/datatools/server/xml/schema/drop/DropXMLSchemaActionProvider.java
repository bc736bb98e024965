package com.ibm.datatools.server.xml.schema.drop;

import com.ibm.datatools.db2.luw.catalog.LUWCatalogXmlSchema;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogXmlSchema;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

/**
 * This class provides the drop action provider contribution implementation for drop xml schema.
 * 
 */
public class DropXMLSchemaActionProvider extends CommonActionProvider {

	protected DropXMLSchemaAction dropAction;

	public void init(ICommonActionExtensionSite site) {
		super.init(site);
		dropAction = new DropXMLSchemaAction();
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {

		// Assumes the navigator context always supplies a structured selection.
		IStructuredSelection originalSelection = (IStructuredSelection) getContext().getSelection();
		/**
		 * Only enable the drop XML schema action when only one XML schema is selected.
		 */
		if (originalSelection.getFirstElement() instanceof LUWCatalogXmlSchema
				|| originalSelection.getFirstElement() instanceof ZSeriesCatalogXmlSchema) {
			
			// Larger selections that begin with an XML schema still get the menu entry, but
			// disabled. Other selections add no entry at all.
			if(originalSelection.size() == 1) {
				dropAction.selectionChanged(originalSelection);
				dropAction.setEnabled(true);
			}
			else
				dropAction.setEnabled(false);
			
			menu.insertAfter("additions", dropAction);
					
		}
		
	}
}
