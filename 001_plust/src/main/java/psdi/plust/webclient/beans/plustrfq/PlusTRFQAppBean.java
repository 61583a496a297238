/*
 * Adds warranty handling to the RFQ application's save and status actions. Save first runs
 * warranty validation on the RFQ lines table through the CONTRACT service and then calls the
 * inherited save. Both actions may show a warranty message, each gated by its own check on the RFQ
 * record.
 */
package psdi.plust.webclient.beans.plustrfq;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.rfq.PlusTRFQRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.rfq.RFQAppBean;

public class PlusTRFQAppBean extends RFQAppBean {

    public int SAVE() throws MXException, RemoteException {
        PlusTRFQRemote rfq = (PlusTRFQRemote)this.getMbo();
        if (rfq != null) {
            MboSetRemote rfqlinesSet = this.app.getDataBean("rfqlines_rfqlines_table").getMboSet();
            PlusTContractServiceRemote cService = 
                (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
            cService.warrantyPurchaseLineValidation(rfqlinesSet, rfq.getUserInfo());
            // The save-time message is skipped when the current event targets STATUS, because
            // STATUS() runs its own status-change check.
            if (!sessionContext.getCurrentEvent().getTargetId().equals("STATUS") &&
                rfq.showWarrantyMessageOnSave()) {
                PlusTUtility.showWarrantyMessage(sessionContext);
            }
        }
        return super.SAVE();
    }

    public int STATUS() throws MXException, RemoteException {
        int r = super.STATUS();
        // The message check after a status change is made only when the list tab is not showing.
        if (!app.onListTab()) {
            PlusTRFQRemote rfqRemote = (PlusTRFQRemote)getMbo();
            if (rfqRemote != null &&
                rfqRemote.showWarrantyMessageOnChangeStatus()) {
                PlusTUtility.showWarrantyMessage(sessionContext);
            }
        }
        return r;
    }
}
