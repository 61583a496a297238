/* Stand-in for the host's psdi.webclient.system.controller.SessionContext: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.security.UserInfo;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;

/**
 * One user's web client session: the server session, the current application, the event being
 * handled, the queue of events that follow it and the warnings and messages shown to the user.
 * Long operations run at once, in the thread of the event that starts them.
 */
public class SessionContext
{
	private final MXSession mxSession;
	private AppInstance currentApp;
	private WebClientEvent currentEvent;
	private final EventQueue eventQueue = new EventQueue();
	private final ArrayList warnings = new ArrayList();
	private final Request request = new Request();
	private boolean longOpStarted;
	private boolean longOpCompleted;
	/** The questions the user was asked while handling the current action, not yet done with. */
	private final ArrayList<String> questions = new ArrayList<String>();

	public SessionContext(MXSession mxSession)
	{
		this.mxSession = mxSession;
	}

	public MXSession getMXSession()
	{
		return mxSession;
	}

	public UserInfo getUserInfo() throws MXException, RemoteException
	{
		return mxSession.getUserInfo();
	}

	public AppInstance getCurrentApp()
	{
		return currentApp;
	}

	public void setCurrentApp(AppInstance app)
	{
		currentApp = app;
	}

	public String getCurrentAppId()
	{
		return currentApp == null ? null : currentApp.getId();
	}

	public String getCurrentPageId()
	{
		return currentApp == null ? null : currentApp.getCurrentPageId();
	}

	public WebClientEvent getCurrentEvent()
	{
		return currentEvent;
	}

	public void setCurrentEvent(WebClientEvent event)
	{
		currentEvent = event;
	}

	/** The control the current event came from; for an event the code built, its target. */
	public ControlHandler getCurrentEventHandler()
	{
		if (currentEvent == null)
			return null;
		if (currentEvent.getSourceControl() != null)
			return currentEvent.getSourceControl();
		ControlHandler target = new ControlHandler(currentEvent.getTargetId(), currentApp == null ? null : currentApp.getAppHandler());
		target.getProperties().put("datasrc", currentEvent.getTargetId());
		return target;
	}

	public EventQueue getEventQueue()
	{
		return eventQueue;
	}

	/** Queues an event to be handled after the current one. */
	public void queueEvent(WebClientEvent event)
	{
		eventQueue.add(event);
	}

	/** Asks for the page to be drawn again once the current event is handled; the stand-in has no page to draw. */
	public void queueRefreshEvent()
	{
	}

	/** The warnings and messages to show the user, oldest first. */
	public ArrayList getWarnings()
	{
		return warnings;
	}

	public void addWarning(MXException warning)
	{
		warnings.add(warning);
	}

	public Request getRequest()
	{
		return request;
	}

	/**
	 * Starts the long operation of a bean's method. The stand-in runs it at once: the caller does
	 * the work when this returns true, and haslongOpCompleted is then true for the rest of the event.
	 */
	public boolean runLongOp(DataBean bean, String methodName)
	{
		longOpStarted = true;
		longOpCompleted = true;
		return true;
	}

	/**
	 * Starts the long operation of an event: the event is handled again by the bean, now with
	 * haslongOpStarted true, and the operation has completed when this returns.
	 */
	public boolean runLongOp(DataBean bean, WebClientEvent event) throws MXException, RemoteException
	{
		longOpStarted = true;
		try
		{
			bean.callMethod(event);
		}
		catch (NoSuchMethodException e)
		{
			// nothing handles the event
		}
		longOpCompleted = true;
		return true;
	}

	public boolean haslongOpStarted()
	{
		return longOpStarted;
	}

	public boolean haslongOpCompleted()
	{
		return longOpCompleted;
	}

	/**
	 * The host's entry for one user action: handles the event, then every event queued while
	 * handling it. Returns the result of the event's handler (0 when nothing handles it). A question
	 * (MXApplicationYesNoCancelException) ends the action; the user posts the answer under its id
	 * and sends the event again. Once an action ends without a new question, the answers are cleared.
	 */
	public int handleEvent(WebClientEvent event) throws MXException, RemoteException
	{
		longOpStarted = false;
		longOpCompleted = false;
		int ret;
		try
		{
			ret = dispatch(event);
			for (WebClientEvent next = eventQueue.pop(); next != null; next = eventQueue.pop())
				dispatch(next);
		}
		catch (MXApplicationYesNoCancelException e)
		{
			questions.add(e.getId());
			throw e;
		}
		for (String id : questions)
			MXApplicationYesNoCancelException.postUserInput(id, MXApplicationYesNoCancelException.NULL, getUserInfo());
		questions.clear();
		return ret;
	}

	/**
	 * Handles one event in the current app: gototab changes the tab, dialogclose closes the page;
	 * any other event goes to the method named after its type on the bean its target names (the
	 * app bean when no bean has that id). A dialog's OK or cancel closes the dialog once handled.
	 */
	private int dispatch(WebClientEvent event) throws MXException, RemoteException
	{
		AppInstance app = currentApp;
		String type = event.getType();
		String target = event.getTargetId();
		if ("gototab".equals(type))
		{
			app.setCurrentTab(event.getValueString());
			return 1;
		}
		if ("dialogclose".equals(type))
		{
			app.closePage(target);
			return 1;
		}
		DataBean bean = target == null ? null : app.getDataBean(target);
		if (bean == null)
			bean = app.getAppBean();
		WebClientEvent previous = currentEvent;
		currentEvent = event;
		try
		{
			int ret = bean.callMethod(event);
			if (ret != 0 && ("dialogok".equals(type) || "dialogcancel".equals(type)))
				app.closePage(target);
			// the bean lets the event go on (2): an event named after one of the app's dialogs opens it
			else if (ret == 2 && app.isDialog(type))
				app.openPage(type);
			return ret;
		}
		catch (NoSuchMethodException e)
		{
			return 0;
		}
		finally
		{
			currentEvent = previous;
		}
	}

	/** The parameters of the request being handled. */
	public static class Request
	{
		private final HashMap<String, String> parameters = new HashMap<String, String>();

		public String getParameter(String name)
		{
			return parameters.get(name);
		}

		public void setParameter(String name, String value)
		{
			parameters.put(name, value);
		}
	}
}
