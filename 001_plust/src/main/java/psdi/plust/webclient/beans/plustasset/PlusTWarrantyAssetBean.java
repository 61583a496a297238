/*
 * Lists warranty assets for the current asset and can widen the list to warranties inherited from
 * the parent asset. After loading, it fills each row's non-persistent fields. addrow refuses to
 * add a warranty link unless the asset has a NOT READY or OPERATING internal status.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.contract.warranty.PlusTWarrantyAssetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.contwarrty.WarrantyAssetBean;

/**
 * warrantyasset bean for assetapp
 * 
 */
public class PlusTWarrantyAssetBean extends WarrantyAssetBean
{
    /**
     * Starts with or so it can be appended to the existing relationship. It adds warranty rows of
     * the parent asset (same org, parent assetnum and site) whose contract line asset has
     * coverschildren set.
     */
    public static final String SHOWPARENTWARRANTY = " or (orgid=:orgid and assetid = (select assetid from asset where asset.assetnum = :parent and asset.siteid = :siteid) and (select count(1) from contlineasset where contlineasset.assetid = warrantyasset.assetid and contlineasset.contractnum = warrantyasset.contractnum and contlineasset.orgid = warrantyasset.orgid and contlineasset.revisionnum = warrantyasset.revisionnum and contlineasset.coverschildren = :yes) > 0  )";
    
    protected void initialize() throws MXException, RemoteException
    {
      super.initialize();
      MboSetRemote msr = getMboSet();

      MboRemote asset = getParent().getMbo();

      if ( (asset.getBoolean("PLUSTSHOWPARCOV")) && (asset.getBoolean("PLUSTACCEPTWARR") ))
      {
    	  
        // The :orgid, :parent and :siteid binds are filled from the asset record's own attribute
        // values.
        SqlFormat sql = new SqlFormat(asset, SHOWPARENTWARRANTY);   
        msr.setRelationship(msr.getRelationship() + sql.format());
        msr.reset();
      }

      int i = 0;
      // getMbo returns null once i passes the last row, which ends the loop.
      do
      {
        PlusTWarrantyAssetRemote waMbo = (PlusTWarrantyAssetRemote)msr.getMbo(i);
        if(waMbo==null)
        {
          break;
        }
        waMbo.calculateAssAssetsNPFields();
        i++;
      } while (true);
      refreshTable();
      sessionContext.queueRefreshEvent();  // refresh the page
    }


    public int addrow() throws MXException
    {
      // only assets in NOT READY or OPERATING status can be associated to a contract
  
      try
      {
        AssetRemote asset = (AssetRemote)app.getAppBean().getMbo();
        String internalStatus = asset.getInternalStatus();
	      if (!("NOT READY".equals(internalStatus)|| "OPERATING".equals(internalStatus))) 
        {
          String status = asset.getString("status");
          // The message shows the external status value, not the internal status checked above.
          throw new MXApplicationException("plustasset", "unableToAssociateToContract", new String[]{status});
        }

      }
      catch (RemoteException e)
      {
        handleRemoteException(e);
      }

      return super.addrow();
    }

}
