package com.ibm.db.models.db2;

import org.eclipse.datatools.modelbase.sql.schema.impl.SQLObjectImpl;

/**
 * Stand-in for the DB2 model's XML schema document: one document of an XML schema, named by its
 * schema location.
 */
public class DB2XMLSchemaDocument extends SQLObjectImpl {

	private final DB2XMLSchema xmlSchema;

	private final String targetNamespace;

	private final boolean primary;

	public DB2XMLSchemaDocument(DB2XMLSchema xmlSchema, String targetNamespace, String schemaLocation,
			boolean primary) {
		this.xmlSchema = xmlSchema;
		this.targetNamespace = targetNamespace;
		this.primary = primary;
		setName(schemaLocation);
	}

	public DB2XMLSchema getXmlSchema() {
		return xmlSchema;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public String getSchemaLocation() {
		return getName();
	}

	public boolean isPrimary() {
		return primary;
	}
}
