/*
 * Non-persistent dialog row for starting a dispatch. On add it copies organization, site, asset
 * and driver from the owning work order. actstart takes the owner's value, or the server's current
 * time when the owner has none, and workassign is set when the owner requests work assignment.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTStartDisp extends NonPersistentMbo
		implements NonPersistentMboRemote
{
	public PlusTStartDisp(MboSet ms)
			throws MXException, RemoteException
	{
		super(ms);
	}

	public void add()
			throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null)
		{
			setValue("orgid", owner.getString("orgid"), 11L);
			setValue("siteid", owner.getString("siteid"), 11L);

			if (owner.isNull("actstart"))
				setValue("actstart", MXServer.getMXServer().getDate(), 11L);
			else
				setValue("actstart", owner.getString("actstart"), 11L);

			setValue("assetnum", owner.getString("assetnum"), 11L);
			setValue("plustdriver", owner.getString("plustdriver"), 11L);

			// workassign is only ever set to true here. When the owner's flag is false, the field
			// keeps whatever value the new row already has.
			if (owner.getBoolean("plustworkassign"))
				setValue("workassign", true, 11L);
		}
	}

}
