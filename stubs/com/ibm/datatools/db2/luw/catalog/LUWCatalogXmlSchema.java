package com.ibm.datatools.db2.luw.catalog;

import com.ibm.db.models.db2.DB2XMLSchema;

/**
 * Stand-in for an XML schema read from the catalog of a DB2 for Linux, UNIX and Windows database:
 * it belongs to a schema.
 */
public class LUWCatalogXmlSchema extends DB2XMLSchema {
}
