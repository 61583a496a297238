package psdi.plust.app.plustvend.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/**
 * Non-persistent import record created by PlusTImportSet, which fills its ORGID. It adds no
 * behaviour of its own.
 */
public class PlusTImport extends NonPersistentMbo implements PlusTImportRemote {

    public PlusTImport(MboSet ms)
            throws MXException, RemoteException {
        super(ms);
    }
}
