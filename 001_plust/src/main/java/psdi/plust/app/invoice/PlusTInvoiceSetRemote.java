/*
 * Remote view of PlusTInvoiceSet's warranty marker; PlusTInvoice casts its owning set to this type
 * before reading or setting it.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceSetRemote;

public interface PlusTInvoiceSetRemote extends InvoiceSetRemote {
	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;
	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;
}
