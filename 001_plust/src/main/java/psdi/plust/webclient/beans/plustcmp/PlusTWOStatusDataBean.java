package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

public class PlusTWOStatusDataBean extends DataBean

{
    protected void initialize() throws MXException, RemoteException
    {
        AppInstance app = sessionContext.getCurrentApp();
        DataBean resultwoquery = app.getDataBean("MAINRECORD");
        PlusTWOSetRemote woSet = (PlusTWOSetRemote)resultwoquery.getMboSet();
        PlusTWORemote wo = (PlusTWORemote)woSet.getMbo();

        // Status rows are added to the current work order before super.initialize(), so the bean
        // loads them when it builds its set.
        wo.addWOStatus();

        app.getDataBean("wo_status_table");

        super.initialize();
    }
}
