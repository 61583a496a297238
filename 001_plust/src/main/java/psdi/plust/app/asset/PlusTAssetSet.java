/*
 * Blocks an asset move when any child of an asset in the set is sold and the move crosses
 * organisations. After the base move, it copies non-identity aliases onto each asset record
 * created at a new site. While move defaults are applied, it merges warranty and depreciation
 * warnings into one warning of each kind. The sold-child check covers every asset in the set
 * before super.moveAsset runs, so a failure stops the move before the base move starts.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.Asset;
import psdi.app.asset.AssetSet;
import psdi.app.asset.AssetSetRemote;
import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.app.site.SiteServiceRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

public class PlusTAssetSet extends AssetSet implements PlusTAssetSetRemote {

    public PlusTAssetSet(MboServerInterface ms) throws MXException, RemoteException {
    	super(ms);
    }

    /**
     * Makes every record of this set a PlusTAsset instead of the base asset type.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTAsset(ms);
    }

    /*
     * In addition to base behaviour, also validate the subchildren of all
     * selected assets.
     */
    public void moveAsset() throws MXException, RemoteException {
  	  //check the children of any selected assets for validity
    	Asset asset = null;
    	Asset subasset = null;
    	int setIndex = 0;
    	SiteServiceRemote sitesvc = null;
    	// Walks the set by index until getMbo returns null past the last record; the site service
    	// is looked up once, on the first asset.
    	while ((asset = ((Asset) getMbo(setIndex))) != null)
    	{
    		if (sitesvc == null)
    		{
    			sitesvc = (SiteServiceRemote) MXServer.getMXServer().lookup("SITE");
    		}    		
    		String newsite = asset.getString("newsite");
    		// Both the current and the target site are resolved to their organisations. A sold
    		// child only blocks the move when these differ, so a move within one organisation
    		// still goes ahead.
    		String oldsiteorg = sitesvc.getOrgForSite(asset.getString("siteid"), getUserInfo());
    		String newsiteorg = sitesvc.getOrgForSite(newsite,getUserInfo());
    		AssetSetRemote childset = (AssetSetRemote) asset.getMboSet("PLUSTASSETSCHILDREN");
    		int childindex = 0;
    		if (childset != null && !childset.isEmpty())
    		{
    			while ((subasset = (Asset) childset.getMbo(childindex)) != null)
    			{
    				if (!subasset.isNull("PLUSTSOLDTO"))
    				{  //child is sold
    					if (!oldsiteorg.equals(newsiteorg))
    					{  //moving to a different organisation
    						// Pending warnings are cleared before throwing. The error names the
    						// parent asset being moved, not the sold child.
    						clearWarnings();
    						String params[] = new String[1];
    						params[0] = asset.getString("assetnum");
    						throw new MXApplicationException("plustasset","cannotMoveSold",params);
    					}
    				}
    				childindex++;
    			}
    		}
    		setIndex++;
    	}
  	  //do the base behaviour
	  super.moveAsset();
	  //copy non-identity aliases for new assets
	  for (MboRemote assetbean = moveFirst(); assetbean != null; assetbean = moveNext())
	  {
		  // Only assets whose target site differs from their current site have a record at a new
		  // site, so only those get aliases copied.
		  if (!assetbean.getString("newsite").equals(assetbean.getString("siteid")))
		  { //asset has changed site
			  // The NEWASSETSITE relation's where clause is filled in from the old asset's values
			  // and run in a separate ASSET set to find the asset record at the new site.
			  SqlFormat sqf = new SqlFormat(assetbean,getMboSetInfo().getRelationInfo("NEWASSETSITE").getSqlExpr());
			  MboSetRemote setBean = getMboServer().getMboSet("ASSET", getUserInfo());
			  try
			  {
			  setBean.setWhere(sqf.format());
			  setBean.reset();
			  PlusTAssetRemote newbean = (PlusTAssetRemote) setBean.moveFirst();
			  //copy alias
			  if (newbean != null)
			  {
				  // Aliases are copied and saved only when a matching record is found; otherwise
				  // nothing is written.
				  newbean.copyNonIdentityAliases(assetbean);
				  setBean.save();
			  }
			  }
			  finally
			  {
				  // Closes the separate set even when the query, copy or save throws.
				  setBean.close();
			  }
		  }
	  }//end for loop
    }//end moveAsset method
    
    /**
     * True only while super.applyAssetMoveDefaults is running; the finally block resets it even
     * when that call throws.
     */
    protected boolean isApplyingAssetMoveDefaults()
    {
    	return applyingAssetMoveDefaults;
    }
    
    private boolean applyingAssetMoveDefaults = false;
    
    public void applyAssetMoveDefaults(AssetMoveDfltSetRemote dfltSet, String applytype) throws MXException, RemoteException
    {
    	applyingAssetMoveDefaults = true;
    	try
    	{
    		super.applyAssetMoveDefaults(dfltSet,applytype);
    	}
    	finally
    	{
    		applyingAssetMoveDefaults = false;
    	}
    	//catch any warning messages that might result from our modifications and make them one set of warning messages
    	
    	StringBuffer sbWarranty = new StringBuffer();
    	StringBuffer sbDepreciation = new StringBuffer();
    	// Each warranty or depreciation warning adds its first parameter to a comma-joined list.
    	// For example, warranty warnings for A1 and A2 build ",A1,A2", which is trimmed below to
    	// "A1,A2". Any other warning is passed to addWarning unchanged.
    	MXException[] warnings = getWarnings();
    	boolean warrantyErrors = false;
    	boolean depErrors = false;
    	for (int i=0; i<warnings.length; ++i)
    	{
    		if (warnings[i].getErrorKey().equals("thereIsWarranty"))
    		{
    			sbWarranty.append(',');
    			sbWarranty.append(warnings[i].getParameters()[0]);
    		}
    		else if (warnings[i].getErrorKey().equals("DepSchedInvalidInDestOrg"))
    		{
    			sbDepreciation.append(',');
    			sbDepreciation.append(warnings[i].getParameters()[0]);
    		}
    		else
    		{
    			addWarning(warnings[i]);
    		}
    	}
    	warrantyErrors = sbWarranty.length() > 0;
    	depErrors = sbDepreciation.length() > 0;
    	// Only a non-empty buffer is trimmed, since deleteCharAt(0) on an empty StringBuffer
    	// throws.
    	if (warrantyErrors)
    	{
    		sbWarranty.deleteCharAt(0);
    	}
    	if (depErrors)
    	{
    		sbDepreciation.deleteCharAt(0);
    	}
    	// With both kinds present, a single depreciation warning is added that wraps the merged
    	// warranty warning inside it.
    	if (warrantyErrors && depErrors)
    	{
    		addWarning(new MXApplicationWarningException("plustasset","DepSchedInvalidInDestOrg",
    				new String[]{sbDepreciation.toString()}, new MXApplicationWarningException("plustasset","thereIsWarranty",
    						new String[]{sbWarranty.toString()})));
    	}
    	else if (warrantyErrors)
    	{
    		addWarning(new MXApplicationWarningException("plustasset","thereIsWarranty",
						new String[]{sbWarranty.toString()}));
    	}
    	else if (depErrors)
    	{
    		addWarning(new MXApplicationWarningException("plustasset","DepSchedInvalidInDestOrg",
						new String[]{sbDepreciation.toString()}));
    	}
    }//end applyAssetMoveDefaults method
    
}//end class
