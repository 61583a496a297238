/* Stand-in for the host's psdi.app.invoice.InvoiceCostRemote: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface InvoiceCostRemote extends MboRemote
{
	MboRemote createReceipt() throws MXException, RemoteException;
}
