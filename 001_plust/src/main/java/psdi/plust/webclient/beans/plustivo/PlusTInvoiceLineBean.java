/*
 * Supplies a meter-reading reference for the current invoice line. The id is its INVOICENUM, and
 * the label is the external value of INVOICE in the PLUSTMTRS list.
 */
package psdi.plust.webclient.beans.plustivo;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceLineRemote;
import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.invoice.InvoiceLineBean;

public class PlusTInvoiceLineBean extends InvoiceLineBean implements PlusTMtrReadingReference {
    public PlusTInvoiceLineBean() {
    }

    public String getReferenceId() throws MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        // Both getters return an empty string when there is no current record or it is not an
        // invoice line.
        if (mbo!=null && mbo instanceof InvoiceLineRemote)
            return mbo.getString("INVOICENUM");

        return "";
    }

    public String getReference() throws MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        // The translator is resolved for this record, so the label follows the record's own
        // context.
        if (mbo!=null && mbo instanceof InvoiceLineRemote)
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS","INVOICE", mbo);

        return "";
    }
}
