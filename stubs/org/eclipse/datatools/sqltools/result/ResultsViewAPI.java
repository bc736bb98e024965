package org.eclipse.datatools.sqltools.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DTP's results view, which runs only inside a started platform: it keeps each
 * operation with its status and messages, and prints them to the console.
 */
public class ResultsViewAPI {

	private static final ResultsViewAPI instance = new ResultsViewAPI();

	private final List<OperationCommand> operations = new ArrayList<OperationCommand>();

	public static ResultsViewAPI getInstance() {
		return instance;
	}

	public List<OperationCommand> getOperations() {
		return operations;
	}

	public boolean createNewInstance(OperationCommand cmd, Runnable terminateHandler) {
		operations.add(cmd);
		return print(cmd, OperationCommand.STATUSES[cmd.status]);
	}

	public boolean updateStatus(OperationCommand cmd, int status) {
		cmd.status = status;
		return print(cmd, OperationCommand.STATUSES[status]);
	}

	public boolean appendStatusMessage(OperationCommand cmd, String message) {
		cmd.messages.add(message);
		return print(cmd, message);
	}

	public boolean appendThrowable(OperationCommand cmd, Throwable throwable) {
		return appendStatusMessage(cmd, throwable.toString());
	}

	private boolean print(OperationCommand cmd, String line) {
		System.out.println("[" + cmd.getDisplayString() + "] " + line); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}
}
