/*
 * Extends the invoice line to carry contract and warranty data. copyPOLine pulls it from the PO
 * line, the two receipt builders push it onto new receipts, and init locks the contract and
 * warranty fields when they do not apply. Values flow from PO line to invoice line to receipt, and
 * PlusTInvoiceCost adds the same fields on the receipts it creates.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;

import psdi.app.invoice.InvoiceLine;
import psdi.app.invoice.InvoiceLineRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTInvoiceLine extends InvoiceLine implements InvoiceLineRemote {
	public PlusTInvoiceLine(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void copyPOLine() throws MXException, RemoteException {
		super.copyPOLine();
		MboRemote poLine = getMboSet("POLINE").getMbo(0);
		setValue("plustcontractnum", poLine.getString("plustcontractnum"), 3L);
		setValue("plustwarrvalue", poLine.getDouble("plustwarrvalue"), 11L);
		setValue("plusthaswarranty", poLine.getString("plusthaswarranty"), 11L);
	}
	
	public MboRemote createDefaultServiceReceipt() throws MXException, RemoteException {
		MboRemote mbo = super.createDefaultServiceReceipt();
		mbo.setValue("plustcontractnum", getString("plustcontractnum"), 3L);
		mbo.setValue("plustwarrvalue", getDouble("plustwarrvalue"), 11L);
		return mbo;		
	}

	@Override
	public void init() throws MXException {
		super.init();
		try{
			MboRemote invoiceCost = getMboSet("INVOICECOST").getMbo(0);
			// A first cost row without an asset makes the contract number read-only; with no cost
			// row the field stays editable.
			if(invoiceCost != null && invoiceCost.isNull("ASSETNUM"))
				this.setFieldFlag("PLUSTCONTRACTNUM", MboConstants.READONLY, true);
			
			// The warranty value is locked whenever the contract number is empty as read at init
			// time; filling it later does not unlock it here.
			if(this.isNull("PLUSTCONTRACTNUM"))
				this.setFieldFlag("PLUSTWARRVALUE", MboConstants.READONLY, true);
		}
		catch(RemoteException e){
			e.printStackTrace();
			// init may only throw MXException, so the remote failure is rethrown as an application
			// error after its trace is printed.
			throw new MXApplicationException("system", "remoteexception");
		}
	}
	
	@Override
    public MboRemote createDefaultReceipt(MboSetRemote desiredReceipts) throws MXException, RemoteException {
        MboRemote newReceipt = super.createDefaultReceipt(desiredReceipts);
        MboRemote owner = getOwner();
		// Only service receipts under an invoice take the repair-order flag from the invoice's
		// plustrepwo; the five fields below are copied onto every receipt this builds.
		if(owner.isBasedOn("INVOICE") && newReceipt.isBasedOn("SERVRECTRANS"))
		{
			newReceipt.setValue("plustrepord", owner.getBoolean("plustrepwo"));
		}
        newReceipt.setValue("plustcomp",getString("plustcomp"), MboConstants.NOACCESSCHECK);
        newReceipt.setValue("plustpos",getString("plustpos"), MboConstants.NOACCESSCHECK);
        newReceipt.setValue("plustreason",getString("plustreason"), MboConstants.NOACCESSCHECK);
        newReceipt.setValue("plustaccomp",getString("plustaccomp"), MboConstants.NOACCESSCHECK);
        newReceipt.setValue("plustfailure",getString("plustfailure"), MboConstants.NOACCESSCHECK);
        return newReceipt;
    }
}
