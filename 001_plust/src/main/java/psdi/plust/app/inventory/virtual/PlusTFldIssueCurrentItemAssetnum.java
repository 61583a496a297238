/*
 * Routes the lookup list, related-set fetch, lookup selection and smart find of the
 * issue-current-item asset number field through a shared PlusTAssetAliasFieldCommon delegate that
 * is built on this field. The delegate can reach the inherited behaviour through the callSuper_
 * methods, which call the parent class directly and so bypass the delegating overrides.
 * setRelationship records each where clause before passing it on, which lets the delegate read it
 * back through getOriginalWhereClause.
 */
package psdi.plust.app.inventory.virtual;

import java.rmi.RemoteException;

import psdi.app.inventory.virtual.FldIssueCurrentItemAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldIssueCurrentItemAssetnum extends FldIssueCurrentItemAssetnum implements PlusTAssetAliasField {

    /**
     * Created in the constructor; the getList, getMboSet, setValueFromLookup and smartFind
     * overrides all depend on it.
     */
    private PlusTAssetAliasFieldCommon delegate;

    /**
     * Last where clause passed to setRelationship; it stays null until that method is first
     * called.
     */
    private String originalWhereClause;

    public PlusTFldIssueCurrentItemAssetnum(MboValue mbv) throws MXException, RemoteException {
        super(mbv);
        delegate = new PlusTAssetAliasFieldCommon(this);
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

    public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException {
        return delegate.smartFind(value, exact);
    }

    @Override
    public void setRelationship(String objectName, String whereClause) {
        // save the original where clause in order to retrieve it later.
        this.originalWhereClause = whereClause;

        // The parent still receives the call, so the relationship is set just as the inherited
        // field would set it.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause() {
        return this.originalWhereClause;
    }

    /**
     * Calls the parent's getList directly; calling the overridden getList here would send control
     * back into the delegate.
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
        // Unlike setRelationship above, this changes the relationship without updating the saved
        // original clause.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
