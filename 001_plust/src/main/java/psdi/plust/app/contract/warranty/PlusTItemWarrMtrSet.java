/*
 * Set that backs PlusTItemWarrMtr rows: the framework calls getMboInstance whenever it needs a row
 * object, and this set returns a new PlusTItemWarrMtr each time.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTItemWarrMtrSet extends MboSet implements MboSetRemote {
    public PlusTItemWarrMtrSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    /**
     * Creates a new PlusTItemWarrMtr in the given set.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTItemWarrMtr(ms);
    }
}
