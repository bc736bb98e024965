package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.schema.impl.SQLObjectImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Stand-in for the DB2 model's XML schema (an XSR object): its schema, status, decomposition state
 * and documents, as the catalog stand-in in standin.DB2Server reads them.
 */
public class DB2XMLSchema extends SQLObjectImpl {

	private Schema schema;

	private String status;

	private DB2XMLSchemaDecomposition decomposition = DB2XMLSchemaDecomposition.NOT_ENABLED_LITERAL;

	private final EList<DB2XMLSchemaDocument> xmlSchemaDocs = new BasicEList<DB2XMLSchemaDocument>();

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public DB2XMLSchemaDecomposition getDecomposition() {
		return decomposition;
	}

	public void setDecomposition(DB2XMLSchemaDecomposition decomposition) {
		this.decomposition = decomposition;
	}

	public EList<DB2XMLSchemaDocument> getXmlSchemaDocs() {
		return xmlSchemaDocs;
	}
}
