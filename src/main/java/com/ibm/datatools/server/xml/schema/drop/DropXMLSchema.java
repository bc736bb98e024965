/*
 * Drops DB2 XML schemas from a database and reports the progress in the results view.
 * dropSQLObject finds the database's shared connection and creates a results-view output item. It
 * then turns off auto-commit and deregisters the schema. On any exception it logs the failure and
 * rolls back. Finally it restores the saved auto-commit value and refreshes the schema's parent in
 * the server explorer. The auto-commit fields are shared by the save, reset and failure-handling
 * methods, so one instance should drive one drop at a time.
 */
package com.ibm.datatools.server.xml.schema.drop;

import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogXmlSchema;
import com.ibm.datatools.internal.core.util.ModelHelper;
import com.ibm.datatools.server.xml.schema.XMLSchemaPlugin;
import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.datatools.xml.schema.util.XMLSchemaUtility;
import com.ibm.db.models.db2.DB2XMLSchema;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.connectivity.sqm.server.internal.ui.services.IServicesManager;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.sqltools.internal.tabledataeditor.query.execute.QueryOutputHelper;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.osgi.util.NLS;

public class DropXMLSchema {

	/**
	 * Set only after auto-commit was actually switched off; it gates both the rollback in
	 * handleDropFailure and the restore in resetToCurrentAutoCommitValue.
	 */
	private boolean hasAutoCommitBeenChanged = false;

	/**
	 * The connection's auto-commit value captured before the drop, written back by
	 * resetToCurrentAutoCommitValue.
	 */
	private boolean autoCommitFlag;

	/**
	 * Constructor for DropXMLSchema
	 */
	public DropXMLSchema() {
		super();
	}

	/**
	 * Drop the XML schema.
	 */
	public void dropSQLObject(SQLObject object) {
		// Objects that are not DB2XMLSchema instances are ignored without any output item or
		// message.
		if (object instanceof DB2XMLSchema) {
			DB2XMLSchema xmlSchema = (DB2XMLSchema) object;
			String uniqueID = XMLSchemaUtility.getXMLSchemaUniqueID(xmlSchema);
			// The database comes from navigateToDatabase, which uses the catalog database for
			// zSeries schemas and otherwise the database of the owning relational schema.
			ConnectionInfo conInfo = DatabaseConnectionRegistry.getInstance()
					.getConnectionForDatabase(navigateToDatabase(xmlSchema));
			Connection con = conInfo.getSharedConnection();
			String displayName = getSchemaQualifiedName(xmlSchema);
			String strDrop = OperationCommand.getActionString(5);
			// The capacity is the label length plus 3 for the " - " separator, e.g. display name
			// "ADMIN.PO" and action string "X" give "X - ADMIN.PO".
			StringBuffer displayStrBuffer = new StringBuffer(displayName
					.length()
					+ 3 // 3 additional characters
					+ strDrop.length());
			displayStrBuffer.append(strDrop).append(' ').append('-')
					.append(' ').append(displayName);
			OperationCommand cmd = setupOutputItem(
					displayStrBuffer.toString(), uniqueID, conInfo);

			try {
				// Auto-commit is switched off before deregistering so that a failure can be rolled
				// back in handleDropFailure.
				saveCurrentAutoCommitValue(con);

				dropDB2XMLSchema(conInfo, xmlSchema, displayName, cmd);
			} catch (Exception e) {
				// Covers exceptions rethrown by dropDB2XMLSchema as well as any raised while
				// saving auto-commit; in the latter case the changed flag is still false, so no
				// rollback is attempted.
				handleDropFailure(con, e, cmd, displayName);
			} finally {
				// Runs on success and on failure; the reset itself does nothing unless auto-commit
				// was changed.
				if (con != null)
					resetToCurrentAutoCommitValue(con);
			}
			// The refresh happens whether or not the drop succeeded; a null parent skips it.
			refreshView(getParentSQLObject(xmlSchema));

		}
	}

