package standin;

import com.ibm.datatools.db2.luw.catalog.LUWCatalogXmlSchema;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogXmlSchema;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDecomposition;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * Stand-in for a DB2 server, LUW or z/OS: a JDBC connection that keeps its data and transactions
 * in an in-memory H2 database and speaks the DB2 statements on XSR objects that the plug-in sends
 * (COMMENT ON, ALTER ... ENABLE|DISABLE DECOMPOSITION, DROP). Other SQL, such as that on the catalog
 * table SYSIBM.XSROBJECTS, goes to H2 as it is. Opening a database reads its catalog into the DTP
 * model and registers its connection as a connected profile does.
 */
public class DB2Server {

	static final String ZOS = "DB2 UDB zSeries"; //$NON-NLS-1$

	// the namespace of the annotations that make an XML schema decomposable
	static final String XDB_NAMESPACE = "http://www.ibm.com/xmlns/prod/db2/xdb1"; //$NON-NLS-1$

	private static final String CATALOG = "CREATE SCHEMA SYSIBM;" //$NON-NLS-1$
			+ "CREATE TABLE SYSIBM.XSROBJECTS (XSROBJECTID INT PRIMARY KEY, XSROBJECTSCHEMA VARCHAR(128)," //$NON-NLS-1$
			+ " XSROBJECTNAME VARCHAR(128) NOT NULL, STATUS VARCHAR(12) DEFAULT 'COMPLETE'," //$NON-NLS-1$
			+ " DECOMPOSITION VARCHAR(12) DEFAULT 'NOT_ENABLED', REMARKS VARCHAR(762));" //$NON-NLS-1$
			+ "CREATE TABLE SYSIBM.XSROBJECTCOMPONENTS (XSROBJECTID INT REFERENCES SYSIBM.XSROBJECTS ON DELETE CASCADE," //$NON-NLS-1$
			+ " TARGETNAMESPACE VARCHAR(1000), SCHEMALOCATION VARCHAR(1000), ISPRIMARY BOOLEAN, COMPONENT CLOB)"; //$NON-NLS-1$

	private static final String WHERE = " WHERE COALESCE(XSROBJECTSCHEMA, '') = ? AND XSROBJECTNAME = ?"; //$NON-NLS-1$

