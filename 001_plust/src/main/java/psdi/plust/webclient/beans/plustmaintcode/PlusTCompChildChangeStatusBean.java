/*
 * Selects the parent bean's current record, saves it and refreshes the parent table so the saved
 * values are redisplayed.
 */
package psdi.plust.webclient.beans.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTCompChildChangeStatusBean extends DataBean
{
   public int execute() throws MXException, RemoteException
   {
      MboRemote child = parent.getMbo();
      child.select();
      save(child);
      parent.refreshTable();
      return 2;
   }
}
