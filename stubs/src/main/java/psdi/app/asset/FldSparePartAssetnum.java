/* Stand-in for the host's psdi.app.asset.FldSparePartAssetnum: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The asset of a spare part: an asset of the row's site, or the new asset (not saved yet) that the row is added under. */
public class FldSparePartAssetnum extends FldAssetnum
{
	public FldSparePartAssetnum(MboValue mbv)
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		Mbo part = getMboValue().getMbo();
		MboRemote owner = part.getOwner();
		if (owner != null && owner.isBasedOn("ASSET") && owner.toBeAdded() && owner.getString("assetnum").equals(getMboValue().getString())
			&& owner.getString("siteid").equals(part.getString("siteid")))
			return;
		super.validate();
	}
}
