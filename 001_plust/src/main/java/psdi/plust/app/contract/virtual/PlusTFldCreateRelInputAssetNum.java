/*
 * Asset number field that passes list building, set fetching, lookup copying and smart find to a
 * PlusTAssetAliasFieldCommon delegate. The delegate reaches the inherited field behaviour through
 * the callSuper_ methods. setRelationship records the where clause it receives before passing it
 * on, so the delegate can read the unaltered clause through getOriginalWhereClause.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.app.contract.virtual.FldCreateRelInputAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldCreateRelInputAssetNum
    extends FldCreateRelInputAssetNum
    implements PlusTAssetAliasField
{
    /**
     * This field is assigned only after super(mbv) returns. It is given this object so that its
     * calls can come back through the callSuper_ methods.
     */
    private PlusTAssetAliasFieldCommon delegate =
        new PlusTAssetAliasFieldCommon(this);

    /**
     * This field has no initializer. A value stored by setRelationship while the parent
     * constructor runs is therefore still present after construction ends.
     */
    private String originalWhereClause;

    public PlusTFldCreateRelInputAssetNum(final MboValue mbv) 
        throws MXException
    {
        super(mbv);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        return this.delegate.getList();
    }

    public MboSetRemote getMboSet(
        final String where, final String identifier)
        throws MXException, RemoteException
    {
        return this.delegate.getMboSet(where, identifier);
    }

    public void setValueFromLookup(final MboRemote sourceMbo)
        throws MXException, RemoteException
    {
        this.delegate.setValueFromLookup(sourceMbo);
    }

    public MboSetRemote smartFind(
        final String expression, final boolean byDescription)
        throws MXException, RemoteException
    {
        return this.delegate.smartFind(expression, byDescription);
    }

    public void setRelationship(final String from, final String where) {
        this.originalWhereClause = where;
        super.setRelationship(from, where);
    }

    public String getOriginalWhereClause() {
        return this.originalWhereClause;
    }

    /**
     * The callSuper_ methods go straight to the parent implementation. If the delegate called the
     * public overrides above instead, each call would be routed back to the delegate.
     */
    public MboSetRemote callSuper_getList()
        throws MXException, RemoteException
    {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(
        final String where, final String identifier)
        throws MXException, RemoteException
    {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(final MboRemote sourceMbo)
        throws MXException, RemoteException
    {
        super.setValueFromLookup(sourceMbo);
    }

    /**
     * Unlike setRelationship, this method does not update originalWhereClause. A relationship
     * changed through it leaves the recorded clause as it was.
     */
    public void callSuper_setRelationship(
        final String objectName, final String where)
    {
        super.setRelationship(objectName, where);
    }

    public MboSetRemote callSuper_smartFind(
        final String expression, final boolean byDescription)
        throws MXException, RemoteException
    {
        return super.smartFind(expression, byDescription);
    }

}
