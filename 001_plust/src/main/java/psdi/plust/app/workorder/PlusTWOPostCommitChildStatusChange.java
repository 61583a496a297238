/*
 * Defers a cascade of status changes to a record's children until the record's own change is
 * committed. Merely constructing the object subscribes it to the status-change topics of four
 * record kinds and stores the requested status, date, memo and access modifier. When a post-commit
 * event carries the exact wo instance it was given, it calls changeChildrenStatus on wo and then
 * unsubscribes from all four topics. Events for other objects are ignored and leave the
 * subscriptions in place.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXException;

/**
 * Listens for status change events of work orders, changes, activities and
 * releases. After the commit of the given work order's status change, the
 * status of its children is changed, and the listener unregisters itself.
 */
public class PlusTWOPostCommitChildStatusChange implements EventListener {

	/**
	 * Field initializers run before the constructor body, so registration precedes the assignment
	 * of wo and the status fields; the returned ids are what cancel passes to unregister.
	 */
	private int changeID_WO = MXServer.getEventTopicTree().register(
			"maximo.workorder.statuschange.*", this);

	private int changeID_CHANGE = MXServer.getEventTopicTree().register(
			"maximo.wochange.statuschange.*", this);

	private int changeID_ACTIVITY = MXServer.getEventTopicTree().register(
			"maximo.woactivity.statuschange.*", this);

	private int changeID_RELEASE = MXServer.getEventTopicTree().register(
			"maximo.worelease.statuschange.*", this);

	private String status;
	private String memo;
	private Date asOfDate;
	private long accessModifier;
	private PlusTWORemote wo;
	

	/**
	 * cancel unregisters with these names, which must match the literals passed to register above.
	 */
	private static final String listenedForEvent_WO = "maximo.workorder.statuschange.*";

	private static final String listenedForEvent_CHANGE = "maximo.wochange.statuschange.*";

	private static final String listenedForEvent_ACTIVITY = "maximo.woactivity.statuschange.*";
	
	private static final String listenedForEvent_RELEASE = "maximo.worelease.statuschange.*";

	public PlusTWOPostCommitChildStatusChange(PlusTWORemote wo, String status,
			Date date, String memo, long accessModifier) throws MXException,
			RemoteException {
		this.wo = wo;
		this.status = status;
		this.asOfDate = date;
		this.memo = memo;
		this.accessModifier = accessModifier;
	}

	public void cancel() throws MXException
	{
		MXServer.getEventTopicTree().unregister(listenedForEvent_WO, changeID_WO);
		MXServer.getEventTopicTree().unregister(listenedForEvent_CHANGE, changeID_CHANGE);
		MXServer.getEventTopicTree().unregister(listenedForEvent_ACTIVITY, changeID_ACTIVITY);
		MXServer.getEventTopicTree().unregister(listenedForEvent_RELEASE, changeID_RELEASE);
	}
	
	/**
	 * Always returns true, so every event on the four topics is accepted; filtering by object
	 * happens only in postCommitEventAction.
	 */
	public boolean eventValidate(EventMessage em)
	  throws MXException
	{
		return true;
	}

	/**
	 * Nothing happens before the commit; the cascade waits for the post-commit callback.
	 */
	public void preSaveEventAction(EventMessage em)
			throws MXException {
	}

	public void eventAction(EventMessage em) throws MXException {
	}

	public void postCommitEventAction(EventMessage em) throws MXException {
		try {
			Object eventObject = em.getEventObject();
			
			// This is a reference comparison: only the very object handed to the constructor
			// matches, not another copy of the same record.
			if (eventObject == wo)
				wo.changeChildrenStatus(status, asOfDate, memo, accessModifier);
		} catch (RemoteException re) {
			// A RemoteException is printed and not rethrown; an MXException from
			// changeChildrenStatus still propagates after the finally block runs.
			re.printStackTrace();
		}finally
		{
			// The listener unregisters after the first post-commit event that carries wo,
			// whether or not the status change failed.
			if (em.getEventObject() == wo)
				this.cancel();
		}

	}
}
