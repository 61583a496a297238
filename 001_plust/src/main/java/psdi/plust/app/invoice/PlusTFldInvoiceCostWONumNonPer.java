/*
 * When the non-persistent work order number on an invoice cost record is set, fetches the work
 * order matching the record's wonum and siteid. It copies that work order's plustcomp, plustpos,
 * plustreason, plustaccomp and plustfailure onto the owner record without access checks.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceCostWONumNonPer;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldInvoiceCostWONumNonPer extends FldInvoiceCostWONumNonPer {

    public PlusTFldInvoiceCostWONumNonPer(MboValue mbv) throws MXException {
        super(mbv);
    }

    @Override
    public void action() throws MXException, RemoteException {
        super.action();

        // Clearing the field skips the lookup, and the owner's values stay as they were.
        if (!getMboValue().isNull()) {
            MboRemote mbo = getMboValue().getMbo();
            MboRemote owner = mbo.getOwner();

            String queryString = "wonum=:wonum and siteid=:siteid";
            // :wonum and :siteid are bound from the attributes of this record.
            MboSetRemote woSet = mbo.getMboSet("$workorder", "WORKORDER", queryString);
            // Only the first row is read; when it is null, nothing is copied.
            MboRemote mbowo = woSet.getMbo(0);

            if (mbowo != null) {
                //set default values from selected wo
                owner.setValue("plustcomp", mbowo.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustpos", mbowo.getString("plustpos"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustreason", mbowo.getString("plustreason"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustaccomp", mbowo.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustfailure", mbowo.getString("plustfailure"), MboConstants.NOACCESSCHECK);
            }
        }
    }
}
