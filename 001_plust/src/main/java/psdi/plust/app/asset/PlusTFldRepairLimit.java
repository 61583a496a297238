/*
 * Repair limit of an asset. The value must lie from 0 to 100, and an accepted value makes the
 * asset recompute its repair limit amount.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldRepairLimit extends MboValueAdapter {

	public PlusTFldRepairLimit(MboValue mbv) {
		super(mbv);
	}
	
	public void validate() throws MXException, RemoteException {
		double limit = getMboValue("plustrepairlimit").getInt();
		// Both bounds are inclusive: 0 and 100 pass, while -1 and 101 fail.
		if(limit < 0 || limit > 100) {
			throw new MXApplicationException("plustasset", "invalidRepairLimit");
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		PlusTAssetRemote asset = (PlusTAssetRemote)getMboValue().getMbo();
		asset.updateRepairLimitAmt();
	}
}
