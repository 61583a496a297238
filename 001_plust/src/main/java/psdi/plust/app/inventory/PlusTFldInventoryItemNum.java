/*
 * In the PLUSTSTKRG app, narrows the item lookup list by adding a condition to the base list's
 * relationship that keeps only items with PLUSTFLUIDIND = 1. Records in any other app, or in no
 * app, get the base list unchanged.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldInventoryItemnum;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldInventoryItemNum extends FldInventoryItemnum {
	public PlusTFldInventoryItemNum(MboValue mboValue) throws MXException {
		super(mboValue);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		String appname = getMboValue().getMbo().getThisMboSet().getApp();
		// Check if the calling application is PLUSTSTKRG
		if (appname != null && appname.equalsIgnoreCase("PLUSTSTKRG")) {
			String sqlWhere = "itemnum in (select itemnum from item where PLUSTFLUIDIND = 1)";
			MboSetRemote mboSetRemote = super.getList();
			String relationWhere = mboSetRemote.getRelationship();
			// The "and" prefix is added only when the base relationship is non-empty. An empty
			// relationship therefore becomes just the item condition.
			if (!relationWhere.equals("")) {
				sqlWhere = " and " + sqlWhere;
			}
			mboSetRemote.setRelationship(relationWhere + sqlWhere);
			return mboSetRemote;
		} else {
			return super.getList();
		}
	}
}
