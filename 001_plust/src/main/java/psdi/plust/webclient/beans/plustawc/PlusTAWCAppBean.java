/*
 * Application bean for the asset warranty contract app. INSERT puts each new record into asset
 * warranty mode and initializes its fields before redisplaying it. Setting PLUSTSHOWMVDASSET
 * switches the associated assets table between its default query and an unrestricted one. In the
 * unrestricted case, rows that lack a site get their site and asset number from the moved asset
 * with the same assetid.
 */
package psdi.plust.webclient.beans.plustawc;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.warranty.PlusTWarrantyAssetRemote;
import psdi.plust.app.contract.warranty.PlusTWarrantyViewRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.contwarrty.ContWarrtyAppBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTAWCAppBean extends ContWarrtyAppBean
{
	
  public PlusTAWCAppBean()  { }  
  public int INSERT()
			  throws MXException, RemoteException
			{
			  super.INSERT();
			  DataBean appBean = app.getAppBean();
			  PlusTWarrantyViewRemote wvr = (PlusTWarrantyViewRemote) appBean.getMbo();
			  
			  wvr.enterAssetWarrantyMode();  
			  wvr.initAWC(); //initialize new fields!
			  appBean.fireDataChangedEvent();
			  sessionContext.queueRefreshEvent();  // queued after fireDataChangedEvent
			  	
			  return 1;
			}
  
  public synchronized void setValue(int nRow,
                                  String attribute,
                                  String value,
                                  long accessModifier)
    throws MXException
  {
    super.setValue(nRow,attribute, value, accessModifier);
    if (attribute.equalsIgnoreCase("PLUSTSHOWMVDASSET"))
    {  
      try
      {
    	    // Checked after super.setValue has stored the new value, so unsaved changes on the
    	    // record stop the table refresh with a saveBefore message.
    	    if (getMbo().toBeSaved())
            {
              throw new MXApplicationException("plustawc", "saveBefore");
            }
    	      	// Need to set the sites for any warranty assets not on the same site
               DataBean wAssetBean = this.app.getDataBean("assocassets_assetLoc_table");
               MboSetRemote wAssetSet = wAssetBean.getMboSet();


      	      	// Boolean(String) is true only for the text true in any letter case, so any other
      	      	// value takes the reloadTable branch.
      	      	Boolean showMVDAssets = new Boolean(value);
                   if (showMVDAssets)
                   {
             	         // Clearing the where clause and resetting requeries the set without any
             	         // filter placed on it earlier.
             	         wAssetSet.setWhere("");
                       wAssetSet.reset();
               	       for ( MboRemote mboToCheck = wAssetSet.moveFirst(); mboToCheck !=null; mboToCheck = wAssetSet.moveNext())
                       {
               	       	
               	       	if (mboToCheck.isNull("siteid"))
                       	{
               	       		//find the asset and its inserting site to set in the siteid column
                      	    MboSetRemote assetSet = mboToCheck.getMboSet("wASetToAdd".concat(mboToCheck.getString("assetid")), "ASSET", "assetid=:assetid and moved = :yes and orgid = :orgid");
                      	    // The set above is named per row, for example wASetToAdd123 for
                      	    // assetid 123, and holds moved assets with that assetid in the row's
                      	    // org; only its first record is used.
                      	    if (!assetSet.isEmpty())
                      	    {
                          	    // Both values are written without access checks, validation or
                          	    // field actions.
                          	    mboToCheck.setValue("siteid",assetSet.getMbo(0).getString("siteid"),MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);    //no access check
                          	    mboToCheck.setValue("assetnum",assetSet.getMbo(0).getString("assetnum"),MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);    //no access check
                        	}
     	      	   }
               	//since we set the owningSite fields, the NP Name and location fields need to be reloaded.
               	  ((PlusTWarrantyAssetRemote)mboToCheck).calculateAssAssetsNPFields();
            	}
              	wAssetBean.refreshTable();
               }
              	else 
               {
              	   wAssetBean.reloadTable();
               }
               sessionContext.queueRefreshEvent();  // refresh the page
       }
       catch (RemoteException e)
       {
    	   e.printStackTrace();
         // Remote failures are printed and rethrown as the generic system remoteexception message.
         throw new MXApplicationException("system", "remoteexception");
       }

    }

  }  
  

}
