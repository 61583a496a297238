/* Stand-in for the host's psdi.server.event.EventTopicTree: plain, written from the add-on's callers. */
package psdi.server.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import psdi.util.MXException;

/** The topics listeners registered for; saves send their events through it. */
public class EventTopicTree
{
	private final Map<String, EventTopic> topics = new LinkedHashMap<String, EventTopic>();
	private int nextId = 1;

	public synchronized int register(String topic, EventListener l)
	{
		EventTopic t = topics.get(topic);
		if (t == null)
			topics.put(topic, t = new EventTopic(topic));
		int id = nextId++;
		t.listeners.put(Integer.valueOf(id), l);
		return id;
	}

	public synchronized void unregister(String topic, int id)
	{
		EventTopic t = topics.get(topic);
		if (t != null)
			t.listeners.remove(Integer.valueOf(id));
	}

	/** The topic named exactly (a new one with no listeners when none is registered). */
	public synchronized EventTopic findEventTopic(String name)
	{
		EventTopic t = topics.get(name);
		if (t == null)
			topics.put(name, t = new EventTopic(name));
		return t;
	}

	private synchronized List<EventTopic> matching(String eventName)
	{
		List<EventTopic> r = new ArrayList<EventTopic>();
		for (EventTopic t : topics.values())
			if (t.matches(eventName))
				r.add(t);
		return r;
	}

	/** Before the commit of the save that raised it. */
	public void eventAction(EventMessage em) throws MXException
	{
		for (EventTopic t : matching(em.getEventName()))
			t.eventAction(em);
	}

	/** After the commit. */
	public void postCommitEventAction(EventMessage em) throws MXException
	{
		for (EventTopic t : matching(em.getEventName()))
			t.postCommitEventAction(em);
	}
}
