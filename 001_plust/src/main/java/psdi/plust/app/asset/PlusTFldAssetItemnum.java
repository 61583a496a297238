package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetItemnum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field class for the ITEMNUM field of an asset.
 */
public class PlusTFldAssetItemnum extends FldAssetItemnum {

	public PlusTFldAssetItemnum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	/**
	 * After the standard action, copies the item's PLUSTCOMP value onto the
	 * asset.
	 * 
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		// Clearing the item leaves plustcomp as it was.
		if (getMboValue().isNull()) {
			// nothing to do if it is null
			return;
		}
		MboRemote asset = getMboValue().getMbo();
		// The first row of this field's related set is taken as the chosen item.
		MboRemote itemMbo = getMboSet().getMbo(0);
		asset.setValue("plustcomp", itemMbo.getString("plustcomp"), MboConstants.NOACCESSCHECK);
	}

}