	private static final Pattern XSR_STATEMENT = Pattern.compile(
			"\\s*(COMMENT\\s+ON|ALTER|DROP)\\s+XSROBJECT\\s+(?:(\\w+)\\.)?(\\w+)" //$NON-NLS-1$
					+ "(?:\\s+IS\\s+'(.*)'|\\s+(ENABLE|DISABLE)\\s+DECOMPOSITION)?\\s*", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Creates the database with its catalog tables, runs the script that fills them, reads the
	 * catalog into a Database and registers the connection for it.
	 */
	public static Database open(String name, String script, boolean zos) throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + name); //$NON-NLS-1$
		Connection connection = (Connection) proxy(Connection.class, (p, m, a) -> "createStatement".equals(m.getName()) && a == null //$NON-NLS-1$
				? db2Statement(h2, h2.createStatement()) : call(h2, m, a));
		Database database = SQLSchemaFactory.eINSTANCE.createDatabase();
		database.setName(name);
		database.setVendor(zos ? ZOS : "DB2 UDB"); //$NON-NLS-1$
		try (Statement s = h2.createStatement()) {
			s.execute(CATALOG);
			s.execute(script);
			ResultSet r = s.executeQuery("SELECT DISTINCT XSROBJECTSCHEMA FROM SYSIBM.XSROBJECTS ORDER BY 1"); //$NON-NLS-1$
			while (!zos && r.next()) {
				Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
				schema.setName(r.getString(1));
				schema.setDatabase(database);
			}
		}
		ConnectionInfo info = (ConnectionInfo) proxy(ConnectionInfo.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getSharedConnection": //$NON-NLS-1$
				return connection;
			case "getName": //$NON-NLS-1$
			case "getDatabaseName": //$NON-NLS-1$
			case "toString": //$NON-NLS-1$
				return name;
			default:
				throw new UnsupportedOperationException(m.getName());
			}
		});
		Method register = DatabaseConnectionRegistry.class.getDeclaredMethod("registerConnectionForDatabase", //$NON-NLS-1$
				ConnectionInfo.class, Database.class);
		register.setAccessible(true);
		register.invoke(DatabaseConnectionRegistry.getInstance(), info, database);
		return database;
	}

	/**
	 * Reads from the catalog the XML schemas of a schema (LUW) or of a database (z/OS), with their
	 * documents.
	 */
	public static List<DB2XMLSchema> getXMLSchemas(SQLObject parent) throws SQLException {
		Schema schema = parent instanceof Schema ? (Schema) parent : null;
		Database database = schema == null ? (Database) parent : schema.getDatabase();
		Connection c = DatabaseConnectionRegistry.getInstance().getConnectionForDatabase(database).getSharedConnection();
		List<DB2XMLSchema> xmlSchemas = new ArrayList<DB2XMLSchema>();
		try (PreparedStatement s = c.prepareStatement("SELECT XSROBJECTID, XSROBJECTNAME, STATUS, DECOMPOSITION, REMARKS" //$NON-NLS-1$
				+ " FROM SYSIBM.XSROBJECTS WHERE COALESCE(XSROBJECTSCHEMA, '') = ? ORDER BY XSROBJECTNAME"); //$NON-NLS-1$
				PreparedStatement d = c.prepareStatement("SELECT TARGETNAMESPACE, SCHEMALOCATION, ISPRIMARY" //$NON-NLS-1$
						+ " FROM SYSIBM.XSROBJECTCOMPONENTS WHERE XSROBJECTID = ? ORDER BY SCHEMALOCATION")) { //$NON-NLS-1$
			s.setString(1, schema == null ? "" : schema.getName()); //$NON-NLS-1$
			ResultSet r = s.executeQuery();
			while (r.next()) {
				DB2XMLSchema xmlSchema = schema == null ? new ZSeriesCatalogXmlSchema(database) : new LUWCatalogXmlSchema();
				xmlSchema.setSchema(schema);
				xmlSchema.setName(r.getString(2));
				xmlSchema.setStatus(r.getString(3));
				xmlSchema.setDecomposition(DB2XMLSchemaDecomposition.valueOf(r.getString(4)));
				xmlSchema.setDescription(r.getString(5));
				d.setInt(1, r.getInt(1));
				ResultSet documents = d.executeQuery();
				while (documents.next()) {
					xmlSchema.getXmlSchemaDocs().add(new DB2XMLSchemaDocument(xmlSchema, documents.getString(1),
							documents.getString(2), documents.getBoolean(3)));
				}
				xmlSchemas.add(xmlSchema);
			}
		}
		return xmlSchemas;
	}

	/**
	 * A statement that runs the DB2 XSR object statements itself and hands the rest to H2.
	 */
	private static Statement db2Statement(Connection h2, Statement statement) {
		return (Statement) proxy(Statement.class, (p, m, a) -> {
			Matcher x = a != null && a.length == 1 && a[0] instanceof String && m.getName().startsWith("execute") //$NON-NLS-1$
					? XSR_STATEMENT.matcher((String) a[0]) : null;
			if (x == null || !x.matches()) {
				return call(statement, m, a);
			}
			int count = xsrObjectStatement(h2, x);
			return m.getReturnType() == boolean.class ? (Object) false : (Object) count;
		});
	}

	private static int xsrObjectStatement(Connection h2, Matcher x) throws SQLException {
		String schema = x.group(2) == null ? "" : x.group(2).toUpperCase(); //$NON-NLS-1$
		String name = x.group(3).toUpperCase();
		String verb = x.group(1).toUpperCase();
		if (run(h2, "SELECT COUNT(*) FROM SYSIBM.XSROBJECTS" + WHERE, schema, name) == 0) { //$NON-NLS-1$
			throw new SQLException("XSR object " + name + " is an undefined name.", "42704"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (verb.startsWith("COMMENT")) { //$NON-NLS-1$
			return run(h2, "UPDATE SYSIBM.XSROBJECTS SET REMARKS = ?" + WHERE, x.group(4).replace("''", "'"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					schema, name);
		}
		if (verb.equals("DROP")) { //$NON-NLS-1$
			return run(h2, "DELETE FROM SYSIBM.XSROBJECTS" + WHERE, schema, name); //$NON-NLS-1$
		}
		if (x.group(5).equalsIgnoreCase("DISABLE")) { //$NON-NLS-1$
			return run(h2, "UPDATE SYSIBM.XSROBJECTS SET DECOMPOSITION = 'NOT_ENABLED'" + WHERE, schema, name); //$NON-NLS-1$
		}
		int count = run(h2, "UPDATE SYSIBM.XSROBJECTS SET DECOMPOSITION = 'ENABLED'" + WHERE //$NON-NLS-1$
				+ " AND XSROBJECTID IN (SELECT XSROBJECTID FROM SYSIBM.XSROBJECTCOMPONENTS WHERE COMPONENT LIKE ?)", //$NON-NLS-1$
				schema, name, "%" + XDB_NAMESPACE + "%"); //$NON-NLS-1$ //$NON-NLS-2$
		if (count == 0) {
			throw new SQLException("XSR object " + name + " has no decomposition annotations to enable.", "225DE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return count;
	}

	/**
	 * Runs sql with the values as parameters: the update count, or the first column of a query.
	 */
	private static int run(Connection h2, String sql, String... values) throws SQLException {
		try (PreparedStatement s = h2.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				s.setString(i + 1, values[i]);
			}
			if (s.execute()) {
				ResultSet r = s.getResultSet();
				r.next();
				return r.getInt(1);
			}
			return s.getUpdateCount();
		}
	}

	private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
		return Proxy.newProxyInstance(DB2Server.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
