/* Stand-in for the host's psdi.app.workorder.WOStatusHandler: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

/** Status changes of a work order (WOSTATUS): STATUS and STATUSDATE; CLOSE and CAN put it in history. */
public class WOStatusHandler extends StatusHandler
{
	public WOStatusHandler(StatefulMbo sm)
	{
		super(sm);
	}

	public void changeStatus(String currentStatus, String desiredStatus, Date asOfDate, String memo) throws MXException, RemoteException
	{
		super.changeStatus(currentStatus, desiredStatus, asOfDate, memo);
		String maxStatus = getMbo().getTranslator().toInternalString("WOSTATUS", desiredStatus, getMbo());
		if ("CLOSE".equals(maxStatus) || "CAN".equals(maxStatus))
			getMbo().setValue("historyflag", true, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
