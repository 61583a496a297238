/* Stand-in for the host's psdi.webclient.system.controller.EventQueue: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.util.LinkedList;

/** The events waiting to be handled after the current one, first in first out. */
public class EventQueue
{
	private final LinkedList<WebClientEvent> events = new LinkedList<WebClientEvent>();

	/** The next event, left in the queue; null when the queue is empty. */
	public WebClientEvent peek()
	{
		return events.peekFirst();
	}

	/** Takes the next event out of the queue; null when the queue is empty. */
	public WebClientEvent pop()
	{
		return events.pollFirst();
	}

	/** Puts an event at the head of the queue, so it is the next one handled. */
	public void push(WebClientEvent event)
	{
		events.addFirst(event);
	}

	/** Puts an event at the end of the queue. */
	public void add(WebClientEvent event)
	{
		events.addLast(event);
	}
}
