/*
 * Data bean whose rows are the conflicts of the driver selected in the driver list, taken from the
 * record two owners above that driver. Before the standard initialization it swaps in the dispatch
 * assignment conflicts when its set is based on PLUSTDISPASSIGN, and the assignment conflicts
 * otherwise.
 */
package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Shows the assignment conflicts of the driver selected in the driver list.
 */
public class PlusTViewAssignConflictDetailBean extends DataBean
{
    /**
     * Constructor only used to fulfill contract with super.
     *
     */
    public PlusTViewAssignConflictDetailBean()
    {
    }

    protected void initialize() throws MXException, RemoteException
    {
      DataBean driverList = app.getDataBean("select_labor_table");
      MboRemote currentDriver = driverList.getMbo();

      // Any missing link, or no set, gives the condition 1=2, which matches no rows.
      if((currentDriver == null) || (currentDriver.getOwner() == null) || (mboSetRemote == null) || currentDriver.getOwner().getOwner() == null)
          setAppWhere("1=2");
      else
      {
         // The owner's owner is cast to PlusTVSRemote, so the driver list must sit two levels
         // below such a record.
         MboRemote superOwner = currentDriver.getOwner().getOwner();
         if(mboSetRemote.isBasedOn("PLUSTDISPASSIGN"))
            mboSetRemote = ((PlusTVSRemote)superOwner).getDispAssignConflicts(currentDriver.getString("laborcode"));
         else
            mboSetRemote = ((PlusTVSRemote)superOwner).getAssignConflicts(currentDriver.getString("laborcode"));
      }
      super.initialize();
    }
}
