package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXAccessException;
import psdi.util.MXException;

/*This class is used for the PTCOUNTBOOK status handling */
public class PlusTCountBookStatusHandler extends StatusHandler
{

	/**
	 * Held here as well so the transition checks can read countbooknum and status for messages.
	 */
	StatefulMbo parent = null;

	public PlusTCountBookStatusHandler(StatefulMbo sm)
	{
		super(sm);
		parent = sm;

	}
	/**
	 * Allowed current statuses per target: WAPPR from WAPPR, APPR or INPRG; APPR only from WAPPR;
	 * INPRG from WAPPR or APPR; COMP only from INPRG; CAN from WAPPR or APPR.
	 */
	private static final String unapprList = "WAPPR,APPR,INPRG";
	private static final String apprList = "WAPPR";
	private static final String inprgList = "WAPPR,APPR";
	private static final String compList = "INPRG";
	private static final String cancelList = "WAPPR,APPR";

	/**
	 * This method is used to authorize the status change for the CountBook
	 * this method will be invoked from the parent interface and so do not implement this methods
	 * as we want the statuschange to happen anytime irrespective of the workflow GROUP.
	 * **** DO NOT MODIFY this method.
	 */
	public void checkStatusChangeAuthorization(String transition) throws MXException, RemoteException
	{
		//do nothing
	}

	/*This method can be called from canChangeStatus function. possibleStatusChange is called
	 * to make sure that any change is status doesn't portray any backward movement of status as
	 * well as make sure that we do not skip any status in betweem like from wappr to comp, etc*/
	private void possibleStatusChange(String current, String desired) throws MXException, RemoteException
	{

		// The messages show the status stored on the record, not the translated current value.
		Object params[] = new Object[2];
		params[0] = parent.getString("countbooknum");
		params[1] = parent.getString("status");


		// A target status not listed in these branches passes with no check.
		if ((desired.equals("WAPPR")) && unapprList.indexOf(current) == -1)
		{
			throw new MXAccessException("plustcb", "unappr", params);
		}
		else if (desired.equals("APPR") && ("," + apprList + ",").indexOf("," + current + ",") == -1)
		{
			throw new MXAccessException("plustcb", "wappr", params);
		}
		else if (desired.equals("INPRG") && inprgList.indexOf(current) == -1)
		{
			throw new MXAccessException("plustcb", "inprg", params);
		}
		else if (desired.equals("COMP") && compList.indexOf(current) == -1)
		{
			throw new MXAccessException("plustcb", "comp", params);
		}
		else if (desired.equals("CAN") && cancelList.indexOf(current) == -1)
		{
			throw new MXAccessException("plustcb", "can", params);
		}
	}

	/**
	 * This returns the domain value translation for the status. and calls the subsequent 
	 * possibleStatusChange() with the translated values for STATUS field.
	 */
	public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
		// Both values come in as PLUSTCB_STATUS display values and are mapped to internal codes,
		// so the lists above hold internal codes only.
		String current = parent.getTranslator().toInternalString("PLUSTCB_STATUS", currentStatus);
		String desired = parent.getTranslator().toInternalString("PLUSTCB_STATUS", desiredStatus);
		possibleStatusChange(current, desired);

	}

}
