/*
 * Restricts the inherited meter-reading delete dialog to the organization of the application's
 * current record. After the inherited delete of selected readings, it posts METERIMPORTED for the
 * user and then calls loadOrganizationFields, which consumes that posting to reload the meter site
 * list when the meter tab is current.
 */
package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.plust.webclient.beans.plustasset.PlusTImportMtrBean;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTImportMtrDeleteSelBean extends PlusTImportMtrBean
{
   public PlusTImportMtrDeleteSelBean()
   {
      super();
   }

   protected void initialize() throws MXException, RemoteException
   {
       super.initialize();

       // limit to the organization of the application record
       mboSetRemote.setAppWhere("orgid = '" + app.getAppBean().getMbo().getString("orgid") + "'");
   }

   public int deleteSelReadings() throws MXException, RemoteException
   {
      int ret = super.deleteSelReadings();
      
      // indicate to the AppBean that a meter import occurred
      MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());

      PlusTVendAppBean vendorImpApp = (PlusTVendAppBean) this.app.getAppBean();
      vendorImpApp.loadOrganizationFields();
      
      return ret;
   }
}
