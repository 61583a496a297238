/*
 * Before the inherited initialization runs, a non-empty contract-line set is limited to rows with
 * coverschildren set to yes when its owning asset differs from that asset's own owner.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public class PlusTContLineAssetBean extends psdi.plust.webclient.beans.plustawc.PlusTContLineAssetBean {

	protected void initialize() throws MXException,
			java.rmi.RemoteException {

		if(mboSetRemote!=null&&!mboSetRemote.isEmpty())
		{
			MboRemote asset=mboSetRemote.getOwner();
			MboRemote ownerAsset=asset.getOwner();
			if(!asset.getString("assetid").equals(ownerAsset.getString("assetid")))
				mboSetRemote
					.setWhere("coverschildren = :yes");
		}

		super.initialize();
	}
}
