/* Stand-in for the host's psdi.webclient.system.controller.ControlHandler: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.util.HashMap;

/**
 * A control of a page (a field, a button, a table...): its id, the control it sits in and its
 * properties, such as datasrc (the id of the bean it shows) and dataattribute (the attribute).
 */
public class ControlHandler
{
	private final String id;
	private final ControlHandler parent;
	private final Properties properties = new Properties();

	public ControlHandler(String id, ControlHandler parent)
	{
		this.id = id;
		this.parent = parent;
	}

	public String getId()
	{
		return id;
	}

	public ControlHandler getParent()
	{
		return parent;
	}

	public Properties getProperties()
	{
		return properties;
	}

	/** The properties of a control, by name. */
	public static class Properties extends HashMap<String, String>
	{
		public String getString(String name)
		{
			return get(name);
		}

		public String getString(String name, String defaultValue)
		{
			String value = get(name);
			return value == null ? defaultValue : value;
		}
	}
}
