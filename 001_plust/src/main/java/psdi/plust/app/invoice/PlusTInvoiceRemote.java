/*
 * Remote interface exposing the two warranty-message checks that PlusTInvoice implements, so a
 * client can ask before saving or changing status.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceRemote;
import psdi.util.MXException;

public interface PlusTInvoiceRemote extends InvoiceRemote {
	
	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException;
	
	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;

}
