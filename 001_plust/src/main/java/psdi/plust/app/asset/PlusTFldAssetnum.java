/*
 * Asset number field that routes list, relationship set, lookup and smart-find requests through a
 * shared PlusTAssetAliasFieldCommon delegate. The callSuper_ methods let that delegate still reach
 * the standard FldAssetnum behaviour. The where clause given to setRelationship is kept so the
 * delegate can read it back through getOriginalWhereClause.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldAssetnum extends FldAssetnum implements PlusTAssetAliasField {
	
	/**
	 * Field initialisers run only after super(mbv) returns, so the delegate does not exist yet
	 * while the FldAssetnum constructor runs.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
	/**
	 * Has no initialiser, so a clause stored by setRelationship during the superclass constructor
	 * is not overwritten afterwards; it stays null until setRelationship is called.
	 */
	private String originalWhereClause;

	public PlusTFldAssetnum(MboValue mbv) throws MXException {
		super(mbv);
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
		// Stored before passing on, so getOriginalWhereClause returns the clause exactly as given.
		this.originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}

	@Override
	public String getOriginalWhereClause() {
		return this.originalWhereClause;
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
		// Bypasses the override above, so originalWhereClause is not updated when this path is
		// used.
		super.setRelationship(objectName, whereClause);
	}

	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}
}
