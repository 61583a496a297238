package psdi.plust.webclient.beans.plustawc;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.warranty.PlusTWarrantyAssetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.contwarrty.WarrantyAssetBean;

/**
 * warrantyasset bean for plustAWC app
 * 
 */
public class PlusTWarrantyAssetBean extends WarrantyAssetBean
{
    /**
     * This keeps rows whose organization matches an unmoved asset record with the same assetid.
     */
    public static final String RESTRICTWARRANTY = "orgid = (select orgid from asset where asset.assetid = warrantyasset.assetid and moved = :no)";
    
    protected void initialize() throws MXException, RemoteException
    {
      super.initialize();
      MboSetRemote msr = getMboSet();
      	
      MboRemote warranty = getParent().getMbo();
      // Unless moved assets are to be shown, restrict the list to assets that have not moved
      if ( !( warranty.getBoolean("PLUSTSHOWMVDASSET") ) )
      {
        // setWhere replaces any where clause already on the set, and reset applies it.
        msr.setWhere(RESTRICTWARRANTY);
        msr.reset();
      }
      // The loop ends when getMbo(i) returns null. Each row's non-persistent name and location
      // fields are computed after the filter is applied.
      int i = 0;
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
}
