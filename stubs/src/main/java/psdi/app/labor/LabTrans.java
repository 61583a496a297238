/* Stand-in for the host's psdi.app.labor.LabTrans: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Labor reported on work (LABTRANS: LABORCODE, CRAFT, REFWO, STARTDATE, FINISHDATE, REGULARHRS...). */
public class LabTrans extends Mbo implements LabTransRemote
{
	public LabTrans(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** A new row is entered now by this user; under a work order it is charged to it. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		Date now = MXServer.getMXServer().getDate();
		setValue("transdate", now, 11L);
		setValue("enterdate", now, 11L);
		setValue("enterby", getUserName(), 11L);
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WORKORDER"))
		{
			setValue("refwo", owner.getString("wonum"), 11L);
			setValue("siteid", owner.getString("siteid"), 11L);
			setValue("orgid", owner.getString("orgid"), 11L);
		}
	}
}
