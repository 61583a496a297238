/*
 * Field class for the rotating asset number on a material use transaction. Lookup list,
 * relationship set, value-from-lookup and smart find all go to a shared PlusTAssetAliasFieldCommon
 * delegate, which is built with this instance. The callSuper_ methods run the inherited
 * implementations that the overrides here hide, so code holding this object can reach them without
 * going back through the delegate. setRelationship saves the where clause it receives before
 * passing it on, and getOriginalWhereClause returns that saved clause.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransRotAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldMatUseTransRotAssetnum extends
        FldMatUseTransRotAssetnum implements PlusTAssetAliasField {

    /**
     * Created along with the field and given this instance, so the delegate holds a reference back
     * to it. The four public overrides below all forward to it.
     */
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(
            this);

    public PlusTFldMatUseTransRotAssetnum(MboValue mbv) throws MXException,
            RemoteException {
        super(mbv);
    }

    public MboSetRemote getList() throws MXException, RemoteException {
        return delegate.getList();
    }

    public MboSetRemote getMboSet(String where, String identifier)
            throws MXException, RemoteException {
        return delegate.getMboSet(where, identifier);
    }

    public void setValueFromLookup(MboRemote sourceMbo) throws MXException,
            RemoteException {
        delegate.setValueFromLookup(sourceMbo);
    }

    public MboSetRemote smartFind(String searchItemValue, boolean exact)
            throws MXException, RemoteException {
        return delegate.smartFind(searchItemValue, exact);
    }

    /**
     * The last where clause passed to setRelationship. It stays null until setRelationship is
     * first called.
     */
    private String originalWhereClause;

    /**
     * Goes straight to the inherited list. Calling getList here would route through the delegate
     * again.
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier)
            throws MXException, RemoteException {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote sourceMbo)
            throws MXException, RemoteException {
        super.setValueFromLookup(sourceMbo);
    }

    public void callSuper_setRelationship(String objectName, String whereClause) {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String searchItemValue,
            boolean exact) throws MXException, RemoteException {
        return super.smartFind(searchItemValue, exact);
    }

    public void setRelationship(String objectName, String whereClause) {
        // Saved before the superclass call, so getOriginalWhereClause returns the clause exactly
        // as it was passed in.
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }

    public String getOriginalWhereClause() {
        return originalWhereClause;
    }
}
