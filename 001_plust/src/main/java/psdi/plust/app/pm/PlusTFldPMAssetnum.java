/*
 * Asset field for a PM. It adds a rule that no other PM sharing the same master PM, org and site
 * may use the same asset. When the asset changes, it moves the PM's incomplete history rows to the
 * new asset. List, lookup, smart find and relationship-set calls go to a
 * PlusTAssetAliasFieldCommon delegate. The callSuper_ methods give access to the inherited
 * FldPMAssetnum behavior. The last clause passed to setRelationship is kept and returned by
 * getOriginalWhereClause.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.FldPMAssetnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPMAssetnum extends FldPMAssetnum implements PlusTAssetAliasField
{

    public PlusTFldPMAssetnum(MboValue mbv)
		throws MXException
	{
		super(mbv);
	}

	public void validate()
		throws MXException, RemoteException
	{
		// Inherited validation runs first, and an empty asset skips the uniqueness check.
		super.validate();
		MboValue mbv = getMboValue();
		Mbo pm = mbv.getMbo();
        if (!mbv.isNull())
        {
    			// Asset must be unique for each master PM
    			MboSetRemote dupMaster = pm.getMboSet("$DUPLICATE_PM", "PM",
                    "assetnum = :assetnum and masterpm = :masterpm and pmnum != :pmnum and orgid = :orgid and siteid = :siteid");
    			MboRemote duplicatePM = dupMaster.getMbo(0);
    			if (duplicatePM != null) {
    			    throw new MXApplicationException("plustpm", "duplicateAssetMasterPM");
    			}
        }
	}

    public void action()
    throws MXException, RemoteException
    {

        // History rows are updated only after the inherited action and only for a non-empty asset.
        super.action();
        MboValue mbv = getMboValue();
        if (!mbv.isNull())
        {
            Mbo pm = mbv.getMbo();
            MboRemote pmHist = null;
            // Covers every history row of this PM at its site. Rows with a completion date are
            // left as they are.
            MboSetRemote pmHistSet = pm.getMboSet("$PLUSTPMHIST_ASSETCHANGE", "PLUSTPMHIST", "pmnum = :pmnum and siteid = :siteid");
            for (pmHist = pmHistSet.moveFirst(); pmHist != null; pmHist = pmHistSet.moveNext())
            {
                // Update only if incomplete
                if (pmHist.isNull("datecomp"))
                {
                    // If no work order just change it
                    if (pmHist.isNull("wonum"))
                    {
                        pmHist.setValue("assetnum", pm.getString("assetnum"), 11L);
                    } else
                    {
                        // If it's the same WO and asset then update
                        MboRemote wo = pmHist.getMboSet("$WORKORDER", "WORKORDER", "wonum = :wonum and siteid = :siteid").getMbo(0);
                        if (wo != null)
                        {
                            // This reads the value the field held before the change.
                            String origValue = mbv.getPreviousValue().asString();
                            String woAsset = wo.getString("assetnum");
                            // The history row follows the PM only while its work order still
                            // carries the old asset. For example, old asset A1, work order on A1,
                            // new asset A2 gives the row A2; a work order on B7 leaves the row
                            // unchanged.
                            if (origValue.equals(woAsset))
                            {
                                pmHist.setValue("assetnum", pm.getString("assetnum"), 11L);
                            }
                        }
                    }
                }
            }

        }
    }

	/**
	 * The delegate is built with this field during field construction, before any of the delegated
	 * calls below can run.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);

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

	public MboSetRemote smartFind(String text, boolean exact)
        throws MXException, RemoteException
    {
        return delegate.smartFind(text, exact);
    }


	private String originalWhereClause;
	/**
	 * The clause is recorded before being passed on, so getOriginalWhereClause returns the last
	 * clause set through this method.
	 */
	public void setRelationship(String setName, String overrideClause) {
		originalWhereClause = overrideClause;
		super.setRelationship(setName, overrideClause);
	}


	public String getOriginalWhereClause(){
		return originalWhereClause;
	}


	/* (non-Javadoc)
	 * @see psdi.plust.app.asset.PlusTAssetAliasField#callSuper_getList()
	 */
	public MboSetRemote callSuper_getList() throws MXException, RemoteException
	{
		// Calling super here reaches FldPMAssetnum's own version and skips this class's override
		// that forwards to the delegate.
		return super.getList();
	}


	/* (non-Javadoc)
	 * @see psdi.plust.app.asset.PlusTAssetAliasField#callSuper_getMboSet(java.lang.String, java.lang.String)
	 */
	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException
	{
		return super.getMboSet(where, identifier);
	}


	/* (non-Javadoc)
	 * @see psdi.plust.app.asset.PlusTAssetAliasField#callSuper_setValueFromLookup(psdi.mbo.MboRemote)
	 */
	public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
	{
		super.setValueFromLookup(sourceMbo);
	}


	/* (non-Javadoc)
	 * @see psdi.plust.app.asset.PlusTAssetAliasField#callSuper_setRelationship(java.lang.String, java.lang.String)
	 */
	public void callSuper_setRelationship(String setName, String overrideClause)
	{
		super.setRelationship(setName, overrideClause);
	}


	/* (non-Javadoc)
	 * @see psdi.plust.app.asset.PlusTAssetAliasField#callSuper_smartFind(java.lang.String, boolean)
	 */
	public MboSetRemote callSuper_smartFind(String text, boolean exact) throws MXException, RemoteException
	{
		return super.smartFind(text, exact);
	}
}
