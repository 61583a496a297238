/* Stand-in for the host's psdi.app.workorder.virtual.WOChangeStatus: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The row of a work order's change status dialog (object WOCHANGESTATUS): STATUS, ASOFDATE, MEMO. */
public class WOChangeStatus extends NonPersistentMbo
{
	public WOChangeStatus(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** Starts from the owning work order's status (also kept as WOSTATUS, its current one), as of now. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote wo = getOwner();
		if (wo != null && wo.isBasedOn("WORKORDER"))
		{
			setValue("status", wo.getString("status"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("wostatus", wo.getString("status"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		setValue("asofdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
