/*
 * After the PO line number on an invoice line is set to a non-empty value, copies plustcomp,
 * plustpos, plustreason, plustaccomp and plustfailure from the first row of the line's POLINE
 * relationship onto the same invoice line.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceLinePOLineNum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldInvoiceLinePOLineNum extends FldInvoiceLinePOLineNum {

    public PlusTFldInvoiceLinePOLineNum(MboValue mbv) throws MXException, RemoteException {
        super(mbv);
    }

    @Override
    public void action() throws MXException, RemoteException {
        // The parent's handling of the new PO line number runs before the copy.
        super.action();

        // Clearing the PO line number copies nothing, and the five fields keep their values.
        if (!getMboValue().isNull()) {
            MboRemote mbo = getMboValue().getMbo();
            // When no PO line is found this is null, and the copy is skipped.
            MboRemote poLine = mbo.getMboSet("POLINE").getMbo(0);
            if (poLine != null) {
                //set default values from selected po line
                mbo.setValue("plustcomp", poLine.getString("plustcomp"), 11L);
                mbo.setValue("plustpos", poLine.getString("plustpos"), 11L);
                mbo.setValue("plustreason", poLine.getString("plustreason"), MboConstants.NOACCESSCHECK);
                mbo.setValue("plustaccomp", poLine.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                mbo.setValue("plustfailure", poLine.getString("plustfailure"), MboConstants.NOACCESSCHECK);
            }
        }
    }
}
