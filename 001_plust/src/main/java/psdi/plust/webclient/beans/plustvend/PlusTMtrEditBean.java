package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Dialog bean for editing the meter readings of one organization that have not been imported yet.
 */
public class PlusTMtrEditBean extends DataBean
{
   protected void initialize() throws MXException, RemoteException
   {
      // limit to the current organization and to readings not yet imported
      SqlFormat sqf = new SqlFormat("orgid = :1 and imported = :no");

      // The orgid comes from the first row of the application set, so that row must exist before
      // this bean initializes.
      sqf.setObject(1, "organization", "orgid", app.getAppBean().getMboSet().getMbo(0).getString("orgid"));

      // The filter is set before super.initialize() so that it is already in place when the set is
      // first loaded.
      setUserWhere(sqf.format());

      super.initialize();
   }

   public synchronized int execute() throws MXException, RemoteException
   {
      int ret = super.execute();

      // indicate to the AppBean that a meter import occurred
      MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());

      // The post must come before this call, or the meter list is not reloaded.
      PlusTVendAppBean vendorImpApp = (PlusTVendAppBean) this.app.getAppBean();
      vendorImpApp.loadOrganizationFields();

      return ret;
   }
}
