/* Stand-in for the host's psdi.app.invoice.InvoiceLineRemote: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface InvoiceLineRemote extends MboRemote
{
	void copyPOLine() throws MXException, RemoteException;

	MboRemote createDefaultServiceReceipt() throws MXException, RemoteException;

	MboRemote createDefaultReceipt(MboSetRemote desiredReceipts) throws MXException, RemoteException;

	InvoiceCostRemote getNewInvoiceCost() throws MXException, RemoteException;
}
