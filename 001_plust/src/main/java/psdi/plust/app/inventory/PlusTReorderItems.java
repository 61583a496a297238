/*
 * Supplies the row type that the reorder set builds, adding the non-persistent marker to the
 * inherited reorder item.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.virtual.ReorderItems;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTReorderItems extends ReorderItems implements NonPersistentMboRemote {

    public PlusTReorderItems(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

}
