/*
 * Inventory set that creates PlusTInventory records and holds the unique id of the record most
 * recently recorded as having shown the warranty message.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.InventorySet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInventorySet extends InventorySet implements
        PlusTInventorySetRemote {

    public PlusTInventorySet(MboServerInterface ms) throws MXException,
            RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException,
            RemoteException {
        return new PlusTInventory(ms);
    }

    /**
     * -1 means no record has been recorded yet. Only one id is kept, so recording another replaces
     * it.
     */
    private long lastWarrantySituationMbo = -1;

    public void setLastWarrantySituationMbo(long uniqueID)
    throws RemoteException {
        lastWarrantySituationMbo = uniqueID;
    }

    /**
     * A record that was recorded earlier gets false again once a different record has been
     * recorded after it.
     */
    public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
        if (lastWarrantySituationMbo != uniqueID) {
            return false;
        }
        return true;
    }
}
