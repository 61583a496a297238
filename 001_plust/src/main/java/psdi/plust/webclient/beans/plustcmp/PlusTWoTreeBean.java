package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.common.TreeControlBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.Utility;

public class PlusTWoTreeBean
        extends TreeControlBean
{

    protected void initialize() throws MXException, RemoteException
    {
        AppInstance appInstance = sessionContext.getCurrentApp();
        DataBean parentBean = appInstance.getDataBean("MAINRECORD");
        // The tree is limited to the current main record's work order.
        MboRemote wo = parentBean.getMboSet().getMbo();
        // Quotes in the values are doubled so they stay inside the SQL literals.
        // The where clause must be set before super.initialize() builds the tree's set.
        setUserWhere("wonum = '" + wo.getString("wonum").replace("'", "''") + "' and siteid = '" + wo.getString("siteid").replace("'", "''") + "'");
        super.initialize();
    }

    public int selectnode()
            throws MXException, RemoteException
    {
        super.selectnode();
        PlusTWOSetRemote woSet = (PlusTWOSetRemote)getMboSet();

        // An empty unique id means no node was picked, and then only the refresh runs.
        if(!getuniqueidvalue().equalsIgnoreCase(""))
        {
              
        MboRemote wo = woSet.getWOForUniqueId(getuniqueidvalue());

        DataBean drillBean = Utility.getDataBean(sessionContext, "dwohierarc");

        if(drillBean != null)
        {
          // The drill-down bean may have no row yet, so one is added before the keys are set and
          // saved.
          if(drillBean.isEmpty())
          {
                drillBean.addrow();
          }
     
              drillBean.setValue("WONUM", wo.getString("wonum"));
              drillBean.setValue("SITEID", wo.getString("siteid"));
              drillBean.save();
        }
      }
        sessionContext.queueRefreshEvent();
        return 1;
    }
}
