/*
 * Hands status changes, list lookups and setup to the standard change-status bean. The only
 * addition is a getMboSet() call after the parent's initialize.
 */
package psdi.plust.webclient.beans.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.ChangeStatusBean;

public class PlusTCBChangeStatusBean extends ChangeStatusBean
{
     public int execute() throws MXException, RemoteException
     {
         return super.execute();
     }

     public synchronized MboSetRemote getList(int nRow, String attribute)
           throws MXException, RemoteException
     {
         return super.getList(nRow, attribute);
     }

     protected void initialize() throws MXException, RemoteException
     {
         super.initialize();
         // Called only to fetch the bean's set; the returned set is not kept.
         getMboSet();
     }
}
