/*
 * When a task id is set on a material use transaction, five plust fields are copied from a
 * matching work order onto the transaction. action first runs the inherited handling. Then, only
 * for a non-null task id, it looks up a work order by the transaction's refwo and siteid and
 * copies plustcomp, plustpos, plustreason, plustaccomp and plustfailure without access checks.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransTaskID;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMatUseTransTaskID extends FldMatUseTransTaskID {

    public PlusTFldMatUseTransTaskID(MboValue mbv) throws MXException,
            RemoteException {
        super(mbv);
    }

    public void action() throws MXException, RemoteException {
        super.action();
        if (!getMboValue().isNull()) {
            MboRemote mbo = getMboValue().getMbo();
            // The task id itself is not in the clause. :refwo and :siteid are bound from the
            // transaction, so the match follows whatever refwo holds after super.action has run.
            String queryString = "wonum=:refwo and siteid=:siteid";
            MboSetRemote mbosetremote = mbo.getMboSet("__work", "WORKORDER",
                    queryString);
            // getMbo(0) gives null when no work order matches, and then no field is changed.
            MboRemote mbotask = mbosetremote.getMbo(0);
            if (mbotask != null) {
                mbo.setValue("plustcomp", mbotask.getString("plustcomp"),
                        MboConstants.NOACCESSCHECK);
                mbo.setValue("plustpos", mbotask.getString("plustpos"),
                        MboConstants.NOACCESSCHECK);
                mbo.setValue("plustreason", mbotask.getString("plustreason"),
                        MboConstants.NOACCESSCHECK);
                mbo.setValue("plustaccomp", mbotask.getString("plustaccomp"),
                        MboConstants.NOACCESSCHECK);
                mbo.setValue("plustfailure", mbotask.getString("plustfailure"),
                        MboConstants.NOACCESSCHECK);
            }
        }
    }
}
