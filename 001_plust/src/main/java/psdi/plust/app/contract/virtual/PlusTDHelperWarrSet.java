/*
 * A non-persistent set whose records are PlusTDHelperWarr. It is the container through which the
 * warranty view helper is created.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusTDHelperWarrSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {
    public PlusTDHelperWarrSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTDHelperWarr(ms);
    }
}
