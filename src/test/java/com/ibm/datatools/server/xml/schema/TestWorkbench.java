package com.ibm.datatools.server.xml.schema;

import com.ibm.db.models.db2.DB2XMLSchema;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import standin.DB2Server;
import standin.Explorer;

/**
 * What the tests share: the plug-in started as its host starts it, fresh databases of the DB2
 * stand-in from the default scripts, and lookups in the catalog and in widgets.
 */
public class TestWorkbench {

	private static int databases;

	public static Database open(boolean zos) throws Exception {
		Explorer.startPlugin();
		Display.getDefault();
		String script = zos ? "stubs/zos.sql" : "stubs/luw.sql";
		return DB2Server.open("DB" + ++databases,
				new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8), zos);
	}

	public static DB2XMLSchema xmlSchema(Database database, String name) throws Exception {
		SQLObject parent = database.getSchemas().isEmpty() ? database : (SQLObject) database.getSchemas().get(0);
		for (DB2XMLSchema xmlSchema : DB2Server.getXMLSchemas(parent)) {
			if (xmlSchema.getName().equals(name)) {
				return xmlSchema;
			}
		}
		return null;
	}

	public static Connection connection(Database database) {
		return DatabaseConnectionRegistry.getInstance().getConnectionForDatabase(database).getSharedConnection();
	}

	/**
	 * A column of the XML schema's row in the catalog, or null when it has none.
	 */
	public static String catalog(Database database, String column, String name) throws Exception {
		try (PreparedStatement s = connection(database)
				.prepareStatement("SELECT " + column + " FROM SYSIBM.XSROBJECTS WHERE XSROBJECTNAME = ?")) {
			s.setString(1, name);
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}

	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/**
	 * Presses the button with the given label in the dialog that opens next.
	 */
	public static void answerDialog(String label) {
		Display display = Display.getDefault();
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				for (Button button : find(shell, Button.class)) {
					if (label.equals(button.getText())) {
						button.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
			}
		});
	}
}
