/* Stand-in for the host's psdi.webclient.system.controller.Utility: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.util.Collection;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** Helpers of the web client: finding beans, showing messages and warnings, sending events. */
public class Utility
{
	/** The bean with the given id in the session's current app, or null. */
	public static DataBean getDataBean(SessionContext sessionContext, String beanId)
	{
		return sessionContext.getCurrentApp().getDataBean(beanId);
	}

	/**
	 * The bean a control shows: the bean its datasrc names, else the data source of the control it
	 * sits in, else the app bean.
	 */
	public static DataBean getDataSource(SessionContext sessionContext, ControlHandler control)
	{
		AppInstance app = sessionContext.getCurrentApp();
		for (ControlHandler c = control; c != null; c = c.getParent())
		{
			DataBean bean = app.getDataBean(c.getProperties().getString("datasrc"));
			if (bean != null)
				return bean;
		}
		return app.getAppBean();
	}

	/** Shows a message box: the message goes to the session's list of messages for the user. */
	public static void showMessageBox(WebClientEvent event, String group, String key, Object[] params)
	{
		showMessageBox(event, new MXApplicationException(group, key, params));
	}

	/** Shows an error or message; an error that is not an MXException is shown as a system error. */
	public static void showMessageBox(WebClientEvent event, Throwable error)
	{
		MXException message = error instanceof MXException ? (MXException) error
				: new MXApplicationException("system", "remoteexception", error);
		if (event != null && event.getSessionContext() != null)
			event.getSessionContext().addWarning(message);
	}

	/** Adds warnings to the session, to be shown to the user. */
	public static void addMXWarnings(SessionContext sessionContext, MXException[] warnings)
	{
		for (MXException warning : warnings)
			sessionContext.addWarning(warning);
	}

	public static void addMXWarnings(SessionContext sessionContext, Collection warnings)
	{
		for (Object warning : warnings)
			sessionContext.addWarning((MXException) warning);
	}

	/** Shows the session's warnings: the stand-in's page is the session's warning list itself. */
	public static void handleMXWarnings(SessionContext sessionContext)
	{
	}

	/** Sends an event to be handled next, before any queued one. */
	public static void sendEvent(WebClientEvent event)
	{
		event.getSessionContext().getEventQueue().push(event);
	}

	public static boolean isNull(String value)
	{
		return value == null || value.trim().length() == 0;
	}
}
