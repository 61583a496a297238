/* Stand-in for the host's psdi.server.event.EventListener: plain, written from the add-on's callers. */
package psdi.server.event;

import psdi.util.MXException;

/** Told about the events of the topics it registered for. */
public interface EventListener
{
	boolean eventValidate(EventMessage em) throws MXException;

	void preSaveEventAction(EventMessage em) throws MXException;

	void eventAction(EventMessage em) throws MXException;

	void postCommitEventAction(EventMessage em) throws MXException;
}
