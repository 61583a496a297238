/*
 * Asset number field on a route stop whose list, lookup, set and smart find behaviour is handed to
 * a shared PlusTAssetAliasFieldCommon, which reaches the standard FldRouteStopAssetNum behaviour
 * through the callSuper_ methods. The field also keeps the where clause passed to setRelationship
 * so the helper can read it back.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;

import psdi.app.route.FldRouteStopAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldRouteStopAssetNum extends FldRouteStopAssetNum implements PlusTAssetAliasField  {
	/**
	 * Built with this field so its calls come back through the PlusTAssetAliasField methods below.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
	private String originalWhereClause;
	
	public PlusTFldRouteStopAssetNum(MboValue mbv) throws MXException, RemoteException {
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
		// Stored before the standard call; stays null until a relationship is set.
		originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}
	
	@Override
	public String getOriginalWhereClause() {
		return originalWhereClause;
	}
	
	/**
	 * Calling super directly is needed, since this class's own getList would send the call back to
	 * the helper again.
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
	
	/**
	 * Unlike setRelationship, this does not update the stored where clause.
	 */
	@Override
	public void callSuper_setRelationship(String objectName, String whereClause) {
		super.setRelationship(objectName, whereClause);
	}
	
	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}

}
