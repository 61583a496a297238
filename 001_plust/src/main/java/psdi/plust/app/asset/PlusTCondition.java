/*
 * Condition records can only be added under an asset owner. add copies the owning asset's id, site
 * and org, then runs the base add; any other owner, or none, raises the addAsset error.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCondition extends Mbo implements MboRemote
{
	public PlusTCondition(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner != null && owner.getName().equals("ASSET"))
		{
			setValue("assetid", owner.getString("assetid"), 3L);
			setValue("siteid", owner.getString("siteid"), 3L);
			setValue("orgid",owner.getString("orgid"),3L);
			//now call base behaviour
			super.add();
		}
		else
		{
			throw new MXApplicationException("plustasset", "addAsset");
		}
	}
}
