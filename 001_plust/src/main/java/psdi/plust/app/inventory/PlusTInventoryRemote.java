/*
 * Remote interface for PlusTInventory, exposing the save-time warranty message check.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.InventoryRemote;
import psdi.util.MXException;

public interface PlusTInventoryRemote extends InventoryRemote {

    public boolean showWarrantyMessageOnSave() throws RemoteException,
            MXException;

}
