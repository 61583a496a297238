package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

public class PlusTWODrillDownBean extends DataBean
{

    protected void initialize() throws MXException, RemoteException
    {
        super.initialize();
        AppInstance appInstance = sessionContext.getCurrentApp();
        DataBean parentBean = appInstance.getDataBean("MAINRECORD");
        DataBean drillBean = appInstance.getDataBean("dwohierarc");
        // The drill-down record is keyed to the current work order in the main record set, by its
        // number and site.
        MboRemote  wo = parentBean.getMboSet().getMbo();
        MboRemote woDrill = drillBean.getMboSet().getMbo();
        woDrill.setValue("WONUM", wo.getString("wonum"), MboConstants.NOVALIDATION_AND_NOACTION);
        woDrill.setValue("SITEID", wo.getString("siteid"), MboConstants.NOVALIDATION_AND_NOACTION);

        // Refresh after both keys are set, so the table shows that work order.
        drillBean.refreshTable();
    }
}
