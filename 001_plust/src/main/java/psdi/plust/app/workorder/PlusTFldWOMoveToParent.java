/*
 * Move-to-parent field that puts a PlusTAssetAliasFieldCommon delegate on top of the standard
 * field. The lookup list, domain set, lookup copy and smart find are handed to the delegate, which
 * receives this field. The callSuper_ methods give the delegate the inherited versions, and
 * setRelationship stores its where clause for getOriginalWhereClause before passing it up.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOMoveToParent;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldWOMoveToParent extends FldWOMoveToParent implements PlusTAssetAliasField {
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
    /**
     * This field has no initializer, so a where clause stored by a setRelationship call during the
     * superclass constructor is kept.
     */
    private String originalWhereClause;
    
    public PlusTFldWOMoveToParent(MboValue mbv) throws MXException, RemoteException {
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
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause); 
    }

    public String getOriginalWhereClause() {
        // This is null until setRelationship has run.
        return originalWhereClause;
    }

    /**
     * These methods reach the inherited behavior directly, without going back through the
     * delegating overrides above.
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
        super.setValueFromLookup(sourceMbo);
    }

    public void callSuper_setRelationship(String objectName, String whereClause) {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
