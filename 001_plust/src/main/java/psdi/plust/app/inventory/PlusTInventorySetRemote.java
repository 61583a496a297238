/*
 * Remote interface that lets PlusTInventory record and query, through its owning set, which record
 * last showed the warranty message.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.InventorySetRemote;

public interface PlusTInventorySetRemote extends InventorySetRemote {
    void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;

    boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;
}