	/**
	 * Returns the parent of the given XML schema.
	 * 
	 * @param xmlSchema
	 * @return
	 */
	private SQLObject getParentSQLObject(DB2XMLSchema xmlSchema) {
		SQLObject parent = null;
		if (xmlSchema != null) {
			// Prefers the owning relational schema; only when there is none does a catalog object
			// fall back to its catalog database, otherwise null is returned.
			parent = xmlSchema.getSchema();
			if (parent == null && xmlSchema instanceof ICatalogObject) {
				parent = ((ICatalogObject) xmlSchema).getCatalogDatabase();
			}
		}
		return parent;
	}

	/**
	 * Constructs and returns a schema qualified readable name.
	 * 
	 * @param xmlSchema
	 * @return
	 */
	protected static String getSchemaQualifiedName(DB2XMLSchema xmlSchema) {
		StringBuffer sb = new StringBuffer();
		// With an owning schema the result is "schema.xmlschema", e.g. "ADMIN" and "PO" give
		// "ADMIN.PO"; without one, only the XML schema name is returned.
		Schema schema = xmlSchema.getSchema();
		if (schema != null) {
			sb.append(schema.getName()).append(".");
			sb.append(xmlSchema.getName());
			return sb.toString();
		}

		return xmlSchema.getName();
	}

	/**
	 * 
	 * @return Database which the given XML schema belongs to.
	 */
	protected static Database navigateToDatabase(DB2XMLSchema xmlSchema) {
		Database db = null;
		Schema schema = null;
		if (xmlSchema != null) {
			if (xmlSchema instanceof ZSeriesCatalogXmlSchema) {
				db = ((ZSeriesCatalogXmlSchema) xmlSchema)
						.getCatalogDatabase();
			} else if (xmlSchema instanceof DB2XMLSchema) {
				schema = xmlSchema.getSchema();
				if (schema != null) {
					db = ModelHelper.getDatabase(schema);
				}
			}
		}

		// Null when the XML schema is null or a non-zSeries schema has no owning relational
		// schema.
		return db;
	}

