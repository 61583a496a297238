/*
 * When a work order number is set on a material use transaction, the same five plust fields are
 * copied from that work order onto the transaction. The inherited action runs first. Then, for a
 * non-null value, the work order is read through the WORKORDER relationship and its plust values
 * are set on the transaction without access checks.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransWoNum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatUseTransWoNum extends FldMatUseTransWoNum {

    public PlusTFldMatUseTransWoNum(MboValue mbv) throws MXException,
            RemoteException {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        if (!getMboValue().isNull()) {
            MboRemote matusetrans = getMboValue().getMbo();
            // Uses the named WORKORDER relationship rather than an explicit where clause, so which
            // record matches depends on how that relationship is defined.
            MboSetRemote woSet = matusetrans.getMboSet("WORKORDER");
            MboRemote wo = woSet.getMbo(0);

            // If no work order is found, the five fields keep the values they already had.
            if (wo != null) {
                matusetrans.setValue("plustcomp", wo.getString("plustcomp"),
                        MboConstants.NOACCESSCHECK);
                matusetrans.setValue("plustpos", wo.getString("plustpos"),
                        MboConstants.NOACCESSCHECK);
                matusetrans.setValue("plustreason",
                        wo.getString("plustreason"), MboConstants.NOACCESSCHECK);
                matusetrans.setValue("plustaccomp",
                        wo.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                matusetrans.setValue("plustfailure", wo.getString("plustfailure"),
                        MboConstants.NOACCESSCHECK);
            }
        }
    }
}
