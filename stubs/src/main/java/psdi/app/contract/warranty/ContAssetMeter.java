/* Stand-in for the host's psdi.app.contract.warranty.ContAssetMeter: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A meter limit of an asset on a warranty line (CONTASSETMETER). */
public class ContAssetMeter extends Mbo implements ContAssetMeterRemote
{
	public ContAssetMeter(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** Under a contract line asset, the meter row takes its contract, line and asset. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner == null || !owner.isBasedOn("CONTLINEASSET"))
			return;
		String[] keys = { "contractnum", "revisionnum", "orgid", "contractlinenum", "assetid", "assetnum", "siteid" };
		for (int i = 0; i < keys.length; i++)
			setValue(keys[i], owner.getString(keys[i]), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
