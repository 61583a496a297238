/*
 * Checks before a status change on a child row of a component code: the parent record must be
 * saved, and the clicked row needs at least one status it may move to. plustcompchildstatus calls
 * needssave first and stops when it returns 1.
 */
package psdi.plust.webclient.beans.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustmaintcode.PlusTComponentCodeRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTCompChildBean extends DataBean
{
   public int needssave() throws MXException, RemoteException
   {
      SessionContext sc = sessionContext;
      int retValue = 1;
      PlusTComponentCodeRemote plustComp = (PlusTComponentCodeRemote) parent.getMbo();
      // Unsaved parent changes show UnsavedNoUsage with this bean's own COMPONENT value and return
      // 1; a saved parent returns 2.
      if (!plustComp.toBeSaved())
      {
         retValue = 2;
      }
      else
      {
         String[] parms = { getString("COMPONENT") };
         Utility.showMessageBox(sc.getCurrentEvent(), "plustcomp", "UnsavedNoUsage", parms);
      }
      return retValue;
   }

   public int plustcompchildstatus() throws MXException, RemoteException
   {
      if (needssave() == 1)
      {
         return 1;
      }
      WebClientEvent event = sessionContext.getCurrentEvent();
      StatefulMboRemote statefullRemote = (StatefulMboRemote) getMbo(event.getRow());
      // A row with no record skips the status check and still returns 2.
      if (statefullRemote != null)
      {
         // need to check for StatusChangeNotAllowed
         MboSetRemote statuslist = statefullRemote.getValidStatusList();
         if (statuslist.getMbo(0) == null)
         {
            throw new MXApplicationException("system", "StatusChangeNotAllowed");
         }
      }
      return 2;
   }
}
