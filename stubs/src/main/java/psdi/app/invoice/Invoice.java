/* Stand-in for the host's psdi.app.invoice.Invoice: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;

/** A vendor invoice (INVOICE: INVOICENUM, SITEID, STATUS of IVSTATUS, TOTALCOST...). */
public class Invoice extends StatefulMbo implements InvoiceRemote
{
	public Invoice(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "IVSTATUS";
	}
}
