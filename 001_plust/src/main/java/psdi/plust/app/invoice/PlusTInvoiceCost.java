/*
 * Makes receipts created from an invoice cost carry warranty data: after the base receipt is
 * built, a service receipt owned by an invoice line gets the line's contract number and warranty
 * value and the cost's refwo.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceCost;
import psdi.app.invoice.InvoiceCostRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvoiceCost extends InvoiceCost implements InvoiceCostRemote 
{
	public PlusTInvoiceCost(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	public MboRemote createReceipt() throws MXException, RemoteException
	{
		MboRemote newReceipt = super.createReceipt();

		MboRemote invoiceLine = getOwner();
		// Receipts of any other type, or under any other owner, are returned as the base built
		// them.
		if(invoiceLine.isBasedOn("INVOICELINE") && newReceipt.isBasedOn("SERVRECTRANS"))
		{
			newReceipt.setValue("plustcontractnum", invoiceLine.getString("plustcontractnum"), MboConstants.NOACCESSCHECK);
			newReceipt.setValue("plustwarrvalue", invoiceLine.getString("plustwarrvalue"), MboConstants.NOACCESSCHECK);
			newReceipt.setValue("refwo", this.getString("refwo"), MboConstants.NOACCESSCHECK);
		}
		
		return newReceipt;
	}
}
