/*
 * Remote contract exposing the purchase order's warranty-prompt checks for save and for status
 * change.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.PORemote;
import psdi.util.MXException;

public interface PlusTPORemote extends PORemote {

    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException;
    
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;
    
}
