/*
 * Asset number field on labor transactions that sends list, lookup, relationship-set and
 * smart-find calls to a PlusTAssetAliasFieldCommon delegate, which is built with a reference to
 * this field. The callSuper_ methods reach the inherited implementations directly, without going
 * through the delegate. setRelationship records the where clause it receives, and
 * getOriginalWhereClause returns it.
 */
package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldLabTransAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/**
 * Asset field that delegates list, lookup and search handling
 * to the asset alias field support
 */
public class PlusTFldLabTransAssetnum extends FldLabTransAssetnum implements PlusTAssetAliasField {

	/**
	 * Created in the constructor, so every overridden list, lookup and find call goes through it.
	 */
	private PlusTAssetAliasFieldCommon delegate;
	/**
	 * Last where clause passed to setRelationship; it stays null until that method is called.
	 */
	private String originalWhereClause;

	public PlusTFldLabTransAssetnum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
		this.delegate = new PlusTAssetAliasFieldCommon(this);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		return this.delegate.getList();
	}

	@Override
	public MboSetRemote getMboSet(String where, String identifier)
			throws MXException, RemoteException {
		return this.delegate.getMboSet(where, identifier);
	}

	@Override
	public void setRelationship(String relationshipName, String whereClause) {
		// Stored exactly as given, before the base class handles the relationship.
		this.originalWhereClause = whereClause;
		super.setRelationship(relationshipName, whereClause);
	}

	@Override
	public void setValueFromLookup(MboRemote mbo) throws MXException, RemoteException {
		this.delegate.setValueFromLookup(mbo);
	}

	@Override
	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException {
		return this.delegate.smartFind(value, exact);
	}

	/**
	 * Calls the inherited getList directly, because calling getList here would go back through the
	 * delegate.
	 */
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		return super.getList();
	}

	public String getOriginalWhereClause() {
		return this.originalWhereClause;
	}

	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier)
			throws MXException, RemoteException {
		return super.getMboSet(where, identifier);
	}

	@Override
	public void callSuper_setValueFromLookup(MboRemote mbo) throws MXException, RemoteException {
		super.setValueFromLookup(mbo);
	}

	@Override
	public void callSuper_setRelationship(String relationshipName, String whereClause) {
		super.setRelationship(relationshipName, whereClause);
	}

	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}
}
