/*
 * Asset number field on warranty asset rows that combines asset alias support with warranty
 * set-up. List, lookup, relationship and smart-find calls go to a shared
 * PlusTAssetAliasFieldCommon helper, which reaches inherited behavior through the callSuper_
 * methods; callSuper_getList routes to oldGetList, which runs the inherited list with a warranty
 * view as owner of the row's set. In asset warranty mode, action recalculates the row's derived
 * fields, copies component settings from warranty view lines onto contract line assets and sets
 * meter start readings; clearing the asset empties the row's totals instead.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.FldWarrantyAssetAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldWarrantyAssetAssetNum extends FldWarrantyAssetAssetNum
    implements PlusTAssetAliasField
{
    /**
     * Alias helper built right after the superclass constructor and handed this field.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Where clause last passed to the overridden setRelationship, read by the helper through
     * getOriginalWhereClause.
     */
    private String originalWhereClause;

    public PlusTFldWarrantyAssetAssetNum(MboValue mbv)
        throws MXException
    {
        super(mbv);
        delegate = new PlusTAssetAliasFieldCommon(this);
    }

    /**
     * Returns the inherited list as if the row's set were owned by a warranty view. The current
     * owner is used when it is based on WARRANTYVIEW; otherwise the first PLUSTWARRANTYVIEW row is
     * used. The original owner is put back after the inherited call returns.
     */
    public MboSetRemote oldGetList()
        throws MXException, RemoteException
    {
        PlusTWarrantyAssetRemote warrantyAsset = (PlusTWarrantyAssetRemote)getMboValue().getMbo();
        PlusTWarrantyViewRemote owner = null;
        MboRemote oldOwner = warrantyAsset.getOwner();
        if(oldOwner.isBasedOn("WARRANTYVIEW"))
            owner = (PlusTWarrantyViewRemote)oldOwner;
        else
            owner = (PlusTWarrantyViewRemote)warrantyAsset.getMboSet("PLUSTWARRANTYVIEW").getMbo(0);
        // The owner is replaced only around super.getList(), so afterwards the set reports its
        // original owner again.
        warrantyAsset.getThisMboSet().setOwner(owner);
        MboSetRemote returnSet = super.getList();
        warrantyAsset.getThisMboSet().setOwner(oldOwner);
        return returnSet;
    }

    public void action()
        throws MXException, RemoteException
    {
        // The inherited action runs first, so the new asset value and anything it sets are in
        // place before the warranty fields are derived.
        super.action();
        PlusTWarrantyAssetRemote warrantyAsset = (PlusTWarrantyAssetRemote)getMboValue().getMbo();
        PlusTWarrantyViewRemote owner = null;
        // Same owner resolution as oldGetList: the owner when it is a warranty view, otherwise the
        // first PLUSTWARRANTYVIEW row.
        if(warrantyAsset.getOwner().isBasedOn("WARRANTYVIEW"))
            owner = (PlusTWarrantyViewRemote)warrantyAsset.getOwner();
        else
            owner = (PlusTWarrantyViewRemote)warrantyAsset.getMboSet("PLUSTWARRANTYVIEW").getMbo(0);
        // Nothing further happens outside asset warranty mode. In that mode, a set asset triggers
        // recalculation and copying, while a cleared asset empties the totals.
        if(owner.isAssetWarrantyMode())
            if(!getMboValue().isNull())
            {
                warrantyAsset.calculateAssAssetsNPFields();
                // When the row yields no contract line asset set, only the recalculation above
                // takes effect.
                MboSetRemote contLineAssetSetRemote = warrantyAsset.getContLineAssetSet();
                if(contLineAssetSetRemote != null)
                {
                    MboSetRemote warrantyViewLineSetRemote = owner.getMboSet("WARRANTYVIEWLINE");
                    // The CONTRACT service is looked up once and supplies every meter reading set
                    // in the inner loop.
                    PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
                    int i = 0;
                    do
                    {
                        MboRemote warrantyViewLineRemote = warrantyViewLineSetRemote.getMbo(i);
                        if(warrantyViewLineRemote == null)
                            break;
                        PlusTContLineAssetRemote contLineAsset = (PlusTContLineAssetRemote)contLineAssetSetRemote.getMbo((contLineAssetSetRemote.count() - 1) - i);
                        if(contLineAsset == null)
                            break;
                        // The view line's component, full coverage, child component, notification
                        // and job plan settings are copied onto the paired line asset.
                        contLineAsset.setValue("plustcomp", warrantyViewLineRemote.getString("plustcomp"), 11L);
                        contLineAsset.setValue("plustfullcoverage", warrantyViewLineRemote.getBoolean("plustfullcoverage"), 11L);
                        contLineAsset.setValue("plustchildcomp", warrantyViewLineRemote.getBoolean("plustchildcomp"), 11L);
                        contLineAsset.setValue("plustnotification", warrantyViewLineRemote.getBoolean("plustnotification"), 11L);
                        contLineAsset.setValue("plustjobplanid", warrantyViewLineRemote.getString("plustjobplanid"), 11L);
                        // The duration, notice date and remaining days are recalculated only after
                        // the settings above are copied onto the line asset.
                        contLineAsset.calculateDurationSection();
                        contLineAsset.calculateNoticeDate();
                        contLineAsset.calculateRemainingDays();
                        MboSetRemote contAssetMeterSet = contLineAsset.getContAssetMeterSet();
                        int j = 0;
                        do
                        {
                            // Each contract asset meter row of the line takes the last reading of
                            // its asset meter at the warranty start; the loop stops at the first
                            // null from getMbo.
                            PlusTContAssetMeterRemote contAssetMeter = (PlusTContAssetMeter)contAssetMeterSet.getMbo(j);
                            if(contAssetMeter == null)
                                break;
                            // Only the first ASSETMETER row related to the contract asset meter is
                            // used for the reading.
                            MboRemote assetMeterRemote = contAssetMeter.getMboSet("ASSETMETER").getMbo(0);
                            contAssetMeter.setValue("STARTREADING", cService.getLastMeterReading(assetMeterRemote, contLineAsset.getDate("warrantystartdate")));
                            j++;
                        } while(true);
                        i++;
                    } while(true);
                }
            } else
            {
                // Clears all seven derived fields of the row: count, total cost, total claim,
                // total recovery, outstanding count, outstanding total value and outstanding total
                // cost.
                warrantyAsset.setValueNull("plustcount", 11L);
                warrantyAsset.setValueNull("plusttotcost", 11L);
                warrantyAsset.setValueNull("plusttotclaim", 11L);
                warrantyAsset.setValueNull("plusttotrecover", 11L);
                warrantyAsset.setValueNull("plustoutcount", 11L);
                warrantyAsset.setValueNull("plustouttotvalue", 11L);
                warrantyAsset.setValueNull("plustouttotcost", 11L);
            }
    }

    /**
     * Alias-aware list from the helper; the warranty-specific list is reached through
     * callSuper_getList.
     */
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
     * Records each where clause passed in for getOriginalWhereClause; callSuper_setRelationship
     * skips this recording.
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
     * Unlike the other callSuper_ methods, this does not call super directly but calls oldGetList,
     * so the helper's plain list still gets the warranty view owner swap.
     */
    public MboSetRemote callSuper_getList()
        throws MXException, RemoteException
    {
        return oldGetList();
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
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String value, boolean exact)
        throws MXException, RemoteException
    {
        return super.smartFind(value, exact);
    }
}
