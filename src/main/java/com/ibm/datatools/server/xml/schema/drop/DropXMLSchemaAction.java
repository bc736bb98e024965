/*
 * Confirms and runs the drop of the XML schemas selected in a structured viewer. run keeps only
 * the SQLObject elements of the selection and asks for confirmation once for the whole list. After
 * an OK it drops each object in selection order, creating a new DropXMLSchema for each one so that
 * no auto-commit state carries over between drops.
 */
package com.ibm.datatools.server.xml.schema.drop;

import com.ibm.datatools.core.internal.ui.util.SchemaUtilities;
import com.ibm.datatools.core.internal.ui.util.resources.ResourceLoader;
import com.ibm.datatools.core.ui.dialogs.DBDropConfirmationDialog;
import com.ibm.datatools.server.xml.schema.XMLSchemaPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PropertyResourceBundle;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.actions.SelectionListenerAction;

public class DropXMLSchemaAction extends SelectionListenerAction {

	/**
	 * Label passed to the superclass; the image is the delete icon resolved through the plugin.
	 */
	static final String TEXT = ResourceLoader.DATATOOLS_CORE_UI_EXPLORER_ACTIONS_DROP;

	protected static final String ICONS_DELETE_GIF = "/icons/delete.gif"; //$NON-NLS-1$

	protected static PropertyResourceBundle bundle;
	
	public DropXMLSchemaAction() {
		super(TEXT);
		setImageDescriptor(XMLSchemaPlugin.getImageDescriptor(ICONS_DELETE_GIF));
	}
	
	public void run() {
		if (!getStructuredSelection().isEmpty()) {
			Iterator iter = getStructuredSelection().iterator();

			ArrayList<SQLObject> xmlSchemaToDrop = new ArrayList<SQLObject>();
			// get the list of selected objects
			Object selectedObj = null;
			while (iter.hasNext()) {
				selectedObj = iter.next();
				if (selectedObj instanceof SQLObject) {
					xmlSchemaToDrop.add((SQLObject) selectedObj);
				}
			}
			// Nothing is shown when the selection holds no SQLObject, and nothing is dropped
			// unless the dialog returns OK.
			if (!xmlSchemaToDrop.isEmpty() && openConfirmDialog(xmlSchemaToDrop)) {
				Iterator<SQLObject> it = xmlSchemaToDrop.iterator();
				SQLObject schemaObject=null;
				while(it.hasNext()){
					schemaObject = it.next();
					DropXMLSchema dropper = new DropXMLSchema();
					dropper.dropSQLObject(schemaObject);
				}
			}
		}
	}

	/**
	 * Confirmation dialog box.
	 * 
	 * @param xmlSchemaToDrop
	 * @return
	 */
	private boolean openConfirmDialog(ArrayList<SQLObject> xmlSchemaToDrop) {
		SQLObject[] selectedObjects = new SQLObject[xmlSchemaToDrop.size()];
		/* convert objects from ArrayList to SQLObject array */
		for (int i = 0; i < selectedObjects.length; i++) {
			selectedObjects[i] = xmlSchemaToDrop.get(i);
		}
		String objectName = ""; //$NON-NLS-1$
		// The heading gets the fully qualified name only for a single object; with several objects
		// it is followed by an empty string.
		if (selectedObjects.length == 1) {
			objectName = SchemaUtilities.GetFullyQualifiedName(selectedObjects[0]);
		}

		DBDropConfirmationDialog dialog = new DBDropConfirmationDialog(
				selectedObjects);
		// create() builds the shell first, so the title, heading and message can be set before
		// open().
		dialog.create();
		dialog.getShell().setText(ResourceLoader.DATATOOLS_CORE_UI_DROP_DIALOG_TITLE);
		dialog.setTitle(ResourceLoader.DATATOOLS_CORE_UI_DROP_DIALOG_HEADING +
				objectName);
		dialog.setMessage(ResourceLoader.DATATOOLS_CORE_UI_DROP_DIALOG_TEXT);
		dialog.open();
		if (dialog.getReturnCode() == IDialogConstants.OK_ID) {
			return true;
		}
		return false;
	}
}
