/*
 * Status handler for variation requests that hands each change to a PlusTWOStatusHandlerCommon
 * delegate and then does follow-up work by the target's internal status. Completing or starting
 * sets the status of non-operator dispatch assignments, and cancelling cascades to child requests.
 * callSuper_changeStatus exposes the base WOStatusHandler logic, which the override itself does
 * not call.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WOStatusHandler;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

@SuppressWarnings("unused")
public class PlusTVRStatusHandler extends WOStatusHandler implements PlusTWOStatusHandlerWithDelegate
{
	StatefulMbo parent = null;
	PlusTWOStatusHandlerCommon delegate = null;

	public PlusTVRStatusHandler(StatefulMbo sm)
	{
		super(sm);
		parent = sm;
		delegate = new PlusTWOStatusHandlerCommon(this, parent);
	}
	
	/**
	 * The delegate runs first; follow-up goes by internal value, so any synonym of COMP, CAN or
	 * INPRG triggers the same step, and other targets get none.
	 */
	public void changeStatus(String currentStatus, String desiredStatus, Date asOfDate, String memo) throws MXException, RemoteException
	{
		delegate.changeStatus(currentStatus, desiredStatus, asOfDate, memo);
		String currentMaxStatus = parent.getTranslator().toInternalString(parent.getStatusListName(), currentStatus);
		String desiredMaxStatus = parent.getTranslator().toInternalString(parent.getStatusListName(), desiredStatus);
		
		if (desiredMaxStatus.equals("COMP"))
		{
			complete();
		}
		else if (desiredMaxStatus.equals("CAN")) 
		{
			cancel(currentMaxStatus, desiredStatus, asOfDate, memo);
		}
		else if (desiredMaxStatus.equals("INPRG") )
		{	
			start();
		}

	}
	
	/**
	 * Only children in WAPPR, APPR or with no status get the parent's target status; a failing
	 * child becomes a warning on the parent's set, so the remaining children and the parent's
	 * cancel still proceed.
	 */
	protected void cancel(String currentMaxStatus, String desiredStatus, Date asOfDate, String memo) throws RemoteException, MXException
	{
		MboSetRemote children = parent.getMboSet("PLUSTASSOCVR");
		for ( StatefulMboRemote child = (StatefulMboRemote) children.moveFirst(); child != null; child = (StatefulMboRemote) children.moveNext() )
		{
			try
			{
				String childStatus = child.getInternalStatus();
				if ( childStatus == null || childStatus.equals("WAPPR") || childStatus.equals("APPR"))
				{	
					child.changeStatus(desiredStatus, asOfDate, memo);
				}	 
			}
			catch (MXException e)
			{
				((MboSet) parent.getThisMboSet()).addWarning(e);
			}
		}
	}
	
	/**
	 * Assignments with operator set keep their status; the rest get the default external value of
	 * COMPLETE in ASSTAT, set with NOACCESSCHECK.
	 */
	protected void complete() throws RemoteException, MXException
	{
		MboSetRemote plustDispAssignSet = parent.getMboSet("PLUSTDISPASSIGN");
		for ( MboRemote plustDispAssign = plustDispAssignSet.moveFirst();plustDispAssign != null; plustDispAssign = plustDispAssignSet.moveNext() )
		{
			if ( !plustDispAssign.getBoolean("operator") )
			{
				plustDispAssign.setValue("status", parent.getTranslator().toExternalDefaultValue("ASSTAT","COMPLETE",plustDispAssign), MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	/**
	 * Same as complete, but with the STARTED value.
	 */
	protected void start() throws RemoteException, MXException
	{
		MboSetRemote plustDispAssignSet = parent.getMboSet("PLUSTDISPASSIGN");
		for ( MboRemote plustDispAssign = plustDispAssignSet.moveFirst(); plustDispAssign != null; plustDispAssign = plustDispAssignSet.moveNext() )
		{
			if ( !plustDispAssign.getBoolean("operator") )
			{
				plustDispAssign.setValue("status", parent.getTranslator().toExternalDefaultValue("ASSTAT","STARTED",plustDispAssign), MboConstants.NOACCESSCHECK);
			}
		}
	}
	
	
    public void callSuper_changeStatus(String currentStatus, String desiredStatus, Date asOfDate, String memo) throws MXException, RemoteException
    {
        super.changeStatus(currentStatus, desiredStatus, asOfDate, memo);
    }
	
}
