package standin;

import com.ibm.datatools.server.xml.schema.XMLSchemaPlugin;
import com.ibm.db.models.db2.DB2XMLSchema;
import com.ibm.db.models.db2.DB2XMLSchemaDocument;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.datatools.connectivity.sqm.server.internal.ui.services.IServicesManager;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.internal.navigator.extensions.CommonActionExtensionSite;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.objenesis.ObjenesisStd;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the plug-in's host, the Data Source Explorer of a DTP workbench with DB2 catalog
 * support. It starts the activator, opens an LUW and a z/OS database of the DB2 stand-in from SQL
 * scripts (the arguments, or stubs/luw.sql and stubs/zos.sql), and shows them in a tree whose
 * context menu and properties come from the classes that plugin.xml names.
 */
public class Explorer {

	static final String PLUGIN_ID = "com.ibm.datatools.server.xml.schema"; //$NON-NLS-1$

	private static TabbedPropertySheetPage propertySheetPage;

	// plugin.xml, read once
	private static Document pluginXml;

	public static void main(String[] args) throws Exception {
		startPlugin();
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Data Source Explorer"); //$NON-NLS-1$
		shell.setLayout(new FillLayout());
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		TreeViewer tree = new TreeViewer(sash);
		tree.setContentProvider(new CatalogContentProvider());
		tree.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((SQLObject) element).getName();
			}
		});
		tree.setInput(new Database[] {
				DB2Server.open("LUW", script(args, 0, "stubs/luw.sql"), false), //$NON-NLS-1$ //$NON-NLS-2$
				DB2Server.open("ZOS", script(args, 1, "stubs/zos.sql"), true) }); //$NON-NLS-1$ //$NON-NLS-2$
		IServicesManager.INSTANCE.getServerExplorerRefreshService().addListener(tree::refresh);

		List<CommonActionProvider> providers = createActionProviders();
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> fillContextMenu(providers, m, tree.getSelection()));
		tree.getControl().setMenu(menu.createContextMenu(tree.getControl()));

		CTabFolder properties = new CTabFolder(sash, SWT.NONE);
		tree.addSelectionChangedListener(e -> showProperties(properties, e.getSelection()));
		shell.setSize(1000, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Starts the activator as OSGi would, with a bundle context whose bundle answers the plug-in's
	 * symbolic name.
	 */
	public static void startPlugin() throws Exception {
		if (XMLSchemaPlugin.getDefault() == null) {
			Bundle bundle = (Bundle) Proxy.newProxyInstance(Explorer.class.getClassLoader(),
					new Class<?>[] { Bundle.class }, (p, m, a) -> "getSymbolicName".equals(m.getName()) ? PLUGIN_ID : null); //$NON-NLS-1$
			BundleContext context = (BundleContext) Proxy.newProxyInstance(Explorer.class.getClassLoader(),
					new Class<?>[] { BundleContext.class }, (p, m, a) -> "getBundle".equals(m.getName()) ? bundle : null); //$NON-NLS-1$
			new XMLSchemaPlugin().start(context);
		}
	}

	/**
	 * The action providers that plugin.xml names, each created and initialised once.
	 */
	public static List<CommonActionProvider> createActionProviders() throws Exception {
		List<CommonActionProvider> providers = new ArrayList<CommonActionProvider>();
		for (Element element : extensions("actionProvider")) { //$NON-NLS-1$
			CommonActionProvider provider = (CommonActionProvider) create(element);
			// the navigator's own site needs a running navigator service: the providers get one
			// allocated without it
			provider.init(new ObjenesisStd().newInstance(CommonActionExtensionSite.class));
			providers.add(provider);
		}
		return providers;
	}

	/**
	 * Fills the context menu for the selection: an additions group, then every provider's entries.
	 */
	public static void fillContextMenu(List<CommonActionProvider> providers, IMenuManager menu, ISelection selection) {
		menu.add(new GroupMarker("additions")); //$NON-NLS-1$
		for (CommonActionProvider provider : providers) {
			provider.setContext(new ActionContext(selection));
			provider.fillContextMenu(menu);
		}
	}

	/**
	 * Replaces the folder's tabs with one tab per property tab of plugin.xml that has sections for
	 * the selected object, each section created, given the selection and refreshed.
	 */
	public static void showProperties(CTabFolder folder, ISelection selection) {
		for (CTabItem item : folder.getItems()) {
			item.getControl().dispose();
			item.dispose();
		}
		Object selected = ((IStructuredSelection) selection).getFirstElement();
		for (Element tab : extensions("propertyTab")) { //$NON-NLS-1$
			Composite page = null;
			for (Element section : extensions("propertySection")) { //$NON-NLS-1$
				if (!section.getAttribute("tab").equals(tab.getAttribute("id")) || !isInput(section, selected)) { //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				if (page == null) {
					CTabItem item = new CTabItem(folder, SWT.NONE);
					item.setText(tab.getAttribute("label")); //$NON-NLS-1$
					page = new Composite(folder, SWT.NONE);
					page.setLayout(new FillLayout(SWT.VERTICAL));
					item.setControl(page);
				}
				ISection propertySection = (ISection) create(section);
				propertySection.createControls(page, getPropertySheetPage());
				propertySection.setInput(null, selection);
				propertySection.refresh();
			}
		}
		folder.setSelection(0);
	}

	/**
	 * TabbedPropertySheetPage reads the extension registry in its constructor, so the sections get
	 * a page allocated without it, whose only task is to hand out a widget factory.
	 */
	static TabbedPropertySheetPage getPropertySheetPage() {
		if (propertySheetPage == null) {
			PropertySheetPage page = new ObjenesisStd().newInstance(PropertySheetPage.class);
			page.factory = new TabbedPropertySheetWidgetFactory();
			propertySheetPage = page;
		}
		return propertySheetPage;
	}

	private static class PropertySheetPage extends TabbedPropertySheetPage {

		TabbedPropertySheetWidgetFactory factory;

		PropertySheetPage() {
			super(null);
		}

		public TabbedPropertySheetWidgetFactory getWidgetFactory() {
			return factory;
		}
	}

	private static boolean isInput(Element section, Object selected) {
		NodeList inputs = section.getElementsByTagName("input"); //$NON-NLS-1$
		for (int i = 0; i < inputs.getLength(); i++) {
			try {
				if (Class.forName(((Element) inputs.item(i)).getAttribute("type")).isInstance(selected)) { //$NON-NLS-1$
					return true;
				}
			} catch (ClassNotFoundException e) {
				// a type this host does not have selects nothing
			}
		}
		return false;
	}

	/**
	 * The elements of plugin.xml with the given tag. The plug-in's classes come first on the class
	 * path, so its plugin.xml is found before those of the platform's jars.
	 */
	private static List<Element> extensions(String tag) {
		if (pluginXml == null) {
			try {
				pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(XMLSchemaPlugin.class.getResource("/plugin.xml").toString()); //$NON-NLS-1$
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		NodeList nodes = pluginXml.getElementsByTagName(tag);
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	private static Object create(Element element) {
		try {
			return Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String script(String[] args, int index, String defaultPath) throws Exception {
		return new String(Files.readAllBytes(Paths.get(args.length > index ? args[index] : defaultPath)), "UTF-8"); //$NON-NLS-1$
	}

	/**
	 * Databases hold schemas (LUW) or XML schemas (z/OS), schemas hold XML schemas, and XML schemas
	 * hold their documents, all read from the catalog when a node is opened or refreshed.
	 */
	private static class CatalogContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			return (Object[]) input;
		}

		public Object[] getChildren(Object parent) {
			try {
				if (parent instanceof Database && !DB2Server.ZOS.equals(((Database) parent).getVendor())) {
					return ((Database) parent).getSchemas().toArray();
				}
				if (parent instanceof Database || parent instanceof Schema) {
					return DB2Server.getXMLSchemas((SQLObject) parent).toArray();
				}
				return ((DB2XMLSchema) parent).getXmlSchemaDocs().toArray();
			} catch (java.sql.SQLException e) {
				throw new IllegalStateException(e);
			}
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return !(element instanceof DB2XMLSchemaDocument);
		}
	}
}
