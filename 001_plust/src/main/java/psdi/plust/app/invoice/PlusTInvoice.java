/*
 * Extends the invoice record with two behaviours. After a status change to APPR or PAID, it totals
 * what has been recovered against the linked claim and may close that claim. It also decides
 * whether a warranty message should be shown on save or on status change. The warranty check reads
 * this invoice's lines, a maxvar looked up for its org or site, and a marker kept on the owning
 * set, so the set must be a PlusTInvoiceSet.
 */
package psdi.plust.app.invoice;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.invoice.Invoice;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTInvoice extends Invoice implements PlusTInvoiceRemote{
	public PlusTInvoice(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	public void changeStatus(String newValue, Date statusDate, String memo, long accessModifier) throws MXException, RemoteException {
		// The base status change runs first, so getInternalStatus below already reflects the new
		// status.
		super.changeStatus(newValue, statusDate, memo, accessModifier);
		
		if(!isNull("plustclaimid") && (getInternalStatus().equals("APPR") || getInternalStatus().equals("PAID")))
		{
	    	// Holds the other invoices tied to the same claim; the claim id is part of the
	    	// relationship name, so each claim gets its own named set.
	    	MboSetRemote ms = getMboSet("$claimsInvoice"+getString("plustclaimid"),"INVOICE", "plustclaimid=:plustclaimid and invoicenum != :invoicenum");
	    	// Get PlustClaim
	    	MboSetRemote claims = getMboSet("$invoiceClaim"+getString("plustclaimid"), "PLUSTCLAIM", "claimid=:plustclaimid and siteid=:siteid");
	    	
	    	StatefulMboRemote claim = (StatefulMboRemote) claims.getMbo(0);
	    	
	    	if(claim!=null && !claim.getInternalStatus().equals("CLOSE"))
	    	{
	    		// Adds the absolute value of this total to the absolute value of the others' sum,
	    		// e.g. this -100 and others summing to 250 give 350; the abs applies to the sum,
	    		// so others of -50 and 80 count as 30.
	    		double recoveredAmt = Math.abs(this.getDouble("TOTALCOST")) + (Math.abs(ms.sum("TOTALCOST")));
	    		claim.setValue("RECOVEREDAMT", recoveredAmt, 3L);
	    		// Reaching or passing the claimed amount closes the claim, e.g. 350 against a
	    		// claimed 300; below it only RECOVEREDAMT changes.
	    		if(recoveredAmt>=claim.getDouble("CLAIMEDAMT"))
	    		{
		    		claim.changeMaxStatus("CLOSE", MXServer.getMXServer().getDate(), "", MboConstants.NOACCESSCHECK);
	    		}
	    	}
		}

	}

	@Override
	public boolean showWarrantyMessageOnSave() throws RemoteException, MXException
	{
		// Save and status change each read their own maxvar but share one shown-once marker, so a
		// record that showed the save message gets none on its status change.
		return showWarrantyMessage("PLUSTWARRPOSAVE");
	}
	
	@Override
	public boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException
	{
		return showWarrantyMessage("PLUSTWARRPOSTATUS");
	}
	
	private boolean showWarrantyMessage(String maxvar) throws RemoteException, MXException
	{
		PlusTInvoiceSetRemote responsibleSet = (PlusTInvoiceSetRemote) getThisMboSet();
		
		// The set remembers only the last record that showed a message, so this stays false for
		// that record until another record replaces it.
		if(responsibleSet.didShowWarrantyMessage(getUniqueIDValue()))
				return false;

		if(!checkForWarrantyOnMboSet("INVOICELINE"))
			return false;

		MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
		if(maxVarServ.getBoolean(maxvar, getOrgSiteForMaxvar(maxvar)))
		{
			responsibleSet.setLastWarrantySituationMbo(getUniqueIDValue());
			return true;
		}
		return false;
	}
	
	private boolean checkForWarrantyOnMboSet(String mboSetName) throws RemoteException, MXException
	{
		MboSetRemote setToCheck = getMboSet(mboSetName);
		MboRemote row = setToCheck.moveFirst();
		while (row != null) {
	         if (!row.toBeDeleted() && !row.isNull("plusthaswarranty") && checksPossibleWarranty(row))
			 {
				return true;
			 }
	         row = setToCheck.moveNext();
	      }
		return false;
	}
	
	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException
	{
		// Translates the stored value through the PLUSTYORN value list so any synonym of Y counts;
		// a null translation means no warranty.
		String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
		if (s == null)
	        return false;
		return s.equals("Y");
	}
}
