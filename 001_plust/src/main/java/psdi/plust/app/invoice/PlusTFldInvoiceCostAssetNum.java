/*
 * Applies the shared asset alias handling to the invoice cost asset number field. Lookup list,
 * related set, lookup selection and smart find are passed to a PlusTAssetAliasFieldCommon created
 * with this field. The delegate uses the callSuper_ methods to get the parent's results unchanged.
 * setRelationship stores the clause it receives so getOriginalWhereClause can return it.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceCostAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldInvoiceCostAssetNum extends FldInvoiceCostAssetNum implements PlusTAssetAliasField {

    /**
     * Built in the constructor, after the parent field is set up.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Records the clause from the latest setRelationship call; null until the first call.
     */
    private String originalWhereClause;

    public PlusTFldInvoiceCostAssetNum(MboValue mbv) throws MXException {
        super(mbv);
        // The delegate is created only after super returns, so the parent constructor runs before
        // any delegate exists.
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

        // The parent relationship is still set, so the inherited field behaves as before.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause() {
        return this.originalWhereClause;
    }

    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        // Goes straight to the parent, since this class's getList would return to the delegate.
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
        // Leaves the stored original clause untouched.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
