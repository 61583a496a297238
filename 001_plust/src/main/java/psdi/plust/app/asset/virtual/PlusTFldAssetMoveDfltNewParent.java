/*
 * Field class for an asset move's new parent that routes list, lookup, smartFind and lookup-value
 * setting through a shared PlusTAssetAliasFieldCommon delegate. The delegate is built around this
 * object. The callSuper_ methods expose the inherited behavior that the public overrides hide.
 * setRelationship records the where clause before passing it on, so getOriginalWhereClause returns
 * the clause exactly as it was set.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.FldAssetMoveDfltNewParent;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldAssetMoveDfltNewParent extends FldAssetMoveDfltNewParent
    implements PlusTAssetAliasField
{
    /**
     * Built in the constructor with this field, so it exists before any forwarded call.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Stays null until setRelationship is called.
     */
    private String originalWhereClause;

    public PlusTFldAssetMoveDfltNewParent(MboValue mbv)
        throws MXException, RemoteException
    {
        super(mbv);
        delegate = new PlusTAssetAliasFieldCommon(this);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        return delegate.getList();
    }

    public MboSetRemote getMboSet(String where, String identifier)
        throws MXException, RemoteException
    {
        return delegate.getMboSet(where, identifier);
    }

    public void setValueFromLookup(MboRemote sourceMbo)
        throws MXException, RemoteException
    {
        delegate.setValueFromLookup(sourceMbo);
    }

    public MboSetRemote smartFind(String value, boolean exact)
        throws MXException, RemoteException
    {
        return delegate.smartFind(value, exact);
    }

    /**
     * Keeps a copy of the clause before the base class receives it, so it can be read back later
     * through getOriginalWhereClause.
     */
    public void setRelationship(String objectName, String whereClause)
    {
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }

    public String getOriginalWhereClause()
    {
        return originalWhereClause;
    }

    /**
     * Each callSuper_ method reaches the inherited implementation directly, bypassing the
     * overrides above that forward to the delegate.
     */
    public MboSetRemote callSuper_getList()
        throws MXException, RemoteException
    {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier)
            throws MXException, RemoteException
    {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote mboRemote)
            throws MXException, RemoteException
    {
        super.setValueFromLookup(mboRemote);
    }

    /**
     * Unlike setRelationship, this leaves originalWhereClause unchanged.
     */
    public void callSuper_setRelationship(String objectName, String whereClause)
    {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String targetItem,
                                            boolean like)
            throws MXException, RemoteException
    {
        return super.smartFind(targetItem, like);
    }

}
