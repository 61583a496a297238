/*
 * Asset number field on warranty claims with asset alias support. List, lookup, relationship and
 * smart-find calls go to a shared PlusTAssetAliasFieldCommon helper that is handed this field. The
 * callSuper_ methods give that helper the inherited implementations, while the public overrides
 * point at the helper. action names the location and GL debit account fields before the inherited
 * asset action runs.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.common.FldCommonAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldWarrClaimAssetnum extends FldCommonAssetnum
    implements PlusTAssetAliasField
{
    /**
     * Created right after the superclass constructor, so the delegated methods can only use it
     * once construction has finished.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Where clause last passed to the overridden setRelationship, exposed to the alias helper
     * through getOriginalWhereClause.
     */
    private String originalWhereClause;

    public PlusTFldWarrClaimAssetnum(MboValue mbv)
        throws MXException
    {
        super(mbv, null);
        delegate = new PlusTAssetAliasFieldCommon(this);
    }

    public void action()
        throws MXException, RemoteException
    {
        // These targets are set before super.action() so that the inherited action sees these
        // field names on this call.
        setLocationField("plustasset.location");
        setGLDebitAcctField("GLACCOUNT");
        super.action();
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        // The alias helper decides the list; it can reach the plain inherited list through
        // callSuper_getList.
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

    public void setRelationship(String objectName, String whereClause)
    {
        // Recorded on every call through this override before the superclass receives the clause.
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }

    public String getOriginalWhereClause()
    {
        return originalWhereClause;
    }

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

    public void callSuper_setValueFromLookup(MboRemote sourceMbo)
        throws MXException, RemoteException
    {
        super.setValueFromLookup(sourceMbo);
    }

    public void callSuper_setRelationship(String objectName, String whereClause)
    {
        // Bypasses the recording above, so a clause set here leaves getOriginalWhereClause
        // unchanged.
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String value, boolean exact)
        throws MXException, RemoteException
    {
        return super.smartFind(value, exact);
    }
}
