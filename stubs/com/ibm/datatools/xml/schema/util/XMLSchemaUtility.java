package com.ibm.datatools.xml.schema.util;

import com.ibm.datatools.core.internal.ui.util.SchemaUtilities;
import com.ibm.datatools.internal.core.util.ModelHelper;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * Stand-in for the host's XML schema utility: it names, deregisters and reads XML schemas through
 * the connection of their database.
 */
public class XMLSchemaUtility {

	/**
	 * The database and the schema qualified name, e.g. "SAMPLE.STORE.ORDERS".
	 */
	public static String getXMLSchemaUniqueID(DB2XMLSchema xmlSchema) {
		return getDatabase(xmlSchema).getName() + "." + SchemaUtilities.GetFullyQualifiedName(xmlSchema); //$NON-NLS-1$
	}

	/**
	 * Deregisters the XML schema from the database with DROP XSROBJECT. The drop action passes true
	 * for both flags, the only case this stand-in has.
	 */
	public static void deregisterXMLSchema(Schema schema, ConnectionInfo conInfo, DB2XMLSchema xmlSchema,
			boolean flag1, boolean flag2)
			throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, SQLException {
		try (Statement s = conInfo.getSharedConnection().createStatement()) {
			s.execute("DROP XSROBJECT " + (schema == null ? "" : schema.getName() + ".") + xmlSchema.getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * The document's text as the catalog stores it, or null when the catalog has none.
	 */
	public static String getXMLSchemaDocumentSource(DB2XMLSchemaDocument document) {
		DB2XMLSchema xmlSchema = document.getXmlSchema();
		String sql = "SELECT C.COMPONENT FROM SYSIBM.XSROBJECTCOMPONENTS C, SYSIBM.XSROBJECTS O" //$NON-NLS-1$
				+ " WHERE C.XSROBJECTID = O.XSROBJECTID AND COALESCE(O.XSROBJECTSCHEMA, '') = ?" //$NON-NLS-1$
				+ " AND O.XSROBJECTNAME = ? AND C.SCHEMALOCATION = ?"; //$NON-NLS-1$
		try (PreparedStatement s = DatabaseConnectionRegistry.getInstance()
				.getConnectionForDatabase(getDatabase(xmlSchema)).getSharedConnection().prepareStatement(sql)) {
			s.setString(1, xmlSchema.getSchema() == null ? "" : xmlSchema.getSchema().getName()); //$NON-NLS-1$
			s.setString(2, xmlSchema.getName());
			s.setString(3, document.getSchemaLocation());
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		} catch (SQLException e) {
			return null;
		}
	}

	private static Database getDatabase(DB2XMLSchema xmlSchema) {
		return xmlSchema instanceof ICatalogObject ? ((ICatalogObject) xmlSchema).getCatalogDatabase()
				: ModelHelper.getDatabase(xmlSchema.getSchema());
	}
}
