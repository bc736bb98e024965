-- Default XML schemas of the z/OS stand-in database (see standin.DB2Server): a z/OS XML schema has
-- no schema of its own.
INSERT INTO SYSIBM.XSROBJECTS (XSROBJECTID, XSROBJECTNAME, REMARKS)
	VALUES (1, 'INVOICE', 'Invoices');
INSERT INTO SYSIBM.XSROBJECTCOMPONENTS VALUES (1, 'http://example.com/invoice', 'http://example.com/invoice.xsd', TRUE,
'<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema" targetNamespace="http://example.com/invoice">
	<xs:element name="invoice" type="xs:decimal"/>
</xs:schema>');
