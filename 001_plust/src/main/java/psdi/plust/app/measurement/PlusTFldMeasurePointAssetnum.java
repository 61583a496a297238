/*
 * Gives the measure point asset number field its list, lookup, mbo set and smart-find behaviour
 * through a PlusTAssetAliasFieldCommon helper built around this field. Each of those four public
 * overrides forwards to the helper. The matching callSuper_ methods run the inherited
 * FldMeasurePointAssetnum versions, so the helper can reach base behaviour without being routed
 * back to itself. setRelationship also stores the where clause it receives for
 * getOriginalWhereClause.
 */
package psdi.plust.app.measurement;

import java.rmi.RemoteException;

import psdi.app.measurement.FldMeasurePointAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldMeasurePointAssetnum extends FldMeasurePointAssetnum implements PlusTAssetAliasField
{
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
    /**
     * Null until setRelationship runs; afterwards it holds the where clause from its most recent
     * call.
     */
    private String originalWhereClause;

    public PlusTFldMeasurePointAssetnum(MboValue mbv)
        throws MXException
    {
        super(mbv);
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

    public MboSetRemote smartFind(String searchTerm, boolean exact) throws MXException, RemoteException
    {
        return delegate.smartFind(searchTerm, exact);
    }

    public void setRelationship(String objectName, String whereClause)
    {
        // Recorded before super so the helper can read the where clause as first passed.
        originalWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }

    @Override
    public String getOriginalWhereClause()
    {
        // Returns null if setRelationship has not yet been called on this field.
        return originalWhereClause;
    }

    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException
    {
        // Runs the inherited getList directly; calling this.getList instead would go through the
        // delegate again rather than to the base class.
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
        // Does not record the where clause, so getOriginalWhereClause keeps the earlier value.
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String searchTerm, boolean exact) throws MXException, RemoteException
    {
        // Same bypass for smart find: it reaches FldMeasurePointAssetnum's smartFind, not the
        // delegate.
        return super.smartFind(searchTerm, exact);
    }

}
