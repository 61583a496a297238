/* Stand-in for the host's psdi.app.contract.warranty.WarrantyAsset: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** An asset a warranty contract covers (WARRANTYASSET). */
public class WarrantyAsset extends Mbo implements WarrantyAssetRemote
{
	public WarrantyAsset(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** Under a warranty contract, the row takes the contract's number, revision and organization. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WARRANTYVIEW"))
		{
			setValue("contractnum", owner.getString("contractnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("revisionnum", owner.getString("revisionnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
