/*
 * Contract-asset asset-number field whose list, lookup, search and set-selection calls go to a
 * shared PlusTAssetAliasFieldCommon helper created with this field, the same pattern the
 * purchasing asset field uses.
 */
package psdi.plust.app.contract;

import java.rmi.RemoteException;

import psdi.app.contract.FldContractAssetAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldContractAssetAssetNum extends FldContractAssetAssetNum implements PlusTAssetAliasField {

	/**
	 * Built during field construction with a reference to this field, so the helper can reach the
	 * callSuper_ methods and getOriginalWhereClause.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);

	public PlusTFldContractAssetAssetNum(MboValue mbv) throws MXException {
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
		// The clause is saved before the inherited call, so getOriginalWhereClause returns it as
		// given. It is null until setRelationship is first called.
		originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}

	private String originalWhereClause;

	@Override
	public String getOriginalWhereClause() {
		return originalWhereClause;
	}

	/**
	 * Each callSuper_ method skips the override above and runs the inherited one, so calling them
	 * from the helper does not loop back into the helper.
	 */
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
