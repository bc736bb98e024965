package com.ibm.datatools.server.xml.schema.properties;

import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogXmlSchema;
import com.ibm.datatools.server.xml.schema.XMLSchemaPlugin;
import com.ibm.datatools.server.xml.schema.nls.ServerXMLSchemaMessages;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDecomposition;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.DatabaseConnectionRegistry;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This class displays a check box to represent the decomposition state for the
 * XML schema.
 * 
 */
public class Decomposition extends PropertyTabCheckboxElement implements SelectionListener{

	// listener for checkbox state changes
	protected Listener checkboxListener = null;
	/**
	 * The decomposition text shown above the checkbox. widgetSelected casts it to Text, so it must
	 * be a Text.
	 */
	protected Control decompositionText;	
	/**
	 * Maps each schema to a two-element list: index 0 holds the checkbox selection and index 1 its
	 * enabled state, as recorded at the last load or write.
	 */
	protected HashMap schemas;

	public Decomposition(Composite composite,
			TabbedPropertySheetWidgetFactory factory, Control attachedControl) {
		super(composite, factory, attachedControl, true);
		checkboxListener = new Listener() {
			public void handleEvent(Event e) {
				onLeaveText(e);
			}
		};

		// Focus loss and default selection commit to the database. The selection listener only
		// refreshes the state text.
		m_propertyCheckbox.addListener(SWT.FocusOut, checkboxListener);
		m_propertyCheckbox.addListener(SWT.DefaultSelection, checkboxListener);
		m_propertyCheckbox.addSelectionListener(this);
		schemas = new HashMap();
		decompositionText = attachedControl;
	}

	@Override
	protected void onLeaveText(Event e) {
		
		// Decomposition of z/OS catalog schemas is never altered from this element.
		if (!(xmlSchema instanceof ZSeriesCatalogXmlSchema)) {
		
			/*
			 * Only execute SQL when the state is changed by the user. 
			 */
			ArrayList checkboxStateAl = (ArrayList) schemas.get(xmlSchema);
			// Only the stored selection is compared here. This expects update to have already
			// recorded an entry for the schema.
			boolean decomp = ((Boolean) checkboxStateAl.get(0)).booleanValue();
			if (decomp != m_propertyCheckbox.getSelection()) {				
		
				ConnectionInfo conInfo = DatabaseConnectionRegistry
						.getInstance().getConnectionForDatabase(
								xmlSchema.getSchema().getDatabase());
				// Without a connection the database can't change, so the stored state is shown
				// again.
				if (conInfo == null) {
					m_propertyCheckbox.setSelection(decomp);
					((Text) decompositionText).setText(xmlSchema.getDecomposition().toString());
					return;
				}
				
				Connection connection = conInfo.getSharedConnection();
				Statement s = null;
				try {
					s = connection.createStatement();
					// A checked box runs ENABLE DECOMPOSITION and an unchecked box runs DISABLE.
					// The model is then set to the matching literal.
					if (m_propertyCheckbox.getSelection()) {
						s.execute("ALTER XSROBJECT " //$NON-NLS-1$
								+ xmlSchema.getSchema().getName() + "." //$NON-NLS-1$
								+ xmlSchema.getName() + " ENABLE DECOMPOSITION"); //$NON-NLS-1$
						xmlSchema
								.setDecomposition(DB2XMLSchemaDecomposition.ENABLED_LITERAL);
						s.close();
					} else {
						s.execute("ALTER XSROBJECT " //$NON-NLS-1$
								+ xmlSchema.getSchema().getName() + "." //$NON-NLS-1$
								+ xmlSchema.getName() + " DISABLE DECOMPOSITION"); //$NON-NLS-1$
						s.close();
						xmlSchema
								.setDecomposition(DB2XMLSchemaDecomposition.NOT_ENABLED_LITERAL);
					}
					
					// The cache is refreshed only after a successful statement. On SQLException
					// the statement is closed, the failure is logged and the checkbox and the state
					// text show the stored state again.
					schemas.remove(xmlSchema);
					ArrayList checkboxState = new ArrayList(2);
					checkboxState.add(0, new Boolean(m_propertyCheckbox.getSelection()));
					checkboxState.add(1, new Boolean(m_propertyCheckbox.getEnabled()));
					schemas.put(xmlSchema, checkboxState);
				} catch (SQLException e1) {
					try {
						s.close();
					} catch (Exception excpt) {};
					XMLSchemaPlugin.getDefault().writeLog(IStatus.ERROR, 0, e1.getMessage(), e1);
					m_propertyCheckbox.setSelection(decomp);
					((Text) decompositionText).setText(xmlSchema.getDecomposition().toString());
				}
			}
		}
	}

