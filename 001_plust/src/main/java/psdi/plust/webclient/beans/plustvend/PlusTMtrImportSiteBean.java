package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

// PlusTMtrImportSiteBean bean for MAXIMO's WebClient Controlled App
public class PlusTMtrImportSiteBean extends DataBean
{
   /**
    * This bean adds no filter or setup beyond DataBean.
    */
   protected void initialize() throws MXException, RemoteException
   {
       super.initialize();
   }
}
