/*
 * Applies the PMs selected in the plustqpm_table bean to the parent bean's work order, and reloads
 * that table on request. execute throws before touching any PM if the work order's status equals
 * the external value for COMP or if nothing is selected; otherwise it calls doQuickPM on each
 * selected PM in selection order and then shows a confirmation message.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.pm.PlusTPMRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTQuickPMBean extends DataBean {

    public int doRefresh() throws MXException, RemoteException {
        //reload the PM table
        DataBean pmTable = app.getDataBean("plustqpm_table");
        pmTable.reloadTable();
        sessionContext.queueRefreshEvent();
        return 1;
    }

    public synchronized int execute() throws MXException, RemoteException {
        DataBean pmTable = app.getDataBean("plustqpm_table");
        MboSetRemote pms = pmTable.getMboSet();

        PlusTWORemote wo = (PlusTWORemote) parent.getMbo();

        // The status is compared, ignoring case, with the external default for COMP, so a synonym
        // status is not matched.
        String compStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("WOSTATUS", "COMP", wo);

        if (wo.getString("status").equalsIgnoreCase(compStatus)) {
            throw new MXApplicationException("plustwo", "cannotQuickPMCompWO");
        }

        Vector selectedPMs = pms.getSelection();

        if (selectedPMs.size() > 0) {
            for (int i = 0; i < selectedPMs.size(); i++) {
                PlusTPMRemote pm = (PlusTPMRemote) selectedPMs.elementAt(i);
                pm.doQuickPM(wo);
            }
        } else {
            throw new MXApplicationException("plustwo", "quickPMNoSelection");
        }

        Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustwo", "quickPMUpdate", null);
        return 1;
    }
}
