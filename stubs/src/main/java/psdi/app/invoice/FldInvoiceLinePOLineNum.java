/* Stand-in for the host's psdi.app.invoice.FldInvoiceLinePOLineNum: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The PO line an invoice line bills: a POLINE of its PO and site, copied onto the line. */
public class FldInvoiceLinePOLineNum extends MAXTableDomain
{
	public FldInvoiceLinePOLineNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("POLINE", "ponum = :ponum and polinenum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("ponum = :ponum and siteid = :siteid");
	}

	public void action() throws MXException, RemoteException
	{
		if (!getMboValue().isNull() && !getMboSet().isEmpty())
			((InvoiceLineRemote) getMboValue().getMbo()).copyPOLine();
	}
}
