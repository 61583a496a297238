/*
 * Remote contract for the requisition's reorder flag and its warranty-prompt checks on save and on
 * status change.
 */
package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.pr.PRRemote;
import psdi.util.MXException;

public interface PlusTPRRemote extends PRRemote {

	/**
	 * Written by createPRLineFromReorder.
	 */
	public void setIsFromReorder(boolean flag) throws MXException, RemoteException;

	public boolean isFromReorder() throws MXException, RemoteException;
    public boolean showWarrantyMessageOnSave() throws RemoteException, MXException;
    public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;


}
