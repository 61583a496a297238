/*
 * Contract for merged date-sorted sets: they name the owner relationships to merge.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.Set;

import psdi.mbo.NonPersistentMboSetRemote;

public abstract interface PlusTSortableAssetDetailSetRemote
        extends NonPersistentMboSetRemote {
    public abstract Set getRelationships()
            throws RemoteException;
}
