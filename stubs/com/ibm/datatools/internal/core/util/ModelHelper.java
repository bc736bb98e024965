package com.ibm.datatools.internal.core.util;

import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * Stand-in for the host's model helper: the database a schema belongs to.
 */
public class ModelHelper {

	public static Database getDatabase(Schema schema) {
		return schema.getDatabase();
	}
}