	/**
	 * Returns at once if the checkbox is disposed. An obj that is not a DB2XMLSchema keeps the
	 * previously shown schema.
	 */
	public void update(SQLObject obj, boolean isReadOnly) {
		if (m_propertyCheckbox.isDisposed())
			return;

		if (obj instanceof DB2XMLSchema) {
			xmlSchema = (DB2XMLSchema) obj;
		}
		m_propertyCheckbox
				.setText(ServerXMLSchemaMessages
						.getString("DECOMPOSITION_LABEL_CHECKBOX")); //$NON-NLS-1$
		if (xmlSchema != null) {
			// "ENABLED" checks the box. "NOT_ENABLED", or "INOPERATIVE" in any letter case,
			// unchecks it.
			String decomposition = xmlSchema.getDecomposition().toString();
			if (decomposition != null) {
				if (decomposition.equals("ENABLED")) { //$NON-NLS-1$
					m_propertyCheckbox.setSelection(true);
					m_propertyCheckbox.setEnabled(!isReadOnly);
				} else if (decomposition.equals("NOT_ENABLED") //$NON-NLS-1$
						|| decomposition.equalsIgnoreCase("INOPERATIVE")) { //$NON-NLS-1$
					m_propertyCheckbox.setSelection(false);
		
					// The probe runs ENABLE and then DISABLE against the database and rolls both
					// back, so the database keeps its state. If both succeed, the checkbox is
					// enabled unless the view is read-only; if either fails, it is disabled.
					if (!(xmlSchema instanceof ZSeriesCatalogXmlSchema)) {
					
						/* 
						 * Probe whether decomposition can be enabled by
						 * enabling it and disabling it again.
						 */
						ConnectionInfo conInfo = DatabaseConnectionRegistry
								.getInstance().getConnectionForDatabase(
										xmlSchema.getSchema().getDatabase());
		
						// When no connection is registered, the probe is skipped and the enabled
						// state stays as it was.
						if (conInfo != null) {
							Connection connection = conInfo.getSharedConnection();
							Statement s = null;
							boolean autoCommit = true;
							Savepoint probe = null;
		
							try {
								autoCommit = connection.getAutoCommit();
								connection.setAutoCommit(false);
								probe = connection.setSavepoint();
								s = connection.createStatement();
		
								s.execute("ALTER XSROBJECT " //$NON-NLS-1$
										+ xmlSchema.getSchema().getName() + "." //$NON-NLS-1$
										+ xmlSchema.getName() + " ENABLE DECOMPOSITION"); //$NON-NLS-1$
		
								s
										.execute("ALTER XSROBJECT " //$NON-NLS-1$
												+ xmlSchema.getSchema().getName()
												+ "." + xmlSchema.getName() + " DISABLE DECOMPOSITION"); //$NON-NLS-1$ //$NON-NLS-2$
								s.close();
								m_propertyCheckbox.setEnabled(!isReadOnly);
							} catch (Exception e) {
								try {
									s.close();
								} catch (Exception excpt) {};
								m_propertyCheckbox.setEnabled(false);
							}
							try {
								if (probe != null)
									connection.rollback(probe);
								connection.setAutoCommit(autoCommit);
							} catch (Exception e) {};
						}
					}
				}
			}
			else {
				m_propertyCheckbox.setSelection(false);				
			}

			// Overrides the enabled state from above, so z/OS catalog schemas always show a
			// disabled checkbox.
			if (xmlSchema instanceof ZSeriesCatalogXmlSchema) {
				m_propertyCheckbox.setEnabled(false);
			}
			
			// remember the current state to detect changes made by the user
			ArrayList checkboxState = new ArrayList(2);
			checkboxState.add(0, new Boolean(m_propertyCheckbox.getSelection()));
			checkboxState.add(1, new Boolean(m_propertyCheckbox.getEnabled()));
			schemas.put(xmlSchema, checkboxState);		
						
		}


	}

	/**
	 * Mirrors the checkbox into the state text at once, before onLeaveText runs any SQL.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource().equals(m_propertyCheckbox)) {
			// check box state changed, the decomposition text must be updated.
			if (m_propertyCheckbox.getSelection()) {
				((Text) decompositionText).setText("ENABLED"); //$NON-NLS-1$
				
			} else {
				((Text) decompositionText).setText("NOT_ENABLED"); //$NON-NLS-1$	

			}
		}
	}

	/**
	 * Default selection is handled by the listener added in the constructor.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}	
}
