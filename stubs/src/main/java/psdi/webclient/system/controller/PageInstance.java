/* Stand-in for the host's psdi.webclient.system.controller.PageInstance: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.util.HashMap;

/** An open page of an application (its main page or a dialog) with the values set on it. */
public class PageInstance
{
	private final String id;
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public PageInstance(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public Object get(String key)
	{
		return values.get(key);
	}

	public void put(String key, Object value)
	{
		values.put(key, value);
	}
}
