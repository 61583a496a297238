/*
 * Set of PlusTDispAssign records that refuses new assignments on a work order unless the work
 * order's internal status is APPR or INPRG. If the owner is missing or is not a work order, this
 * class adds no limit beyond the base canAdd.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTDispAssignSet extends MboSet
        implements PlusTDispAssignSetRemote {
    public PlusTDispAssignSet(MboServerInterface ms)
            throws RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException {
        // Factory hook that makes every member of this set a PlusTDispAssign.
        return new PlusTDispAssign(ms);
    }

    public void canAdd()
            throws MXException {
        super.canAdd();
        MboRemote owner = getOwner();

        try {
            // Example: a work order in WAPPR fails both status comparisons and the add fails with
            // cantAddDriver; one in APPR or INPRG lets the add go ahead.
            if ((owner != null) && owner.isBasedOn("WORKORDER") && (!((StatefulMboRemote) owner).getInternalStatus().equals("APPR")) && (!((StatefulMboRemote) owner).getInternalStatus().equals("INPRG"))) {
                throw new MXApplicationException("plustvs", "cantAddDriver");
            }
        } catch (RemoteException e) {
            // canAdd declares only MXException, so a remote failure is wrapped as an application
            // error.
            throw new MXApplicationException("system", "remoteexception");
        }
    }
}