	/**
	 * Deregisters the XML schema and reports the progress in the results view.
	 * 
	 * @param conInfo
	 * @param xmlSchema
	 * @param displayName
	 * @param cmd
	 * @throws Exception
	 */
	protected void dropDB2XMLSchema(ConnectionInfo conInfo, DB2XMLSchema xmlSchema,
			String displayName, OperationCommand cmd) throws Exception {
		ResultsViewAPI resultsView = ResultsViewAPI.getInstance();
		try {
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_STARTED"),
					new Object[] { displayName }));
			// Dropping deregisters the XML schema from the DB2 database
			XMLSchemaUtility.deregisterXMLSchema(xmlSchema.getSchema(), conInfo, xmlSchema,
					true, true);
			// Status code 3 is set only after deregistration returns without throwing.
			resultsView.updateStatus(cmd, 3);
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_COMPLETED"),
					new Object[] { displayName }));

		
		} catch (ClassNotFoundException cnfException) {
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_FAILED"),
					new Object[] { displayName }));
			resultsView.appendStatusMessage(cmd, cnfException
					.getLocalizedMessage());
			/**
			 * Append the exception to have more details.
			 */
			resultsView.appendThrowable(cmd, cnfException);
			throw cnfException;
		} catch (NoSuchMethodException nsmException) {
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_FAILED"),
					new Object[] { displayName }));
			resultsView.appendStatusMessage(cmd, nsmException
					.getLocalizedMessage());
			/**
			 * Append the exception to have more details.
			 */
			resultsView.appendThrowable(cmd, nsmException);
			throw nsmException;
		} catch (IllegalAccessException iaException) {
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_FAILED"),
					new Object[] { displayName }));
			resultsView.appendStatusMessage(cmd, iaException
					.getLocalizedMessage());
			/**
			 * Append the exception to have more details.
			 */
			resultsView.appendThrowable(cmd, iaException);
			throw iaException;
		} catch (ClassCastException e1) {
			resultsView.appendStatusMessage(cmd, NLS.bind(
					ServerXMLSchemaMessages.getString("DROP_FAILED"),
					new Object[] { displayName }));
			resultsView.appendStatusMessage(cmd, e1.getLocalizedMessage());
			/**
			 * Append the exception to have more details.
			 */
			resultsView.appendThrowable(cmd, e1);
			throw e1;
		}

	}

	/**
	 * Saves the current Auto Commit value
	 * 
	 * @param con
	 */
	protected void saveCurrentAutoCommitValue(Connection con)
			throws SQLException {
		autoCommitFlag = con.getAutoCommit();
		con.setAutoCommit(false);
		hasAutoCommitBeenChanged = true;
	}

	/**
	 * Resets the Auto Commit value to original.
	 * 
	 * @param con
	 */
	protected void resetToCurrentAutoCommitValue(Connection con) {
		// The flag is cleared only after a successful restore; a failed restore is ignored.
		if (hasAutoCommitBeenChanged && con != null) {
			try {
				con.setAutoCommit(autoCommitFlag);
				hasAutoCommitBeenChanged = false;
			} catch (SQLException sqlex) {
				// no-op
			}
		}
	}

	/**
	 * Creates a new output item for the drop action in the results view.
	 * 
	 * @return
	 */
	protected OperationCommand setupOutputItem(String displayName,
			String uniqueId, ConnectionInfo conInfo) {

		ResultsViewAPI resultsView = ResultsViewAPI.getInstance();

		// Action code 5 matches the one used for the label in dropSQLObject; the item is tied to
		// the connection's name and database name.
		OperationCommand cmd = new OperationCommand(
				5, displayName, uniqueId, conInfo
						.getName(), conInfo.getDatabaseName());
		resultsView.createNewInstance(cmd, null);
		QueryOutputHelper outputHelper = new QueryOutputHelper(conInfo
				.getSharedConnection());
		outputHelper.setOutputItem(cmd);
		// Status updating through the helper is turned off; this class sets the item's status
		// itself through updateStatus.
		outputHelper.setUpdateOutputItemStatus(false);

		return cmd;
	}

	/**
	 * When the drop execution fails all the generated exception is added to the
	 * results view.
	 * 
	 * @param con
	 * @param e
	 * @param cmd
	 * @param displayName
	 */
	protected void handleDropFailure(Connection con, Exception e,
			OperationCommand cmd, String displayName) {
		XMLSchemaPlugin.getDefault().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		ResultsViewAPI resultsView = ResultsViewAPI.getInstance();

		// Status code 6 is set before any messages are appended.
		resultsView.updateStatus(cmd, 6);

		// The throwable is attached only when it has a non-empty message; the localized message is
		// appended below regardless.
		if (e.getMessage() != null && e.getMessage().length() > 0) {
			resultsView.appendThrowable(cmd, e);
		}
		resultsView.appendStatusMessage(cmd, NLS.bind(ServerXMLSchemaMessages
				.getString("DROP_FAILED"), new Object[] { displayName }));
		resultsView.appendStatusMessage(cmd, e.getLocalizedMessage());
		// A rollback is attempted only when auto-commit was switched off here, since JDBC rejects
		// rollback while auto-commit is on.
		if (hasAutoCommitBeenChanged) {
			try {
				con.rollback();
				resultsView.appendStatusMessage(cmd, NLS.bind(
						ServerXMLSchemaMessages.getString("ROLLBACK_SUCCESS"),
						new Object[] { displayName }));
			} catch (SQLException sqlex) {
				if (sqlex.getMessage() != null
						&& sqlex.getMessage().length() > 0) {
					resultsView.appendThrowable(cmd, sqlex);
				}
				resultsView.appendStatusMessage(cmd, NLS.bind(
						ServerXMLSchemaMessages.getString("ROLLBACK_FAILURE"),
						new Object[] { displayName }));
				resultsView.appendStatusMessage(cmd, sqlex
						.getLocalizedMessage());
			}
		}

	}

	/**
	 * Refresh parent.
	 */
	protected void refreshView(Object objectToRefresh){
		if(objectToRefresh != null){
			// The object is handed to the server explorer's refresh service.
			IServicesManager.INSTANCE.getServerExplorerRefreshService().refresh(objectToRefresh);
		}
	}
}
