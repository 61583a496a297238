/*
 * Extends the non-persistent invoice cost asset number field in two ways. List, related set,
 * lookup selection and smart find go through a PlusTAssetAliasFieldCommon delegate that reaches
 * the parent's behaviour via the callSuper_ methods. Each value change also updates the owner
 * record: its plustpos field becomes required or optional according to a PlusTPositionReqCheck
 * built on the owner, and its plusthaswarranty is cleared. setRelationship keeps the clause it was
 * given so getOriginalWhereClause can return it.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceCostAssetNumNonPer;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXException;

public class PlusTFldInvoiceCostAssetNumNonPer extends FldInvoiceCostAssetNumNonPer implements PlusTAssetAliasField {

    /**
     * Built in the constructor with this field, and used by the four lookup-related overrides.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Last where clause passed to setRelationship; null before the first call.
     */
    private String originalWhereClause;

    public PlusTFldInvoiceCostAssetNumNonPer(MboValue mbv) throws MXException {
        super(mbv);
        delegate = new PlusTAssetAliasFieldCommon(this);
    }

    @Override
    public void action() throws MXException, RemoteException {
        // The parent's handling of the new asset runs before the owner is updated below.
        super.action();

        // set the plustpos field flag depending on whether a position is required for the owner.
        MboRemote mbo = getMboValue().getMbo();
        // The check is built on the owner record, not on the non-persistent record holding this
        // field.
        PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo.getOwner());
        if (posCheck.isPositionReq()) {
            // Both branches set the flag explicitly, so an owner that needed a position earlier
            // becomes optional again when the check now says no.
            mbo.getOwner().setFieldFlag("plustpos", MboConstants.REQUIRED, true);
        } else {
            mbo.getOwner().setFieldFlag("plustpos", MboConstants.REQUIRED, false);
        }

        // reset plusthaswarranty to null
        mbo.getOwner().setValueNull("plusthaswarranty", 3L);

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

        // The inherited relationship is still applied after the clause is saved.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause() {
        return this.originalWhereClause;
    }

    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        // Uses super so the delegate gets the parent list instead of calling itself again.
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
        // Changes the relationship without touching originalWhereClause.
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
