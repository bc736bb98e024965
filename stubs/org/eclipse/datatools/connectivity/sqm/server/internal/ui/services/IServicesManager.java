package org.eclipse.datatools.connectivity.sqm.server.internal.ui.services;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the Data Source Explorer's services: its refresh service hands a refreshed object
 * to the explorer windows that listen, and they reload that node from the catalog.
 */
public class IServicesManager {

	public static final IServicesManager INSTANCE = new IServicesManager();

	private final RefreshService refreshService = new RefreshService();

	public RefreshService getServerExplorerRefreshService() {
		return refreshService;
	}

	public static class RefreshService {

		private final List<Consumer<Object>> listeners = new ArrayList<Consumer<Object>>();

		public void addListener(Consumer<Object> listener) {
			listeners.add(listener);
		}

		public void refresh(Object object) {
			for (Consumer<Object> listener : listeners) {
				listener.accept(object);
			}
		}
	}
}
