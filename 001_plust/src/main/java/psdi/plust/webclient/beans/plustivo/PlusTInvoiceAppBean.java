/*
 * Adds warranty handling to invoice saving and status changes. SAVE validates the invoice lines
 * against warranty purchase rules through the CONTRACT service before saving. STATUS shows the
 * warranty message after a status change made outside the list tab.
 */
package psdi.plust.webclient.beans.plustivo;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.app.invoice.PlusTInvoiceRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.invoice.InvoiceAppBean;

public class PlusTInvoiceAppBean extends InvoiceAppBean {
    public PlusTInvoiceAppBean() {
    }

    public int SAVE() throws MXException, RemoteException
    {
        PlusTInvoiceRemote invoice = (PlusTInvoiceRemote) getMbo();
        if (invoice != null)
        {
            MboSetRemote invoiceLinesSet = app.getDataBean("invlines_invoicelines").getMboSet();
            PlusTContractServiceRemote cService = (PlusTContractServiceRemote)(MXServer.getMXServer().lookup("CONTRACT"));
            // Validation runs before the inherited save, so it acts on the lines about to be
            // saved.
            cService.warrantyPurchaseLineValidation(invoiceLinesSet,invoice.getUserInfo());

            // The message is skipped on save when the current event targets STATUS, which leaves
            // the status-change path to decide. For example, a save fired from the STATUS control
            // shows no message here.
            if (!sessionContext.getCurrentEvent().getTargetId().equals("STATUS") &&  invoice.showWarrantyMessageOnSave())
                PlusTUtility.showWarrantyMessage(sessionContext);
        }

        return super.SAVE();
    }

    public int STATUS() throws MXException, RemoteException
    {
        int r = super.STATUS();
        // On the list tab there is no single current invoice to report on, so the inherited result
        // is returned unchanged.
        if (!app.onListTab())
        {
            PlusTInvoiceRemote invoice = (PlusTInvoiceRemote) getMbo();
            if (invoice == null)
                return r;

            if (invoice.showWarrantyMessageOnChangeStatus()){
                    PlusTUtility.showWarrantyMessage(sessionContext);
            }
        }
        return r;
    }


}
