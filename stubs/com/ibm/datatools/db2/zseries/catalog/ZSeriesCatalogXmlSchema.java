package com.ibm.datatools.db2.zseries.catalog;

import com.ibm.db.models.db2.DB2XMLSchema;

import java.sql.Connection;

import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.Database;

/**
 * Stand-in for an XML schema read from the catalog of a DB2 for z/OS database: it has no schema
 * and holds its database.
 */
public class ZSeriesCatalogXmlSchema extends DB2XMLSchema implements ICatalogObject {

	private final Database database;

	public ZSeriesCatalogXmlSchema(Database database) {
		this.database = database;
	}

	public Database getCatalogDatabase() {
		return database;
	}

	public Connection getConnection() {
		return DatabaseConnectionRegistry.getInstance().getConnectionForDatabase(database).getSharedConnection();
	}

	/**
	 * The explorer reads a refreshed node's children from the catalog again, so there is nothing
	 * to reload here.
	 */
	public void refresh() {
	}
}
