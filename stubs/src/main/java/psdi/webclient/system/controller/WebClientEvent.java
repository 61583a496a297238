/* Stand-in for the host's psdi.webclient.system.controller.WebClientEvent: plain, written from the add-on's callers. */
package psdi.webclient.system.controller;

import java.util.HashMap;

/**
 * One event of the web client: its type names the bean method that handles it (SAVE, STATUS,
 * execute...; dialogok, dialogcancel, dialogclose and gototab are handled by the session), its
 * target is the control, page or bean it is aimed at.
 */
public class WebClientEvent
{
	private final String type;
	private final String targetId;
	private final Object value;
	private final SessionContext sessionContext;
	private ControlHandler sourceControl;
	private int row = -1;
	/** The answer to the message box the event raised: -1 while none was given, else 2, 4, 8 or 16. */
	private int messageReturn = -1;
	private final HashMap<String, Object> parameters = new HashMap<String, Object>();

	public WebClientEvent(String type, String targetId, Object value, SessionContext sessionContext)
	{
		this.type = type;
		this.targetId = targetId;
		this.value = value;
		this.sessionContext = sessionContext;
	}

	public String getType()
	{
		return type;
	}

	public String getTargetId()
	{
		return targetId;
	}

	public Object getValue()
	{
		return value;
	}

	public String getValueString()
	{
		return value == null ? null : value.toString();
	}

	public SessionContext getSessionContext()
	{
		return sessionContext;
	}

	/** The control the user acted on; null for events the code builds. */
	public ControlHandler getSourceControl()
	{
		return sourceControl;
	}

	public void setSourceControl(ControlHandler sourceControl)
	{
		this.sourceControl = sourceControl;
	}

	/** The table row the event is about, or -1. */
	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getMessageReturn()
	{
		return messageReturn;
	}

	public void setMessageReturn(int messageReturn)
	{
		this.messageReturn = messageReturn;
	}

	public void addParameter(String name, Object parameter)
	{
		parameters.put(name, parameter);
	}
}
