/* Stand-in for the host's psdi.server.event.EventMessage: plain, written from the add-on's callers. */
package psdi.server.event;

/** An event: its topic name (maximo.object.add, ...) and the row it is about. */
public class EventMessage
{
	private final String eventName;
	private final Object eventObject;

	public EventMessage(String eventName, Object eventObject)
	{
		this.eventName = eventName;
		this.eventObject = eventObject;
	}

	public String getEventName()
	{
		return eventName;
	}

	public Object getEventObject()
	{
		return eventObject;
	}
}
