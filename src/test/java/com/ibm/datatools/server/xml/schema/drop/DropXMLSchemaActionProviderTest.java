/*
 * Checks the context-menu entry that the plug-in's action providers contribute for a selection. A
 * single XML schema of either an LUW or a z/OS database gets an enabled Drop entry with a loadable
 * icon, and two XML schemas get a disabled one. A plain schema or an XML schema document gets no
 * entry at all. Each selection fills a new MenuManager through Explorer, and the helper picks out
 * the one action found there.
 */
package com.ibm.datatools.server.xml.schema.drop;

import static com.ibm.datatools.server.xml.schema.TestWorkbench.open;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.xmlSchema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

import standin.Explorer;

class DropXMLSchemaActionProviderTest {

	@Test
	void dropIsEnabledForOneXMLSchemaDisabledForMoreAndAbsentOtherwise() throws Exception {
		Database luw = open(false);
		Database zos = open(true);

		IAction drop = dropEntry(xmlSchema(luw, "ORDERS"));
		assertEquals("Drop", drop.getText());
		assertTrue(drop.isEnabled());
		// Asking for the image data at 100 percent zoom makes an icon path that doesn't resolve
		// inside the plug-in fail here.
		assertNotNull(drop.getImageDescriptor().getImageData(100), "the icon ships in the plug-in");
		assertTrue(dropEntry(xmlSchema(zos, "INVOICE")).isEnabled());
		assertFalse(dropEntry(xmlSchema(luw, "ORDERS"), xmlSchema(luw, "CUSTOMER")).isEnabled());
		// A schema and an XML schema document leave no action item in the menu, so dropEntry
		// returns null.
		assertNull(dropEntry(luw.getSchemas().get(0)));
		assertNull(dropEntry(xmlSchema(luw, "ORDERS").getXmlSchemaDocs().get(0)));
	}

	/**
	 * The drop entry that the action providers of plugin.xml put in the context menu.
	 */
	private static IAction dropEntry(Object... selection) throws Exception {
		// A new menu on each call keeps entries from earlier selections out of the count.
		MenuManager menu = new MenuManager();
		Explorer.fillContextMenu(Explorer.createActionProviders(), menu, new StructuredSelection(selection));
		IAction drop = null;
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem) {
				// Items that are not ActionContributionItem are skipped, but a second action item
				// fails the test.
				assertNull(drop, "one entry");
				drop = ((ActionContributionItem) item).getAction();
			}
		}
		return drop;
	}
}
