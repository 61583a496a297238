/*
 * Contract each merged row must meet. It copies values from a source record and names the date
 * column used to order records of a given object name.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public abstract interface PlusTSortableAssetDetailRemote
        extends NonPersistentMboRemote {
    public abstract void copyAttributes(MboRemote mboRemote)
            throws RemoteException, MXException;

    /**
     * The returned name may contain a dot, which changes how the set sorts that source.
     */
    public abstract String getDateColLabel(String mboName)
            throws RemoteException, MXException;
}
