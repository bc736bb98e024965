/*
 * Drops XML schemas of newly opened databases and checks the results. These are the catalog row,
 * the operation recorded by the results view, the shared connection's auto-commit flag and the
 * object given to the refresh service. A drop goes through DropXMLSchemaAction with its
 * confirmation dialog answered by a queued button press, or it calls DropXMLSchema.dropSQLObject
 * directly with no dialog answered. The refresh listener is added once for the class, so each test
 * reads only the last entry of refreshed.
 */
package com.ibm.datatools.server.xml.schema.drop;

import static com.ibm.datatools.server.xml.schema.TestWorkbench.answerDialog;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.catalog;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.connection;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.open;
import static com.ibm.datatools.server.xml.schema.TestWorkbench.xmlSchema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db.models.db2.DB2XMLSchema;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.server.internal.ui.services.IServicesManager;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DropXMLSchemaTest {

	/**
	 * Static and never cleared, so it collects the refreshes of every test in the class.
	 */
	private static final List<Object> refreshed = new ArrayList<Object>();

	@BeforeAll
	static void listenToRefresh() {
		IServicesManager.INSTANCE.getServerExplorerRefreshService().addListener(refreshed::add);
	}

	@Test
	void confirmedDropDeregistersTheXMLSchemaReportsAndRefreshesItsSchema() throws Exception {
		Database luw = open(false);
		DB2XMLSchema orders = xmlSchema(luw, "ORDERS");

		run(orders, "OK");

		assertNull(catalog(luw, "XSROBJECTNAME", "ORDERS"));
		assertNotNull(catalog(luw, "XSROBJECTNAME", "CUSTOMER"));
		assertTrue(connection(luw).getAutoCommit());
		OperationCommand cmd = lastOperation();
		assertEquals("Drop - STORE.ORDERS", cmd.getDisplayString());
		assertEquals(3, cmd.getStatus());
		assertEquals(List.of("Dropping XML schema STORE.ORDERS started.",
				"Dropping XML schema STORE.ORDERS completed."), cmd.getMessages());
		// An LUW XML schema refreshes its schema, while the z/OS case below refreshes the whole
		// database.
		assertSame(orders.getSchema(), refreshed.get(refreshed.size() - 1));
	}

	@Test
	void cancelDropsNothing() throws Exception {
		Database luw = open(false);
		// The operation count is taken before the drop so that a cancelled drop can be shown to
		// add no operation.
		int operations = ResultsViewAPI.getInstance().getOperations().size();

		run(xmlSchema(luw, "ORDERS"), "Cancel");

		assertNotNull(catalog(luw, "XSROBJECTNAME", "ORDERS"));
		assertEquals(operations, ResultsViewAPI.getInstance().getOperations().size());
	}

	@Test
	void zosXMLSchemaIsDroppedByNameAndItsDatabaseRefreshed() throws Exception {
		Database zos = open(true);

		// The z/OS XML schema has no schema, so the display string below carries the bare name
		// INVOICE.
		new DropXMLSchema().dropSQLObject(xmlSchema(zos, "INVOICE"));

		assertNull(catalog(zos, "XSROBJECTNAME", "INVOICE"));
		assertEquals("Drop - INVOICE", lastOperation().getDisplayString());
		assertEquals(3, lastOperation().getStatus());
		assertSame(zos, refreshed.get(refreshed.size() - 1));
	}

	@Test
	void refusedDropFailsRollsBackRestoresAutoCommitAndIsLogged() throws Exception {
		Database luw = open(false);
		DB2XMLSchema orders = xmlSchema(luw, "ORDERS");
		// The first drop succeeds, so the second finds no ORDERS in the catalog and the database
		// refuses it.
		new DropXMLSchema().dropSQLObject(orders);
		// outside a running platform, the plug-in's log writes to the console
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// System.out is replaced only around the failing drop and restored in finally, so a
		// throwing drop can't leave the console redirected.
		System.setOut(new PrintStream(console, true));
		try {
			new DropXMLSchema().dropSQLObject(orders);
		} finally {
			System.setOut(out);
		}

		OperationCommand cmd = lastOperation();
		assertEquals(6, cmd.getStatus());
		List<String> messages = cmd.getMessages();
		// The failure, the database's error text and the rollback note are read from the end of
		// the list, so the messages written before them don't matter.
		assertEquals("Dropping XML schema STORE.ORDERS failed.", messages.get(messages.size() - 3));
		assertEquals("XSR object ORDERS is an undefined name.", messages.get(messages.size() - 2));
		assertEquals("The drop of XML schema STORE.ORDERS was rolled back.", messages.get(messages.size() - 1));
		assertTrue(connection(luw).getAutoCommit());
		// The logged status carries the severity, the plug-in's symbolic name as its plug-in id,
		// and code 0.
		assertTrue(console.toString().contains(
				"Status ERROR: com.ibm.datatools.server.xml.schema code=0 XSR object ORDERS is an undefined name."));
		// Even a failed drop refreshes the schema.
		assertSame(orders.getSchema(), refreshed.get(refreshed.size() - 1));
	}

	private static void run(DB2XMLSchema xmlSchema, String answer) {
		DropXMLSchemaAction action = new DropXMLSchemaAction();
		// The action learns its target from the selection, so this call has to come before run.
		action.selectionChanged(new StructuredSelection(xmlSchema));
		// asyncExec only queues the press. It runs when the opened dialog's event loop reads
		// events, so it must be queued before run blocks on the dialog.
		answerDialog(answer);
		action.run();
	}

	private static OperationCommand lastOperation() {
		// The newest operation is taken to be the last one in the list.
		List<OperationCommand> operations = ResultsViewAPI.getInstance().getOperations();
		return operations.get(operations.size() - 1);
	}
}
