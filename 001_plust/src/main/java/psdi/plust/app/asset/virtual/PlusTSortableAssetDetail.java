/*
 * Abstract base for non-persistent rows merged by PlusTSortableAssetDetailSet; subclasses supply
 * the date column and the attribute copy.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public abstract class PlusTSortableAssetDetail extends NonPersistentMbo
        implements PlusTSortableAssetDetailRemote {
    public PlusTSortableAssetDetail(MboSet ms)
            throws MXException, RemoteException {
        super(ms);
    }
}
