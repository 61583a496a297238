/*
 * When the non-persistent task ID on an invoice cost record is set, looks up the matching task
 * among the work orders whose parent is the record's wonumnonper, in its site. It then copies
 * plustcomp, plustpos, plustreason, plustaccomp and plustfailure from that task onto the owner
 * record.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.FldInvoiceCostTaskIDNonPer;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldInvoiceCostTaskIDNonPer extends FldInvoiceCostTaskIDNonPer {

    public PlusTFldInvoiceCostTaskIDNonPer(MboValue mbv) throws MXException {
        super(mbv);
        // Maps this field's attribute to the taskid column, so picking a row in a lookup fills the
        // field from that row's taskid.
        this.setLookupKeyMapInOrder(new String[]{mbv.getAttributeName()}, new String[]{"taskid"});
    }

    @Override
    public void action() throws MXException, RemoteException {
        super.action();

        // When the field is cleared, nothing is copied and the owner keeps its values.
        if (!getMboValue().isNull()) {
            MboRemote mbo = getMboValue().getMbo();
            MboRemote owner = mbo.getOwner();

            // taskidnonper and siteid are bound from this record, while the parent number is
            // inlined with quotes doubled; for example, WO'7 becomes 'WO''7'.
            String queryString = "taskid = :taskidnonper and parent='" + mbo.getString("wonumnonper").replace("'", "''") + "' and siteid=:siteid";
            MboSetRemote woSet = mbo.getMboSet("$workorder", "WORKORDER", queryString);
            // Only the first match is used; a null here means no task matched, and the copy is
            // skipped.
            MboRemote mbotask = woSet.getMbo(0);

            if (mbotask != null) {
                //set default values from selected task
                owner.setValue("plustcomp", mbotask.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                // NOACCESSCHECK lets the copy go through even when these owner fields are
                // read-only for the user.
                owner.setValue("plustpos", mbotask.getString("plustpos"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustreason", mbotask.getString("plustreason"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustaccomp", mbotask.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                owner.setValue("plustfailure", mbotask.getString("plustfailure"), MboConstants.NOACCESSCHECK);
            }
        }
    }
}
