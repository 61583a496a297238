/*
 * Invoice line set whose factory returns PlusTInvoiceLine, so each line loaded or added here gets
 * the contract, warranty and receipt field copying defined there.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceLineSet;
import psdi.app.invoice.InvoiceLineSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvoiceLineSet extends InvoiceLineSet implements InvoiceLineSetRemote {

	public PlusTInvoiceLineSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTInvoiceLine(ms);
	}

}
