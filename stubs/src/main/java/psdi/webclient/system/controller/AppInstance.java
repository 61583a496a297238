/* Stand-in for the host's psdi.webclient.system.controller.AppInstance: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.beans.ResultsBean;

/**
 * One open application of a session: its app bean (id MAINRECORD) and results bean, the other
 * beans of its tabs and dialogs, its stack of open pages and its current tab.
 * <p>
 * The beans come from the data file beans.properties on the class path. The entry "&lt;APP&gt;"
 * names the app bean class and the app's main object; an entry "&lt;APP&gt;.&lt;bean id&gt;" names a
 * bean's class, then, as name=value words, where its rows come from (object=OBJECT, or
 * parent=BEAN ID with rel=RELATIONSHIP, or parent=BEAN ID alone to show the parent's rows) and the
 * tab or dialog it sits on (page=ID). A bean is made the first time it is asked for while its page
 * is open; a bean without a page can be made at any time.
 */
public class AppInstance
{
	private static Map<String, String> definitions;

	private final String id;
	private final SessionContext sessionContext;
	private final HashMap<String, DataBean> beans = new HashMap<String, DataBean>();
	private final HashMap<String, String> beanPages = new HashMap<String, String>();
	private final Stack<PageInstance> pageStack = new Stack<PageInstance>();
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private final HashMap<String, ControlHandler> controls = new HashMap<String, ControlHandler>();
	private final ControlHandler appHandler;
	private final AppBean appBean;
	private final ResultsBean resultsBean;
	private String currentTab = "list";

	/** Opens an app in the session and makes it the current one; it starts on its list tab. */
	public AppInstance(SessionContext sessionContext, String appId) throws MXException, RemoteException
	{
		this.id = appId.toUpperCase();
		this.sessionContext = sessionContext;
		appHandler = new ControlHandler(id.toLowerCase(), null);
		pageStack.push(new PageInstance(id.toLowerCase()));
		sessionContext.setCurrentApp(this);
		Map<String, String> def = definition(id);
		if (def == null)
			throw new MXApplicationException("system", "noapp", new String[] {id});
		HashMap<String, String> resultsDef = new HashMap<String, String>();
		resultsDef.put("class", ResultsBean.class.getName());
		resultsDef.put("object", def.get("object"));
		resultsBean = (ResultsBean) create("results_showlist", resultsDef);
		appBean = (AppBean) create("MAINRECORD", def);
		appBean.initializeApp();
	}

	public String getId()
	{
		return id;
	}

	public AppBean getAppBean()
	{
		return appBean;
	}

	public ResultsBean getResultsBean()
	{
		return resultsBean;
	}

	/**
	 * The bean with the given id: one already made, or a new one when the data file defines it and
	 * its page is open; null otherwise.
	 */
	public DataBean getDataBean(String beanId)
	{
		if (beanId == null)
			return null;
		DataBean bean = beans.get(beanId.toLowerCase());
		if (bean != null)
			return bean;
		Map<String, String> def = definition(id + "." + beanId);
		if (def == null || !isPageOpen(def.get("page")))
			return null;
		try
		{
			return create(beanId, def);
		}
		catch (Exception e)
		{
			throw AppInstance.<RuntimeException>rethrow(e);
		}
	}

	/** Makes, sets up and initializes a bean from its definition. */
	private DataBean create(String beanId, Map<String, String> def) throws MXException, RemoteException
	{
		DataBean bean;
		try
		{
			bean = (DataBean) Class.forName(def.get("class")).newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new MXApplicationException("system", "beanclass", new String[] {def.get("class")}, e);
		}
		bean.setId(beanId);
		if (def.get("parent") != null)
			bean.setParent(getDataBean(def.get("parent")), def.get("rel"));
		bean.setMboName(def.get("object"));
		beans.put(beanId.toLowerCase(), bean);
		beanPages.put(beanId.toLowerCase(), def.get("page"));
		bean.setupBean(sessionContext);
		bean.initializeBean();
		return bean;
	}

	/** Whether the app has a dialog of that id: a bean of that id that sits on the page of that id. */
	public boolean isDialog(String pageId)
	{
		Map<String, String> def = definition(id + "." + pageId);
		return def != null && pageId.equalsIgnoreCase(def.get("page"));
	}

	private boolean isPageOpen(String page)
	{
		if (page == null || page.equalsIgnoreCase(currentTab))
			return true;
		for (PageInstance open : pageStack)
			if (open.getId().equalsIgnoreCase(page))
				return true;
		return false;
	}

	/** Opens a page (a dialog) on top of the others. */
	public void openPage(String pageId)
	{
		pageStack.push(new PageInstance(pageId));
	}

	/** Closes the top-most open page with that id, with the beans that sit on it; the main page stays. */
	public void closePage(String pageId)
	{
		if (pageId == null)
			return;
		for (int i = pageStack.size() - 1; i > 0; i--)
		{
			if (pageStack.get(i).getId().equalsIgnoreCase(pageId))
			{
				pageStack.remove(i);
				for (Iterator<Map.Entry<String, String>> it = beanPages.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry<String, String> entry = it.next();
					if (pageId.equalsIgnoreCase(entry.getValue()) || pageId.equalsIgnoreCase(entry.getKey()))
					{
						beans.remove(entry.getKey());
						it.remove();
					}
				}
				return;
			}
		}
	}

	public PageInstance getCurrentPage()
	{
		return pageStack.peek();
	}

	public String getCurrentPageId()
	{
		return pageStack.peek().getId();
	}

	/** The open pages, the app's main page first. */
	public Stack getPageStack()
	{
		return pageStack;
	}

	public void setCurrentTab(String tab)
	{
		currentTab = tab;
	}

	public boolean onListTab()
	{
		return "list".equalsIgnoreCase(currentTab);
	}

	/** The handler of the app itself: it shows the app bean. */
	public ControlHandler getAppHandler()
	{
		return appHandler;
	}

	public void addControl(ControlHandler control)
	{
		controls.put(control.getId().toLowerCase(), control);
	}

	public ControlHandler findControl(String controlId)
	{
		return controlId == null ? null : controls.get(controlId.toLowerCase());
	}

	/** A value the app holds for the request, such as an uploaded file. */
	public Object get(String key)
	{
		return values.get(key);
	}

	public void put(String key, Object value)
	{
		values.put(key, value);
	}

	/** Apps of the stand-in are never opened from another app's link. */
	public boolean inAppLinkMode()
	{
		return false;
	}

	/** The stand-in lets the session's user save in every app. */
	public boolean hasSaveAccess()
	{
		return true;
	}

	/** The words of a definition: "class", then each name=value word. */
	private static Map<String, String> definition(String key)
	{
		String value = definitions().get(key.toLowerCase());
		if (value == null)
			return null;
		HashMap<String, String> def = new HashMap<String, String>();
		String[] words = value.trim().split("\\s+");
		def.put("class", words[0]);
		for (int i = 1; i < words.length; i++)
		{
			int eq = words[i].indexOf('=');
			def.put(words[i].substring(0, eq), words[i].substring(eq + 1));
		}
		return def;
	}

	private static synchronized Map<String, String> definitions()
	{
		if (definitions == null)
		{
			Properties file = new Properties();
			try (InputStream in = AppInstance.class.getClassLoader().getResourceAsStream("beans.properties"))
			{
				if (in != null)
					file.load(in);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			definitions = new HashMap<String, String>();
			for (String name : file.stringPropertyNames())
				definitions.put(name.toLowerCase(), file.getProperty(name));
		}
		return definitions;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
