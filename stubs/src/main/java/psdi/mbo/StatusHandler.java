/* Stand-in for the host's psdi.mbo.StatusHandler: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

/** Decides and carries out a row's status change; each object's handler refines it. */
public class StatusHandler implements MboConstants
{
	private StatefulMbo mbo;

	public StatusHandler(StatefulMbo sm)
	{
		mbo = sm;
	}

	public StatefulMbo getMbo()
	{
		return mbo;
	}

	public void canChangeStatus(String currentStatus, String desiredStatus, long accessModifier) throws MXException, RemoteException
	{
	}

	public void checkStatusChangeAuthorization(String desiredStatus) throws MXException, RemoteException
	{
	}

	public void checkUserSecurity(String desiredMaxStatus) throws MXException, RemoteException
	{
	}

	/** Sets STATUS, and STATUSDATE where the object has it. */
	public void changeStatus(String currentStatus, String desiredStatus, Date date, String memo) throws MXException, RemoteException
	{
		mbo.setValue("status", desiredStatus, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (mbo.getMboSetInfo().getMboValueInfo("STATUSDATE") != null)
			mbo.setValue("statusdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
