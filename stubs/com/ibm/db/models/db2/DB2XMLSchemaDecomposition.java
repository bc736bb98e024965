package com.ibm.db.models.db2;

/**
 * Stand-in for the DB2 model's decomposition states of an XML schema. toString gives the names
 * that the property elements compare.
 */
public enum DB2XMLSchemaDecomposition {
	ENABLED, NOT_ENABLED, INOPERATIVE;

	public static final DB2XMLSchemaDecomposition ENABLED_LITERAL = ENABLED;

	public static final DB2XMLSchemaDecomposition NOT_ENABLED_LITERAL = NOT_ENABLED;
}
