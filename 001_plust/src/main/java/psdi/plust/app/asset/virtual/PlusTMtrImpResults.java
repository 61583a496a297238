/*
 * Non-persistent row for meter import results; its behavior comes entirely from NonPersistentMbo.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTMtrImpResults extends NonPersistentMbo
        implements PlusTMtrImpResultsRemote {
    public PlusTMtrImpResults(MboSet ms)
            throws MXException, RemoteException {
        super(ms);
    }
}
