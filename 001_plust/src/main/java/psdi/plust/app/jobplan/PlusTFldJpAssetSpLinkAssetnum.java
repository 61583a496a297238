/*
 * Asset number field whose list, Mbo set, lookup and smart-find behavior is handed to a
 * PlusTAssetAliasFieldCommon delegate built around this field. The callSuper_ methods call the
 * base class directly, giving a path to the inherited behavior that does not go back through the
 * delegate. setRelationship records the where clause it receives, and getOriginalWhereClause
 * returns it.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpAssetSpLinkAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldJpAssetSpLinkAssetnum extends FldJpAssetSpLinkAssetnum
implements PlusTAssetAliasField {

    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
    
    /**
     * Assigned only by setRelationship and null until that is first called.
     * callSuper_setRelationship does not update it.
     */
    private String originalWhereClause;

	public PlusTFldJpAssetSpLinkAssetnum(MboValue mbv) throws MXException {
		super(mbv);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	@Override
	public MboSetRemote getMboSet(String where, String identifier)
	throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	@Override
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException,
	RemoteException {
		delegate.setValueFromLookup(sourceMbo);
	}

	@Override
	public MboSetRemote smartFind(String value, boolean exact)
	throws MXException, RemoteException {
		return delegate.smartFind(value, exact);
	}

	/**
	 * The clause is stored before it is passed to the base class, so getOriginalWhereClause
	 * returns exactly what the caller supplied.
	 */
	public void setRelationship(String objectName, String whereClause) {
		originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}

	public String getOriginalWhereClause() {
		return originalWhereClause;
	}

	@Override
	public MboSetRemote callSuper_getList() throws MXException,
	RemoteException {
		return super.getList();
	}

	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier)
	throws MXException, RemoteException {
		return super.getMboSet(where,identifier);
	}

	@Override
	public void callSuper_setValueFromLookup(MboRemote sourceMbo)
	throws MXException, RemoteException {
		super.setValueFromLookup(sourceMbo);
	}
	
	@Override
	public void callSuper_setRelationship(String objectName, String whereClause) {
		super.setRelationship(objectName, whereClause);
	}
	
	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact)
	throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}

}
