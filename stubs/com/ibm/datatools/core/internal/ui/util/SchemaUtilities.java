package com.ibm.datatools.core.internal.ui.util;

import com.ibm.db.models.db2.DB2XMLSchema;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * Stand-in for the host's schema utilities: the name of an object qualified by its schema.
 */
public class SchemaUtilities {

	public static String GetFullyQualifiedName(SQLObject object) {
		if (object instanceof DB2XMLSchema && ((DB2XMLSchema) object).getSchema() != null) {
			return ((DB2XMLSchema) object).getSchema().getName() + "." + object.getName(); //$NON-NLS-1$
		}
		return object.getName();
	}
}
