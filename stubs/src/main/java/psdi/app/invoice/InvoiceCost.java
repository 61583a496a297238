/* Stand-in for the host's psdi.app.invoice.InvoiceCost: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * The part of an invoice line's cost charged to one place (INVOICECOST: PERCENTAGE, LINECOST,
 * REFWO, ASSETNUM, GLDEBITACCT).
 */
public class InvoiceCost extends Mbo implements InvoiceCostRemote
{
	public InvoiceCost(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The receipt of this cost's share of its invoice line, unsaved: a service receipt
	 * (SERVRECTRANS) for a service line (LINETYPE SERVICE or STDSERVICE), else a material receipt
	 * (MATRECTRANS), made by the line's createDefaultReceipt and charged as this cost is.
	 */
	public MboRemote createReceipt() throws MXException, RemoteException
	{
		MboRemote line = getOwner();
		if (line == null || !line.isBasedOn("INVOICELINE"))
			line = getMboSet("$invoiceline", "INVOICELINE", "invoicenum = :invoicenum and invoicelinenum = :invoicelinenum and siteid = :siteid").getMbo(0);
		String type = getTranslator().toInternalString("LINETYPE", line.getString("linetype"), line);
		String object = "SERVICE".equals(type) || "STDSERVICE".equals(type) ? "SERVRECTRANS" : "MATRECTRANS";
		MboRemote r = ((InvoiceLineRemote) line).createDefaultReceipt(line.getMboSet("$receipt" + object, object, "1=0"));
		double pct = isNull("percentage") ? 100 : getDouble("percentage");
		r.setValue("quantity", line.getDouble("invoiceqty") * pct / 100, 11L);
		r.setValue("linecost", getDouble("linecost"), 11L);
		r.setValue("gldebitacct", getString("gldebitacct"), 11L);
		return r;
	}
}
