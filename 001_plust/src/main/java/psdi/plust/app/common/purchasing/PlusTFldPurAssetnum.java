/*
 * Extends the purchasing asset-number field so that, after the inherited change handling, it
 * resets position, warranty and contract fields on the owning record. Lookups, list, search and
 * set-selection calls go to a shared PlusTAssetAliasFieldCommon helper built with this field. The
 * callSuper_ methods hand out the inherited versions, and setRelationship keeps the where clause
 * it was given for getOriginalWhereClause.
 */
package psdi.plust.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.app.common.purchasing.FldPurAssetnum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXException;

public class PlusTFldPurAssetnum extends FldPurAssetnum implements PlusTAssetAliasField {

	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);

	public PlusTFldPurAssetnum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException {
		// The inherited action runs first, so the position check and the resets below act on the
		// record after the base asset handling.
		super.action();

		MboRemote mbo = getMboValue().getMbo();
		// position is required only when the asset demands it
		PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo);
		// The flag is written in both branches, so choosing an asset that needs no position also
		// drops a requirement left by the previous asset.
		if (posCheck.isPositionReq()) {
			mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
		} else {
			mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
		}
		getMboValue("plusthaswarranty").setValueNull(3L);

		// On PO lines alone, the warranty value and contract number are cleared. The contract
		// number is then read-only while this asset field is empty and editable once it holds a
		// value.
		if (mbo.isBasedOn("POLINE")) {
			MboValue plustcontractnum = getMboValue("plustcontractnum");
			getMboValue("plustwarrvalue").setValueNull(11L);
			plustcontractnum.setValueNull(11L);
			plustcontractnum.setReadOnly(getMboValue().isNull());
		}


	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	@Override
	public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	@Override
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
		delegate.setValueFromLookup(sourceMbo);
	}

	@Override
	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException {
		return delegate.smartFind(value, exact);
	}

	@Override
	public void setRelationship(String objectName, String whereClause) {
		originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}

	private String originalWhereClause;

	@Override
	public String getOriginalWhereClause() {
		return originalWhereClause;
	}

	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		return super.getList();
	}

	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
		return super.getMboSet(where, identifier);
	}

	@Override
	public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
		super.setValueFromLookup(sourceMbo);
	}

	@Override
	public void callSuper_setRelationship(String objectName, String whereClause) {
		super.setRelationship(objectName, whereClause);
	}

	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}

}
