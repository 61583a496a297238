/*
 * New-parent field of the asset move/modify dialog. Its list, set query, smart find and
 * set-from-lookup calls are all routed to a shared PlusTAssetAliasFieldCommon delegate. The
 * delegate holds this field and reaches the base FldAssetMoveModifyNewParent behaviour through the
 * callSuper_ methods, which call the superclass directly so the delegate does not loop back into
 * these overrides. setRelationship records the where clause so that getOriginalWhereClause can
 * hand it to the delegate later.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetMoveModifyNewParent;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Handles New Parent field of move/modify/rename dialog.
 */
public class PlusTFldAssetMoveModifyNewParent extends FldAssetMoveModifyNewParent implements PlusTAssetAliasField
{

    /**
     * Java runs this initializer only after super(mbv) returns, so the delegate does not exist
     * while the superclass constructor runs.
     */
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
    /**
     * This field has no initializer, so a clause stored by setRelationship during super(mbv) is
     * not reset afterwards.
     */
    private String originalWhereClause;

    public PlusTFldAssetMoveModifyNewParent(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
    }

    @Override
    public MboSetRemote getList() throws MXException, RemoteException
    {
        return delegate.getList();
    }

    @Override
    public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException
    {
        return delegate.getMboSet(where, identifier);
    }

    @Override
    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
    {
        delegate.setValueFromLookup(sourceMbo);
    }

    @Override
    public MboSetRemote smartFind(String value, boolean exactMatch) throws MXException, RemoteException
    {
        return delegate.smartFind(value, exactMatch);
    }

    /**
     * Overrides MboValueImpl.setRelationship so we can keep track of the where
     * clause passed in for later use by setValueFromLookup
     * 
     * @param objectName
     *            the object name
     * @param whereClause
     *            the where clause
     */
    @Override
    public void setRelationship(String objectName, String whereClause)
    {
        // The clause is stored before the base call, so it is recorded even if that call throws.
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause()
    {
        return originalWhereClause;
    }

    /**
     * The callSuper_ methods give the delegate the unmodified superclass behaviour, which the
     * public overrides above no longer expose.
     */
    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException
    {
        return super.getList();
    }

    @Override
    public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException
    {
        return super.getMboSet(where, identifier);
    }

    @Override
    public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
    {
        super.setValueFromLookup(sourceMbo);
    }

    @Override
    public void callSuper_setRelationship(String objectName, String whereClause)
    {
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String value, boolean exactMatch) throws MXException, RemoteException
    {
        return super.smartFind(value, exactMatch);
    }

}
