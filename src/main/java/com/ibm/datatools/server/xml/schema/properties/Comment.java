package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogXmlSchema;
import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;
import com.ibm.datatools.server.xml.schema.XMLSchemaPlugin;
import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchema;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The Comment class displays the comment of an XML schema and writes changes
 * to it back to the database with a SQL statement.
 * 
 */
public class Comment extends AbstractGUIElement {

	// the text to display for the comment
	protected Text m_propertyNameText;

	// listener that commits the edited text
	private Listener m_propertyNameTextListener = null;

	// the text to display the label
	protected CLabel m_propertyNameLabel;

	/**
	 * The schema shown at the moment. It is set by update and read by onLeaveText to choose where
	 * the SQL statement goes.
	 */
	protected DB2XMLSchema xmlSchema;
	
	/**
	 * Maps each schema to the comment last loaded or last written. This lets onLeaveText skip the
	 * SQL when the text has not changed.
	 */
	protected HashMap schemas;

	public Comment(Composite composite, TabbedPropertySheetWidgetFactory factory,
			Control attachedControl) {
		// the text area to show the content
		m_propertyNameText = factory.createText(composite, "", SWT.MULTI
				| SWT.WRAP);

		// With a control above, the text area takes that control's left and right edges and sits 4
		// pixels below it. Otherwise it fills the composite and leaves 105 pixels on the left for
		// the label.
		FormData data = new FormData();
		if (attachedControl != null) {
			data.left = new FormAttachment(attachedControl, 0, SWT.LEFT);
			data.right = new FormAttachment(attachedControl, 0, SWT.RIGHT);
			data.top = new FormAttachment(attachedControl,
					4, SWT.BOTTOM);
			data.height = 50;
		} else {
			data.left = new FormAttachment(0, 105);
			data.right = new FormAttachment(100, -5);
			data.top = new FormAttachment(0, 0);
			data.bottom = new FormAttachment(100, -4);

			data.height = 50;

		}
		m_propertyNameText.setLayoutData(data);

		// create the label for the text area
		m_propertyNameLabel = factory.createCLabel(composite,
				ServerXMLSchemaMessages
						.getString("COMMENT_LABEL_TEXTAREA")); //$NON-NLS-1$

		// The label ends 5 pixels before the text area and lines up with its top edge, because the
		// text area can span several lines.
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(m_propertyNameText, -5);
		data.top = new FormAttachment(m_propertyNameText, 0, SWT.TOP);
		m_propertyNameLabel.setLayoutData(data);

		m_propertyNameTextListener = new Listener() {
			public void handleEvent(Event e) {
				onLeaveText(e);
			}
		};
		// Focus loss and default selection both commit. If both fire, the cached comparison keeps
		// the statement from running a second time.
		m_propertyNameText.addListener(SWT.FocusOut, m_propertyNameTextListener);
		m_propertyNameText.addListener(SWT.DefaultSelection, m_propertyNameTextListener);
		
		schemas = new HashMap();
	}
	

	/**
	 * Writes the edited comment to the database when it differs from the cached one. This expects
	 * update to have already stored an entry for the current schema.
	 */
	protected void onLeaveText(Event e) {
		
		Database database = null;

		// A z/OS catalog schema carries its catalog database directly. Other schemas reach their
		// database through the owning schema.
		if (xmlSchema instanceof ZSeriesCatalogXmlSchema) {
			database = ((ZSeriesCatalogXmlSchema) xmlSchema).getCatalogDatabase();
		} else {
			database = xmlSchema.getSchema().getDatabase();
		}
		
		//Get the original comment.
		String comment = (String) schemas.get(xmlSchema);
		
		//Compare the original comment with the current comment.
		//Only make the update if they are not equal.
		if (!comment.equals(m_propertyNameText.getText())) {
		
			ConnectionInfo conInfo = DatabaseConnectionRegistry.getInstance()
					.getConnectionForDatabase(database);
			// without a connection there is nothing to write to, so the stored comment is shown
			// again
			if (conInfo == null) {
				m_propertyNameText.setText(comment);
				return;
			}

			Connection connection = conInfo.getSharedConnection();
			Statement s = null;
			try {
				s = connection.createStatement();
				// single quotes in the comment are doubled to keep the SQL literal intact
				if (xmlSchema instanceof ZSeriesCatalogXmlSchema) {
	
					// A blank or whitespace-only comment is stored as a single space, not an empty
					// literal. For example, "   " becomes REMARKS = ' '.
					if (m_propertyNameText.getText().trim().length() > 0) {
						s.execute("UPDATE SYSIBM.XSROBJECTS SET REMARKS = '" + //$NON-NLS-1$
								m_propertyNameText.getText().replace("'", "''") //$NON-NLS-1$ //$NON-NLS-2$
								+ "' WHERE XSROBJECTNAME = '" + //$NON-NLS-1$
								xmlSchema.getName() + "'"); //$NON-NLS-1$ 
					} else {
						s.execute("UPDATE SYSIBM.XSROBJECTS SET REMARKS = ' ' WHERE XSROBJECTNAME = '" + //$NON-NLS-1$
								xmlSchema.getName() + "'"); //$NON-NLS-1$ 				
					}
	
				} else {
					if (m_propertyNameText.getText().trim().length() > 0) {
						s.execute("COMMENT ON XSROBJECT " //$NON-NLS-1$
								+ xmlSchema.getSchema().getName() + "." //$NON-NLS-1$
								+ xmlSchema.getName() + " IS '" //$NON-NLS-1$
								+ m_propertyNameText.getText().replace("'", "''") + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					} else {
						s.execute("COMMENT ON XSROBJECT " //$NON-NLS-1$
								+ xmlSchema.getSchema().getName() + "." //$NON-NLS-1$
								+ xmlSchema.getName() + " IS ' '" ); //$NON-NLS-1$ 				
					}
								
				}
				// The cache and the model change only after the statement succeeds. After a
				// failure the statement is closed, the failure is logged and the old value is shown
				// again.
				schemas.remove(xmlSchema);
				schemas.put(xmlSchema, m_propertyNameText.getText());
				
				xmlSchema.setDescription(m_propertyNameText.getText());			
	
				s.close();
			} catch (SQLException e1) {
				try {
					s.close();
				} catch (Exception excpt) {};
				XMLSchemaPlugin.getDefault().writeLog(IStatus.ERROR, 0, e1.getMessage(), e1);
				m_propertyNameText.setText(comment);
			}
		}
	}

	/**
	 * Shows the comment for obj. A cached value takes precedence over the model description, so
	 * text written earlier in this session is shown. A null description is shown and cached as
	 * empty.
	 */
	public void update(SQLObject obj, boolean isReadOnly) {
		xmlSchema = (DB2XMLSchema) obj;
		m_propertyNameLabel
				.setText(ServerXMLSchemaMessages
						.getString("COMMENT_LABEL_TEXTAREA")); //$NON-NLS-1$

		if (schemas.containsKey(obj)) {
			m_propertyNameText.setText((String) schemas.get(obj));
		} else if (xmlSchema != null) {
			String comment = xmlSchema.getDescription();
			if (comment == null) {
				m_propertyNameText.setText(""); //$NON-NLS-1$
			} else {
				m_propertyNameText.setText(comment);
			}
			schemas.put(xmlSchema, m_propertyNameText.getText());
		}
		m_propertyNameText.setEditable(!isReadOnly);

	}

	public Control getAttachedControl() {
		return m_propertyNameText;
	}
}
