/*
 * Asset number field that narrows the lookup list to assets whose status is not mapped to
 * DECOMMISSIONED or NOT READY in the LOCASSETSTATUS synonym domain. List, lookup, smart-find and
 * relationship handling go through a shared PlusTAssetAliasFieldCommon helper that is built from
 * this object. The callSuper_ methods expose the inherited FldAssetnum behaviour, bypassing this
 * class's overrides, to code holding the PlusTAssetAliasField interface.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldAssetnum extends FldAssetnum implements PlusTAssetAliasField
{
	/**
	 * Created at the end of the constructor, after the list criteria are updated; every delegating
	 * override below dereferences it.
	 */
	private PlusTAssetAliasFieldCommon delegate;
	/**
	 * Holds the last where clause passed to setRelationship on this object, and is null until
	 * then.
	 */
	private String originalWhereClause;
	
    public PlusTFldAssetnum(MboValue mbv) throws MXException
    {
        super(mbv);
    
        String listCrit = getListCriteria();
        StringBuffer critAdd = new StringBuffer();
        // The existing criteria are kept, and " and " is added only when they are non-blank: null
        // or blank criteria leave just the not-exists predicate, while "siteid=:siteid" becomes
        // "siteid=:siteid and not exists (...)".
        if (listCrit != null) {
        	critAdd.append(listCrit);

        	if (!listCrit.trim().equals(""))
        		critAdd.append(" and ");
        }
        // Excludes any asset whose status value maps to one of those two internal values in
        // LOCASSETSTATUS.
        critAdd.append("not exists (select maxvalue from synonymdomain where domainid = 'LOCASSETSTATUS' and maxvalue in ('DECOMMISSIONED','NOT READY') and value = status)");

        // Update the list criteria for this field with the above predicate
        this.setListCriteria(critAdd.toString());

    	delegate = new PlusTAssetAliasFieldCommon(this);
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
	public MboSetRemote smartFind(String inputStr, boolean exact) throws MXException, RemoteException
	{
		return delegate.smartFind(inputStr, exact);
	}
	
	// Helper function to store original where clause
	@Override
	public void setRelationship(String objectName, String where) {
        // The clause is stored before it is passed on, so getOriginalWhereClause returns exactly
        // what the caller gave.
        originalWhereClause = where;
		super.setRelationship(objectName, where);
	}
	
	// Custom accessor which returns the original where claus which was set when setRelationship was called. 
	@Override
	public String getOriginalWhereClause() {
		return originalWhereClause;
	}

	// Following methods are implementation of PlusTAssetAliasField
	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		// Returns the inherited list directly, skipping the delegating getList override above.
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
	public void callSuper_setRelationship(String objectName, String where) {
		super.setRelationship(objectName, where);
	}

	@Override
	public MboSetRemote callSuper_smartFind(String inputStr, boolean exact)
			throws MXException, RemoteException {
		return super.smartFind(inputStr, exact);
	}
}
