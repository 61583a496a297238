/*
 * Makes the named-users asset number field support asset aliases. The list, query, smart-find and
 * lookup-assignment calls go to a PlusTAssetAliasFieldCommon helper that is built around this
 * field. The helper can reach the inherited field logic through the callSuper_ methods. The
 * relationship where clause is recorded before it is passed on, so the unaltered clause stays
 * readable.
 */
package psdi.plust.app.contract.software;

import java.rmi.RemoteException;

import psdi.app.contract.software.FldNamedUsersAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldNamedUsersAssetNum extends FldNamedUsersAssetNum implements PlusTAssetAliasField {

	private PlusTAssetAliasFieldCommon delegate;

	private String originalWhereClause;

	public PlusTFldNamedUsersAssetNum(MboValue mbv) throws MXException {
		super(mbv);
		delegate = new PlusTAssetAliasFieldCommon(this);
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	public void setValueFromLookup(MboRemote mboRemote) throws MXException, RemoteException {
		delegate.setValueFromLookup(mboRemote);
	}

	public MboSetRemote smartFind(String selectWhere, boolean ddBrowsing) throws MXException, RemoteException {
		return delegate.smartFind(selectWhere, ddBrowsing);
	}

	/**
	 * Records the clause exactly as given, before the superclass sees it. getOriginalWhereClause
	 * returns null until this method runs, and calls through callSuper_setRelationship do not
	 * update it.
	 */
	public void setRelationship(String object, String where) {
		this.originalWhereClause = where;
		super.setRelationship(object, where);
	}

	public String getOriginalWhereClause() {
		return this.originalWhereClause;
	}

	/**
	 * These bypass the delegating overrides and run the inherited logic directly. A helper that
	 * called the plain overridden method instead would come straight back into itself.
	 */
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		return super.getList();
	}

	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
		return super.getMboSet(where, identifier);
	}

	public void callSuper_setValueFromLookup(MboRemote mboRemote) throws MXException, RemoteException {
		super.setValueFromLookup(mboRemote);
	}

	public void callSuper_setRelationship(String object, String where) {
		super.setRelationship(object, where);
	}

	public MboSetRemote callSuper_smartFind(String selectWhere, boolean ddBrowsing) throws MXException, RemoteException {
		return super.smartFind(selectWhere, ddBrowsing);
	}
}
