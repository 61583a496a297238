/*
 * Table bean for contract line assets in the asset warranty contract app. On initialization each
 * loaded row computes its remaining days, and the loop stops when getMbo returns null past the
 * last row. The app bean is then told its data changed and a page refresh is queued.
 */
package psdi.plust.webclient.beans.plustawc;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.warranty.PlusTContLineAssetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Derived contlineasset bean class for plustAWC app
 */
public class PlusTContLineAssetBean extends DataBean
{

  /**
   * constructor
   */
  public PlusTContLineAssetBean()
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
      PlusTContLineAssetRemote caMbo = (PlusTContLineAssetRemote)msr.getMbo(i);
      if(caMbo==null)
      {
        break;
      }
      caMbo.calculateRemainingDays();
      i++;
    } while (true);

    appBean.fireDataChangedEvent();
    sessionContext.queueRefreshEvent();  // refresh the page
  }
}
