/*
 * Shows XML schemas and their documents in a CTabFolder through Explorer, as the explorer does. It
 * then finds widgets by their labels and checks what they display and what edits write to
 * SYSIBM.XSROBJECTS. An edit to a text field is committed by a focus-out event. A checkbox change
 * is committed by a selection event followed by a focus-out event. The catalog helper reads the
 * stored values back over the database's shared connection.
 */
package com.ibm.datatools.server.xml.schema.properties;

import static com.ibm.datatools.server.xml.schema.TestWorkbench.catalog;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.connection;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.find;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.open;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.xmlSchema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import standin.Explorer;

class XMLSchemaPropertiesTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with null here and builds its
	 * own folder on its first show.
	 */
	private CTabFolder folder;

	@Test
	void xmlSchemaShowsItsPrimaryDocumentCommentStatusAndDecomposition() throws Exception {
		show(xmlSchema(open(false), "ORDERS"));

		assertEquals("General", tabs());
		assertEquals("http://example.com/orders", field("Target namespace:").getText());
		assertEquals("http://example.com/orders.xsd", field("Schema location:").getText());
		assertEquals("Purchase orders, shredded into the ORDERS table", field("Comment:").getText());
		assertEquals("COMPLETE", field("Status:").getText());
		assertEquals("NOT_ENABLED", field("Decomposition:").getText());
		// NOT_ENABLED leaves the decomposition box unchecked.
		assertFalse(decomposition().getSelection());
	}

	@Test
	void editedCommentIsStoredAndABlankOneAsASpace() throws Exception {
		Database luw = open(false);
		show(xmlSchema(luw, "CUSTOMER"));

		leave(field("Comment:"), "Our customer's data");
		assertEquals("Our customer's data", catalog(luw, "REMARKS", "CUSTOMER"));
		// A comment of blank spaces is stored as one space, so "  " becomes " " rather than an
		// empty value.
		leave(field("Comment:"), "  ");
		assertEquals(" ", catalog(luw, "REMARKS", "CUSTOMER"));
	}

	@Test
	void zosCommentIsStoredInTheCatalogTableAndItsDecompositionCannotChange() throws Exception {
		Database zos = open(true);
		show(xmlSchema(zos, "INVOICE"));

		leave(field("Comment:"), "Paid invoices");
		assertEquals("Paid invoices", catalog(zos, "REMARKS", "INVOICE"));
		// The z/OS comment is written, but its decomposition box stays disabled.
		assertFalse(decomposition().isEnabled());
	}

	@Test
	void checkingDecompositionEnablesItAndUncheckingDisablesIt() throws Exception {
		Database luw = open(false);
		show(xmlSchema(luw, "ORDERS"));
		Button box = decomposition();
		assertTrue(box.isEnabled());

		check(box, true);
		// Each check writes the new state to the catalog, and the Decomposition field follows it:
		// checked gives ENABLED and unchecked gives NOT_ENABLED.
		assertEquals("ENABLED", catalog(luw, "DECOMPOSITION", "ORDERS"));
		assertEquals("ENABLED", field("Decomposition:").getText());
		check(box, false);
		assertEquals("NOT_ENABLED", catalog(luw, "DECOMPOSITION", "ORDERS"));
		assertEquals("NOT_ENABLED", field("Decomposition:").getText());

		check(box, true);
		// Looking ORDERS up again and showing it checks that a stored ENABLED comes back checked
		// and still changeable.
		show(xmlSchema(luw, "ORDERS"));
		assertTrue(decomposition().getSelection());
		assertTrue(decomposition().isEnabled(), "an enabled decomposition can be disabled again");
	}

	@Test
	void showingAnInoperativeDecompositionLeavesItInTheDatabase() throws Exception {
		Database luw = open(false);
		// Every row is set to INOPERATIVE directly in SQL, and showing that state must not write a
		// different value back.
		connection(luw).createStatement().execute("UPDATE SYSIBM.XSROBJECTS SET DECOMPOSITION = 'INOPERATIVE'");
		show(xmlSchema(luw, "ORDERS"));

		assertTrue(decomposition().isEnabled());
		assertEquals("INOPERATIVE", catalog(luw, "DECOMPOSITION", "ORDERS"));
	}

	@Test
	void refusedChangesShowTheStoredCommentAndDecompositionAgain() throws Exception {
		Database luw = open(false);
		show(xmlSchema(luw, "ORDERS"));
		// Deleting the rows after the page is shown leaves the later edits no row to update.
		connection(luw).createStatement().execute("DELETE FROM SYSIBM.XSROBJECTS");

		assertEditsShowTheStoredValuesAgain();
	}

	@Test
	void withoutAConnectionTheStoredCommentAndDecompositionStay() throws Exception {
		DB2XMLSchema orders = xmlSchema(open(false), "ORDERS");
		// A new empty Database has no connection in the registry, so the edits cannot reach the
		// catalog.
		orders.getSchema().setDatabase(SQLSchemaFactory.eINSTANCE.createDatabase());
		show(orders);

		assertEditsShowTheStoredValuesAgain();
	}

	@Test
	void decompositionOfASchemaWithoutAnnotationsCannotBeEnabled() throws Exception {
		show(xmlSchema(open(false), "CUSTOMER"));

		assertFalse(decomposition().isEnabled());
	}

	@Test
	void documentShowsItsNamespaceLocationPrimaryFlagAndSource() throws Exception {
		DB2XMLSchema orders = xmlSchema(open(false), "ORDERS");
		// ORDERS lists item.xsd first as a non-primary document, and its second document is the
		// primary one.
		DB2XMLSchemaDocument item = orders.getXmlSchemaDocs().get(0);
		show(item);

		assertEquals("General Source", tabs());
		assertEquals("http://example.com/orders", field("Target namespace:").getText());
		assertEquals("http://example.com/item.xsd", field("Schema location:").getText());
		assertFalse(checkbox("Primary document").getSelection());
		String source = ((StyledText) control("Source:")).getText();
		assertTrue(source.startsWith("<xs:schema") && source.contains("<xs:element name=\"item\""), source);

		show(orders.getXmlSchemaDocs().get(1));
		assertTrue(checkbox("Primary document").getSelection());
	}

	/**
	 * Edits the comment and checks the decomposition of ORDERS, which the database doesn't take.
	 */
	private void assertEditsShowTheStoredValuesAgain() {
		leave(field("Comment:"), "Changed");
		// A refused edit puts the stored comment back in the field.
		assertEquals("Purchase orders, shredded into the ORDERS table", field("Comment:").getText());
		check(decomposition(), true);
		// A refused check unchecks the box, and the Decomposition field keeps NOT_ENABLED.
		assertFalse(decomposition().getSelection());
		assertEquals("NOT_ENABLED", field("Decomposition:").getText());
	}

	/**
	 * Shows the selection's properties as the explorer does, from the tabs and sections of
	 * plugin.xml.
	 */
	private void show(Object selected) {
		if (folder == null) {
			// The parentless Shell is made on the default display and is never opened or disposed.
			folder = new CTabFolder(new Shell(), SWT.NONE);
		}
		Explorer.showProperties(folder, new StructuredSelection(selected));
	}

	private String tabs() {
		StringBuilder labels = new StringBuilder();
		for (CTabItem item : folder.getItems()) {
			// The tab labels are joined with single spaces, so a document gives "General Source".
			labels.append(labels.length() > 0 ? " " : "").append(item.getText());
		}
		return labels.toString();
	}

	/**
	 * The control that a label names: the label ends where that control begins.
	 */
	private Control control(String label) {
		for (CLabel candidate : find(folder, CLabel.class)) {
			if (label.equals(candidate.getText())) {
				// The control named by the label is the one its FormData's right edge is attached
				// to. This assumes every CLabel in the folder is laid out with FormData and a
				// right attachment.
				return ((FormData) candidate.getLayoutData()).right.control;
			}
		}
		// A missing label fails the test as an assertion rather than returning null.
		throw new AssertionError("no label " + label);
	}

	private Text field(String label) {
		// The cast fails for a control that isn't a Text, such as the StyledText named "Source:".
		return (Text) control(label);
	}

	private Button checkbox(String text) {
		// This searches the whole folder and returns the first button with that text.
		for (Button button : find(folder, Button.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no checkbox " + text);
	}

	private Button decomposition() {
		return checkbox("Enable decomposition");
	}

	private static void leave(Text text, String value) {
		// setText alone sends no focus-out, so the FocusOut event is sent by hand to make the
		// field commit.
		text.setText(value);
		text.notifyListeners(SWT.FocusOut, new Event());
	}

	private static void check(Button box, boolean selected) {
		// Button.setSelection fires no Selection event, so both listener events are sent by hand
		// in the order a user's click and leave would produce.
		box.setSelection(selected);
		box.notifyListeners(SWT.Selection, new Event());
		box.notifyListeners(SWT.FocusOut, new Event());
	}
}
