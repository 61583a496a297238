/*
 * Applies the shared asset alias handling to the invoice line's lease asset field. List, related
 * set, lookup selection and smart find go to a PlusTAssetAliasFieldCommon built on this field.
 * Unlike the plain pass-throughs, callSuper_getList also switches the relationship to
 * PLUSTALIASVIEW and, where needed, returns an alias-view set in place of the parent's list.
 * setRelationship keeps its clause so that the switch, and the delegate, can reuse it.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceLineLeaseAsset;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldInvoiceLineLeaseAsset extends FldInvoiceLineLeaseAsset implements PlusTAssetAliasField {

    /**
     * Created in the constructor; the getList, getMboSet, setValueFromLookup and smartFind
     * overrides depend on it.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Clause from the latest setRelationship call; the alias switch in callSuper_getList reuses
     * it.
     */
    private String originalWhereClause;

    public PlusTFldInvoiceLineLeaseAsset(MboValue mbv) throws MXException, RemoteException {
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

        // The parent relationship is still set, keeping the inherited behaviour.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause() {
        return this.originalWhereClause;
    }

    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        // The parent list is fetched first; the relationship is then switched to PLUSTALIASVIEW
        // with the saved clause, which stays the same because this class's setRelationship stores
        // it again. Later lookups use the alias view.
        MboSetRemote mboSet = super.getList();

        // When mboSet.getName() is not PLUSTALIASVIEW, make an alias view mbo set.
        setRelationship("PLUSTALIASVIEW", this.originalWhereClause);
        // If the parent returned a set of another object, a related set is opened on
        // PLUSTALIASVIEW with the parent set's complete where clause, named after the record; for
        // example, _INVOICELINE_alias for a record named INVOICELINE.
        if (!"PLUSTALIASVIEW".equalsIgnoreCase(mboSet.getName())) {
            MboRemote mbo = getMboValue().getMbo();
            mboSet = mbo.getMboSet("_" + mbo.getName() + "_alias", "PLUSTALIASVIEW", mboSet.getCompleteWhere());
        }

        return mboSet;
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
        // Changes the relationship without updating originalWhereClause.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
