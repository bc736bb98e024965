package org.eclipse.datatools.sqltools.internal.tabledataeditor.query.execute;

import java.sql.Connection;

import org.eclipse.datatools.sqltools.result.OperationCommand;

/**
 * Stand-in for DTP's query output helper: it ties a connection's output to a results view item.
 * Nothing in this plug-in reads it back.
 */
public class QueryOutputHelper {

	private final Connection connection;

	private OperationCommand outputItem;

	private boolean updateOutputItemStatus = true;

	public QueryOutputHelper(Connection connection) {
		this.connection = connection;
	}

	public void setOutputItem(OperationCommand outputItem) {
		this.outputItem = outputItem;
	}

	public void setUpdateOutputItemStatus(boolean updateOutputItemStatus) {
		this.updateOutputItemStatus = updateOutputItemStatus;
	}
}
