package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Shows the work order conflicts of the asset selected in the pool resources list.
 */
public class PlusTViewWOConflictDetailBean extends DataBean
{
    /**
     * Constructor only used to fulfill contract with super.
     *
     */
    public PlusTViewWOConflictDetailBean()
    {
    }

    protected void initialize() throws MXException, RemoteException
    {
      // Takes the asset currently selected in the pool list, found by the same name as
      // POOL_RESOURCE_BEAN.
      DataBean poolResources = app.getDataBean("pool_resources");
      MboRemote currentAsset = poolResources.getMbo();

      // With no asset, no owner or no set, the where clause "1=2" gives an empty list.
      if((currentAsset == null) || currentAsset.getOwner() == null || (mboSetRemote == null))
          setAppWhere("1=2");
      else
      {
         // The set's object decides which conflict set takes its place before the parent
         // initializes.
         if(mboSetRemote.isBasedOn("PLUSTVS"))
             mboSetRemote = ((PlusTVSRemote)currentAsset.getOwner()).getWOVRConflicts(currentAsset.getString("assetnum"));
         else
            mboSetRemote = ((PlusTVSRemote)currentAsset.getOwner()).getWONonVRConflicts(currentAsset.getString("assetnum"));
      }
      super.initialize();
    }
}
