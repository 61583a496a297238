/* Stand-in for the host's psdi.server.event.EventTopic: plain, written from the add-on's callers. */
package psdi.server.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import psdi.util.MXException;

/** One topic and its listeners by registration id. */
public class EventTopic
{
	private final String name;
	final Map<Integer, EventListener> listeners = new LinkedHashMap<Integer, EventListener>();

	public EventTopic(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** True when the event's name is the topic's, or the topic ends in * and prefixes it. */
	boolean matches(String eventName)
	{
		if (name.endsWith("*"))
			return eventName.startsWith(name.substring(0, name.length() - 1));
		return name.equals(eventName);
	}

	public void eventAction(EventMessage em) throws MXException
	{
		for (EventListener l : new ArrayList<EventListener>(listeners.values()))
			if (l.eventValidate(em))
			{
				l.preSaveEventAction(em);
				l.eventAction(em);
			}
	}

	public void postCommitEventAction(EventMessage em) throws MXException
	{
		for (EventListener l : new ArrayList<EventListener>(listeners.values()))
			l.postCommitEventAction(em);
	}
}
