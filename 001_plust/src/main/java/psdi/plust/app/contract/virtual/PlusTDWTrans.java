/*
 * A non-persistent record type with no behaviour of its own; its constructor only passes the
 * owning set to the base class.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTDWTrans extends NonPersistentMbo implements NonPersistentMboRemote {
    public PlusTDWTrans(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }
}
