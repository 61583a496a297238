/*
 * Set of PlusTItemWarr rows: the framework calls getMboInstance for each row it loads or adds, and
 * this set returns a new PlusTItemWarr.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTItemWarrSet extends MboSet implements PlusTItemWarrSetRemote {
    public PlusTItemWarrSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTItemWarr(ms);
    }
}
