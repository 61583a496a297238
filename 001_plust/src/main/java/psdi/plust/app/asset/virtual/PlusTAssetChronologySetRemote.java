/*
 * Remote interface that lets clients rebuild the chronology set from an options object's boolean
 * choices.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.util.MXException;

public abstract interface PlusTAssetChronologySetRemote
        extends PlusTSortableAssetDetailSetRemote {
    public abstract void rebuildSet(PlusTAssetChronologyOptionsRemote optionsRemote)
            throws MXException, RemoteException;
}
