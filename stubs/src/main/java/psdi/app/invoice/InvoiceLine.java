/* Stand-in for the host's psdi.app.invoice.InvoiceLine: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A line of an invoice (INVOICELINE: INVOICENUM, INVOICELINENUM, SITEID, the PO line it bills
 * by PONUM / POLINENUM, LINETYPE, INVOICEQTY, UNITCOST, LINECOST); its costs are INVOICECOST rows.
 */
public class InvoiceLine extends Mbo implements InvoiceLineRemote
{
	public InvoiceLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** A line added under its invoice takes the invoice's number, site and organization and the next line number. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner == null || !owner.isBasedOn("INVOICE"))
			return;
		String[] attrs = { "invoicenum", "siteid", "orgid" };
		for (int i = 0; i < attrs.length; i++)
			setValue(attrs[i], owner.getString(attrs[i]), 11L);
		setValue("invoicelinenum", (int) getThisMboSet().max("invoicelinenum") + 1, 11L);
	}

	/** Takes item, description, type, quantity and costs from the PO line (relationship POLINE). */
	public void copyPOLine() throws MXException, RemoteException
	{
		MboRemote pol = getMboSet("POLINE").getMbo(0);
		if (pol == null)
			return;
		String[] attrs = { "itemnum", "itemsetid", "description", "linetype", "unitcost", "linecost" };
		for (int i = 0; i < attrs.length; i++)
			setValue(attrs[i], pol.getString(attrs[i]), 11L);
		setValue("invoiceqty", pol.getDouble("orderqty"), 11L);
	}

	/** A service receipt (SERVRECTRANS) of this line, unsaved. */
	public MboRemote createDefaultServiceReceipt() throws MXException, RemoteException
	{
		return createDefaultReceipt(getMboSet("$servicereceipt", "SERVRECTRANS", "1=0"));
	}

	/** Adds to the set a receipt of this line: its PO line, site, asset, quantity, costs and invoice. */
	public MboRemote createDefaultReceipt(MboSetRemote desiredReceipts) throws MXException, RemoteException
	{
		MboRemote r = desiredReceipts.add(NOACCESSCHECK);
		String[] attrs = { "ponum", "polinenum", "siteid", "orgid", "assetnum", "itemnum", "itemsetid", "description", "unitcost", "linecost", "invoicenum" };
		for (int i = 0; i < attrs.length; i++)
			r.setValue(attrs[i], getString(attrs[i]), 11L);
		r.setValue("quantity", getDouble("invoiceqty"), 11L);
		Date now = MXServer.getMXServer().getDate();
		r.setValue("transdate", now, 11L);
		r.setValue("enterby", getUserName(), 11L);
		return r;
	}

	/** A new cost row (relationship INVOICECOST) taking the whole line: 100 percent of its cost. */
	public InvoiceCostRemote getNewInvoiceCost() throws MXException, RemoteException
	{
		MboRemote c = getMboSet("INVOICECOST").add(NOACCESSCHECK);
		String[] attrs = { "invoicenum", "invoicelinenum", "siteid", "orgid", "linecost" };
		for (int i = 0; i < attrs.length; i++)
			c.setValue(attrs[i], getString(attrs[i]), 11L);
		c.setValue("quantity", getDouble("invoiceqty"), 11L);
		c.setValue("percentage", 100, 11L);
		return (InvoiceCostRemote) c;
	}
}
