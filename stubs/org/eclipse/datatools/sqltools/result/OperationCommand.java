package org.eclipse.datatools.sqltools.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DTP's results view item: one operation on a database object, with the status and
 * messages that ResultsViewAPI gives it.
 */
public class OperationCommand {

	private static final String[] ACTIONS = { "", "Execute", "Create", "Debug", "Deploy", "Drop", "Edit", //$NON-NLS-1$
			"Export", "Extract", "Import", "Load", "Before run", "After run", "Run", "Validate", "View" };

	static final String[] STATUSES = { "", "Started", "Running", "Succeeded", "Warning", "Terminated", //$NON-NLS-1$
			"Failed", "Critical error" };

	private final String displayString;

	int status = 1;

	final List<String> messages = new ArrayList<String>();

	public OperationCommand(int actionType, String displayString, String consumerName, String profileName,
			String databaseName) {
		this.displayString = displayString;
	}

	public static String getActionString(int actionType) {
		return ACTIONS[actionType];
	}

	public String getDisplayString() {
		return displayString;
	}

	public int getStatus() {
		return status;
	}

	public List<String> getMessages() {
		return messages;
	}
}
