package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTQualDetailBean extends DataBean {

    public int reevaluateQual() throws MXException, RemoteException {

        MboRemote mainMbo = app.getAppBean().getMbo();
        // Assumes the detail set has an owner and that owner has an owner; otherwise this throws.
        MboRemote toEval = mboSetRemote.getOwner().getOwner();

        //check what type of record the application is based on first, this determines how the reevaluation is performed
        if (mainMbo.isBasedOn("WORKORDER")) {
            PlusTWORemote mainWO = (PlusTWORemote) mainMbo;

            mainWO.evaluateWOQualifications(toEval);
            // In a work order application the app bean saves the change. Elsewhere the top work
            // order's own set is saved.
            save();
        } else {
            PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
            MboRemote owner = qualServ.getWOFromRecord(toEval, true); //this should give me the top most WO

            if (!toEval.isBasedOn("WMASSIGNMENT")) //if anything but an assignment was passed in try to get the assignment over
            {
                toEval = qualServ.getWOFromRecord(toEval, false); //if its empty I will get the same thing I put in (this could be an act, labtrans, tool, etc.)
            }

            // If either lookup returns null, nothing is evaluated or saved, but the tables below
            // still reload.
            if (owner != null && toEval != null) {
                ((PlusTWORemote) owner).evaluateWOQualifications(toEval);
                owner.getThisMboSet().save();
            }
        }

        //reload the detail tables manually
        DataBean envReq = app.getDataBean("plustviewQualDetails_tg_1_tb");
        // All three detail tables and the requirement table are reloaded on every path.
        envReq.reloadTable();
        envReq = app.getDataBean("plustviewQualDetails_tg_2_tb");
        envReq.reloadTable();
        envReq = app.getDataBean("plustviewQualDetails_tg_3_tb");
        envReq.reloadTable();
        DataBean qual = app.getDataBean("plustviewQualReq");
        qual.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }
}
