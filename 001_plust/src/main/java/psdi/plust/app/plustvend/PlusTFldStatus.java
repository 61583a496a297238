/*
 * Rejects status values typed by a user that only the import process sets, namely RECORD CREATED
 * and FAILED.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldStatus extends MboValueAdapter {

    public PlusTFldStatus() {
    }

    public PlusTFldStatus(MboValue mbv) {
        super(mbv);
    }

    /**
     * Can not manually set the status to RECORD CREATED or FAILED
     *
     */
    public void validate() throws MXException, RemoteException {
        super.validate();
        // Both forbidden values are converted from their internal PLUSTVENDSTATUS codes to this
        // record's external form before comparing. createPO, createInvoice and createInventory set
        // RECORD CREATED with NOVALIDATION, so they bypass this check.
        if(getMboValue().getString().equals(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.ADJUDICATED, getMboValue().getMbo()))
                || getMboValue().getString().equals(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.FAILED, getMboValue().getMbo()))){
            throw new MXApplicationException("plustvend", "invalidStatus");
        }
    }
}
