package com.ibm.datatools.core.ui.dialogs;

import com.ibm.datatools.core.internal.ui.util.SchemaUtilities;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;

/**
 * Stand-in for the host's drop confirmation: a dialog that lists the objects to drop, with OK and
 * Cancel.
 */
public class DBDropConfirmationDialog extends TitleAreaDialog {

	private final SQLObject[] objects;

	public DBDropConfirmationDialog(SQLObject[] objects) {
		super(Display.getCurrent().getActiveShell());
		this.objects = objects;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		List list = new List(area, SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (SQLObject object : objects) {
			list.add(SchemaUtilities.GetFullyQualifiedName(object));
		}
		return area;
	}
}
