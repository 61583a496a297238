/*
 * Adds PLUSTFLISS rules to the material use item field, based on the app of the record owner's
 * set. The lookup list is narrowed to items with PLUSTFLUIDIND = 1, and validation rejects other
 * items with plustfliss invaliditem. In every app, action then sets whether plustpos is required,
 * using PlusTPositionReqCheck after the base action.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransItemNum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMatUseTransItemNum extends FldMatUseTransItemNum {

	public PlusTFldMatUseTransItemNum(MboValue mboValue) throws MXException {
		super(mboValue);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		// The app is read from the owner's set, not this record's set, so this lookup expects the
		// record to have an owner.
		String appname = this.getMboValue().getMbo().getOwner().getThisMboSet().getApp();
		// Check if the calling application is PLUSTFLISS
		if (appname != null && appname.equalsIgnoreCase("PLUSTFLISS")) {
			String sqlWhere = "itemnum in (select itemnum from item where PLUSTFLUIDIND = 1)";
			MboSetRemote mboSetRemote = super.getList();
			String relationWhere = mboSetRemote.getRelationship();
			// "and" is prefixed only when the base relationship is non-empty. For example, "siteid
			// = :siteid" becomes "siteid = :siteid and itemnum in (...)".
			if (!relationWhere.equals("")) {
				sqlWhere = " and " + sqlWhere;
			}
			mboSetRemote.setRelationship(relationWhere + sqlWhere);
			return mboSetRemote;
		} else {
			return super.getList();
		}
	}
	
	@Override
	public void action() throws MXException, RemoteException {	
		super.action();
		MboRemote mbo = this.getMboValue().getMbo();
		PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo);
		if (posCheck.isPositionReq()) {
			mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
		} else {
			mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
		}
	}
	
	@Override
	public void validate() throws MXException, RemoteException {
		super.validate();
		String appname = this.getMboValue().getMbo().getOwner().getThisMboSet().getApp();
		// A null item number skips the fluid item check.
		if (!this.getMboValue().isNull()) {
			if (appname!=null && appname.equalsIgnoreCase("PLUSTFLISS")) {
				String itemnum = this.getMboValue().getString();
				String queryString = "itemnum=:1 and PLUSTFLUIDIND = 1";
				MboSetRemote mboSetRemote = null;
				// The item number is bound as parameter 1 through SqlFormat, typed by
				// ITEM.ITEMNUM, rather than pasted into the clause.
				SqlFormat sqf = new SqlFormat(this.getMboValue().getMbo(), queryString);
				sqf.setObject(1, "ITEM", "ITEMNUM", itemnum);
				mboSetRemote = this.getMboValue().getMbo().getMboSet("$item", "ITEM", sqf.format());
				// An empty result means no item has this number with PLUSTFLUIDIND = 1. The error
				// carries the item number as its message parameter.
				if (mboSetRemote.isEmpty()) {
					Object[] params = { itemnum };
					throw new MXApplicationException("plustfliss", "invaliditem", params);									
				}
			}
		}
	}
	
}
