/*
 * Saves a fuel-issue transaction set with fuel readings enabled, then runs the inherited issue
 * save. Afterwards it copies back into the main record's MATUSETRANSISSUE set any transactions
 * that the set reports as having invalid readings. A second action opens the "plustithy" dialog,
 * but only once the main record has no unsaved changes.
 */
package psdi.plust.webclient.beans.plustfliss;

import java.rmi.RemoteException;
import java.util.Enumeration;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.inventory.PlusTMatUseTransSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.invissue.InvissueAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;

public class PlusTFlissAppBean extends InvissueAppBean {
    public PlusTFlissAppBean() {
    }

    public int SAVE() throws MXException, RemoteException
    {
        validate();
        PlusTMatUseTransSetRemote set = (PlusTMatUseTransSetRemote)app.getDataBean("main_issuetab_table").getMboSet();
        // The flag is set before this set's own save so that the save runs with fuel readings
        // enabled.
        set.setSaveFuelReadings(true);
        set.save();

        super.SAVE();

        // Copy the transactions with invalid readings back into the issue set.
        Enumeration mboe = set.getInvalidTransReadings().elements();
        // The copies are made after both saves, so they go into the live issue set as new, unsaved
        // rows.
        MboSetRemote setITI = app.getAppBean().getMbo().getMboSet("MATUSETRANSISSUE");
        while (mboe.hasMoreElements())
        {
            MboRemote mbo = (MboRemote)mboe.nextElement();
            mbo.copy(setITI);
        }
        return 1;
    }

    public int PLUSTITHY() throws MXException, RemoteException {
        DataBean db = app.getAppBean();
        MboRemote mbo = db.getMbo();
        // Pending changes block the dialog with the plustfliss/UnsavedNoUsage error.
        if (mbo.toBeSaved()) {
            throw new MXApplicationException("plustfliss","UnsavedNoUsage");
        }

        RequestHandler.showDialog(sessionContext, "plustithy");

        return 1;
    }
}
