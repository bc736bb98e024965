-- Default XML schemas of the LUW stand-in database (see standin.DB2Server); a user's own script
-- fills the same catalog tables.
INSERT INTO SYSIBM.XSROBJECTS (XSROBJECTID, XSROBJECTSCHEMA, XSROBJECTNAME, REMARKS)
	VALUES (1, 'STORE', 'ORDERS', 'Purchase orders, shredded into the ORDERS table');
INSERT INTO SYSIBM.XSROBJECTCOMPONENTS VALUES (1, 'http://example.com/orders', 'http://example.com/orders.xsd', TRUE,
'<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:db2-xdb="http://www.ibm.com/xmlns/prod/db2/xdb1"
	targetNamespace="http://example.com/orders" xmlns="http://example.com/orders">
	<xs:include schemaLocation="http://example.com/item.xsd"/>
	<xs:element name="order">
		<xs:complexType>
			<xs:sequence><xs:element ref="item" maxOccurs="unbounded"/></xs:sequence>
			<xs:attribute name="id" type="xs:int" db2-xdb:rowSet="ORDERS" db2-xdb:column="ID"/>
		</xs:complexType>
	</xs:element>
</xs:schema>');
INSERT INTO SYSIBM.XSROBJECTCOMPONENTS VALUES (1, 'http://example.com/orders', 'http://example.com/item.xsd', FALSE,
'<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" targetNamespace="http://example.com/orders">
	<xs:element name="item" type="xs:string"/>
</xs:schema>');

INSERT INTO SYSIBM.XSROBJECTS (XSROBJECTID, XSROBJECTSCHEMA, XSROBJECTNAME, STATUS)
	VALUES (2, 'STORE', 'CUSTOMER', 'COMPLETE');
INSERT INTO SYSIBM.XSROBJECTCOMPONENTS VALUES (2, 'http://example.com/customer', 'http://example.com/customer.xsd', TRUE,
'<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" targetNamespace="http://example.com/customer">
	<xs:element name="customer" type="xs:string"/>
</xs:schema>');
