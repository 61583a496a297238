/*
 * Table bean for contract asset meters in the asset warranty contract app. On initialization it
 * asks each loaded meter record to compute its remaining meter value, then signals a data change
 * on the app bean and queues a page refresh.
 */
package psdi.plust.webclient.beans.plustawc;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.warranty.PlusTContAssetMeterRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Derived contAssetMeter bean class for plustAWC app
 */
public class PlusTContAssetMeterBean extends DataBean
{
  /**
   * constructor
   */
  public PlusTContAssetMeterBean()
  {
  }


  protected void initialize() throws MXException, RemoteException
  {
    super.initialize();
    DataBean appBean = app.getAppBean();
    MboSetRemote msr = getMboSet();

    int i = 0;
    do
    {
      PlusTContAssetMeterRemote caMbo = (PlusTContAssetMeterRemote)msr.getMbo(i);
      if(caMbo==null)
      {
        break;
      }
      caMbo.calculateMeterRemaining();
      i++;
    } while (true);

    appBean.fireDataChangedEvent();
    sessionContext.queueRefreshEvent();  // refresh the page
  }
}
