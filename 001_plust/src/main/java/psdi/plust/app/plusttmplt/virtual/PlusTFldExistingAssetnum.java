/*
 * Asset number field for choosing existing assets on preview rows. It adds a duplicate check to
 * FldAssetnum validation and routes lookup, list, set and smart-find calls through a
 * PlusTAssetAliasFieldCommon helper that is built around this field. The callSuper_ methods let
 * callers of the PlusTAssetAliasField interface reach the inherited FldAssetnum versions, which
 * these overrides otherwise hide.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldExistingAssetnum extends FldAssetnum implements PlusTAssetAliasField
{
    
    /**
     * The helper is created once per field instance and is given this field.
     */
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
    
    /**
     * This holds the where clause last passed to setRelationship and is returned by
     * getOriginalWhereClause.
     */
    private String originalWhereClause;
    
    /**
     * Constructor
     */        
    public PlusTFldExistingAssetnum(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    @Override
    public void validate() throws MXException, RemoteException
    {
        MboValue mboValue = getMboValue();
        String assetnum = mboValue.getString();
        MboSetRemote mboSet = mboValue.getMbo().getThisMboSet();
        
        // The duplicate check runs before the base validation, so a number already chosen on
        // another preview row fails with AssetAlreadySelected naming that number.
        if (mboSet != null && mboSet.isBasedOn("PLUSTPREGENASSET")
            && ((PlusTPreviewGenAssetSet)mboSet).mboAlreadyExists(assetnum, true))
        {
            throw new MXApplicationException("plusttmplt", "AssetAlreadySelected", new Object[]{assetnum});
        }
        
        super.validate();
    }
    
    @Override
    public MboSetRemote getList() throws MXException, RemoteException
    {
        // delegate to the common alias field helper
        return delegate.getList();
    }
    
    @Override
    public MboSetRemote getMboSet(String where, String alias) throws MXException, RemoteException
    {
    	return delegate.getMboSet(where, alias);
    }
    
    @Override
    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
    {
        delegate.setValueFromLookup(sourceMbo);
    }

    @Override
    public void setRelationship(String relationship, String where) 
    {
    	// The where clause is recorded before the base call.
    	this.originalWhereClause = where;
    	super.setRelationship(relationship, where);
    }	
   
    @Override
    public String getOriginalWhereClause()
    {
    	return originalWhereClause;
    }

    @Override
    public MboSetRemote smartFind(String textstring, boolean ignoreCase) throws MXException, RemoteException
    {    
        return delegate.smartFind(textstring, ignoreCase);
    }

    @Override
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        return super.getList();
    }

    @Override
    public MboSetRemote callSuper_getMboSet(String where, String alias) throws MXException, RemoteException
    {
    	return super.getMboSet(where, alias);	
    }
    
    @Override
    public void callSuper_setValueFromLookup(MboRemote mbo) throws MXException, RemoteException {
        super.setValueFromLookup(mbo);
    }

    /**
     * Unlike setRelationship, this path does not update originalWhereClause.
     */
    @Override
    public void callSuper_setRelationship(String relationship, String where) {
        super.setRelationship(relationship, where);
    }

    @Override
    public MboSetRemote callSuper_smartFind(String s, boolean ignoreCase) throws MXException, RemoteException
    {
    	return super.smartFind(s, ignoreCase);
    }
}
