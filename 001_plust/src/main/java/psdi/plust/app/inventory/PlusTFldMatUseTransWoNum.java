package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransWoNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatUseTransWoNum extends FldMatUseTransWoNum {

    public PlusTFldMatUseTransWoNum(MboValue mbv) throws MXException,
            RemoteException {
        super(mbv);
    }

    /**
     * Once a work order number is set, refreshes the plust fields from the first record in the
     * WORKORDER relationship. If the number is null or there is no match, the fields stay
     * unchanged.
     */
    public void action() throws MXException, RemoteException {
        super.action();
        if (!getMboValue().isNull()) {
            MboRemote matusetrans = getMboValue().getMbo();
            MboSetRemote woSet = matusetrans.getMboSet("WORKORDER");
            MboRemote wo = woSet.getMbo(0);

            if (wo != null) {
                matusetrans.setValue("plustcomp", wo.getString("plustcomp"),
                        2L);
                matusetrans.setValue("plustpos", wo.getString("plustpos"),
                        2L);
                matusetrans.setValue("plustreason",
                        wo.getString("plustreason"), 2L);
                matusetrans.setValue("plustaccomp",
                        wo.getString("plustaccomp"), 2L);
                matusetrans.setValue("plustfailure", wo.getString("plustfailure"),
                        2L);
            }
        }
    }
}
