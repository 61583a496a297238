package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.plustvs.PlusTFldMPresAssetnum;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Asset field for the schedule dialog that warns about conflicting work orders and hands alias
 * lookups to PlusTAssetAliasFieldCommon.
 */
public class PlusTFldSchedDispAssetnum extends PlusTFldMPresAssetnum implements PlusTAssetAliasField
{
	/** Delegate for Asset Alias Field functionality */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
	
	/** The original 'where' clause string passed to setRelationship(). */
	private String originalWhereClause;
	
	public PlusTFldSchedDispAssetnum(MboValue mbv)
			throws MXException
	{
		super(mbv);
	}

	/**
	 * Counts both kinds of conflict from the owner for the chosen asset; a nonzero total asks the
	 * user in an interactive session, otherwise only adds a warning to the set.
	 */
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		if (!getMboValue().isNull())
		{
			// Relies on the related asset set holding the entered asset at index 0 once
			// super.validate has passed.
			MboRemote asset = getMboSet().getMbo(0);
		    String assetnum = asset.getString("assetnum");
	        int confVR = ((PlusTVSRemote)getMboValue().getMbo().getOwner()).getWOVRConflicts(assetnum).count();
	        int confNonVR = ((PlusTVSRemote)getMboValue().getMbo().getOwner()).getWONonVRConflicts(assetnum).count();
			
			if (confVR+confNonVR != 0)
			{
				Mbo mbo = getMboValue().getMbo();
		        UserInfo userInfo = mbo.getUserInfo();
		        if (userInfo.isInteractive() == true)
		        {
					int userInput = MXApplicationYesNoCancelException.getUserInput("overrideSchedAssetnum",MXServer.getMXServer(),userInfo);
					// On -1 the question is raised with the asset, its status and the conflict
					// total; on 16 the previous value is restored; any other answer keeps the new
					// asset.
					switch (userInput)
					{
						case -1:
					        String[] params = { assetnum, asset.getString("status"), new Integer(confVR+confNonVR).toString()};
					        throw new MXApplicationYesNoCancelException("overrideSchedAssetnum","plustvs", "dispatchAssetConflicts", params);
						case 16:
					        // The previous value replaces the one just entered, from inside
					        // validate.
					        getMboValue().setValue(getMboValue().getPreviousValue().asString(),11L);
							break;
					}			    
				}
		        else
		        {
		                ((MboSet)mbo.getThisMboSet()).addWarning(new MXApplicationException("plustvs", "dispatchAssetConflicts"));
		        }		
				
			}
		}
	}
	
    /**
     * Delegated method for Asset Alias Field functionality
     */
	public MboSetRemote getList() throws MXException, RemoteException
    {
    	return delegate.getList();
    }
	
    /**
     * Delegated method for Asset Alias Field functionality
     */
    public MboSetRemote getMboSet(String where, String identifier)
            throws MXException, RemoteException
    {
        return delegate.getMboSet(where, identifier);
    }

    /**
     * Delegated method for Asset Alias Field functionality
     */
    public void setValueFromLookup(MboRemote source) throws MXException, RemoteException
    {
        delegate.setValueFromLookup(source);
    }

    /**
     * Delegated method for Asset Alias Field functionality
     */
    public MboSetRemote smartFind(String value, boolean exact)
            throws MXException, RemoteException
    {
        return delegate.smartFind(value, exact);
    }

    /**
     * Method override for Asset Alias Field functionality.
     * 
     * Here we capture the original 'where' clause passed to setRelationship() so that
     * the delegate can reference it later on.
     * 
     * @see psdi.plust.app.asset.PlusTAssetAliasFieldCommon
     * @see psdi.mbo.MboValueAdapter#setRelationship(java.lang.String, java.lang.String)
     */
    public void setRelationship(String relName, String whereClause)
    {
        // Kept as the caller passed it; the delegate reads it back through getOriginalWhereClause.
        this.originalWhereClause = whereClause;
        super.setRelationship(relName, whereClause);
    }

    /**
     * Returns the original 'where' clause for the Asset Alias Field delegate
     */
    public String getOriginalWhereClause()
    {
        return originalWhereClause;
    }

    /**
     * Gives the Asset Alias Field delegate access to the superclass implementation
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException
    {
        return super.getList();
    }

    /**
     * Gives the Asset Alias Field delegate access to the superclass implementation
     */
    public MboSetRemote callSuper_getMboSet(String where, String identifier)
            throws MXException, RemoteException
    {
        return super.getMboSet(where, identifier);
    }

    /**
     * Gives the Asset Alias Field delegate access to the superclass implementation
     */
    public void callSuper_setValueFromLookup(MboRemote source) throws MXException, RemoteException
    {
        super.setValueFromLookup(source);
    }

    /**
     * Gives the Asset Alias Field delegate access to the superclass implementation
     */
    public void callSuper_setRelationship(String relName, String whereClause)
    {
        super.setRelationship(relName, whereClause);
    }

    /**
     * Gives the Asset Alias Field delegate access to the superclass implementation
     */
    public MboSetRemote callSuper_smartFind(String value, boolean exact)
            throws MXException, RemoteException
    {
        return super.smartFind(value, exact);
    }
}
