package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXAccessException;
import psdi.util.MXException;

/**
 * Status Handler for Component Code status
 * rules out status change from Active to Draft or Inactive while the component is in use
 */
public class PlusTCompStatusHandler extends StatusHandler
{
	private StatefulMbo parent = null;

	public PlusTCompStatusHandler(StatefulMbo sm)
	{
		super(sm);
		parent = sm;	
	}
	
	public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
		// Statuses are compared by their internal values, so any external synonym of ACTIVE, DRAFT
		// or INACTIVE is matched as well.
		String currentMaxStatus=parent.getTranslator().toInternalString("PLUSTCOMPSTATUS",currentStatus);
		String desiredMaxStatus=parent.getTranslator().toInternalString("PLUSTCOMPSTATUS",desiredStatus);
		
		// Only a move out of ACTIVE into DRAFT or INACTIVE is checked here. Every other transition
		// passes.
		if (currentMaxStatus.equals("ACTIVE") && (desiredMaxStatus.equals("DRAFT") || desiredMaxStatus.equals("INACTIVE")) && isCompInUse())
		{
			Object params[] =
			{
				parent.getString("component"),desiredStatus
			};
			throw new MXAccessException("plustcomp", "plustcompInUse", params);
		}
	
	}

	private boolean isCompInUse()
	{
		
		boolean inUse=false;
		
		// no usage checks are made, so a component is never reported as in use
		return inUse;
	
	}
	
	
	
	/**
	 * No authorization check is made for any desired status.
	 */
	public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
	{
		
	}
	
	
	public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws
		MXException, RemoteException
	{
		parent.setValue("status", desiredStatus, 11L);

	}

}
