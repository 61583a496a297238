package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.financial.FinancialServiceRemote;
import psdi.app.invoice.InvoiceRemote;
import psdi.app.po.PORemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plust.app.po.PlusTPORemote;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Warranty claim. Status and contract type are compared as internal values translated from the
 * PLUSTCLAIMSTATUS and CONTRACTTYPE lists, so the logic holds whatever external values are stored.
 */
public class PlusTWarrClaim extends StatefulMbo implements PlusTWarrClaimRemote
{
	public PlusTWarrClaim(MboSet mboset) throws MXException, RemoteException
	{
		super(mboset);
		
	}

	/**
	 * Sets the read-only state of an existing claim from its status,
	 * its warranty transactions, its item and its contract type.
	 * PONUM and INVOICENUM are always read-only.
	 */

	public void init() throws MXException
	{
		super.init();

		try
		{
			// New claims skip this block; only records already saved get status-based flags.
			if (!isNew()) 
			{
				// Check if the claim is already in process
				//       Note use on the translator and to keep in English
				//       in all locales
				if ( !getTranslator()
					//now translate the ML native status to the internal value that can be used in this logic 
					.toInternalString( "PLUSTCLAIMSTATUS", this.getString( "status" ) )
					.equalsIgnoreCase( "WAPPR" ) ) 
				{
					//a claim past WAPPR is read-only
					this.setFlag( MboConstants.READONLY, true );
				}
				else
				{
					// When any warranty transaction is linked, the copied fields get the READONLY flag and
					// the conditioncode REQUIRED flag below is never set.
					if( checkForWarrTransRecord())
					{
						//These fields should be READONLY once the warrTrans is set
						String[] filterFields = { "itemnum", "conditioncode", "assetnum", "wonum", "costamt", "claimedamt", "qtyfailed", "qtyclaimed","contractnum" };
						this.setFieldFlag( filterFields, MboConstants.READONLY, true );
					}else if( !this.isNull("itemnum") )
					{
						// An empty PLUSTITEM relation leaves conditioncode unflagged; only the
						// first item row is read.
						if( !getMboSet("PLUSTITEM").isEmpty() && getMboSet("PLUSTITEM").getMbo(0).getBoolean("conditionenabled") )
							{
							//flag the conditioncode when the item is condition enabled
							this.setFieldFlag( "conditioncode", MboConstants.REQUIRED, true );
							} }
					
					
					// This runs for every WAPPR claim, with or without transactions, so an asset
					// warranty claim always has qtyfailed and qtyclaimed flagged READONLY.
					if( getTranslator()
							//now translate the contract type to the internal value that can be used in this logic 
							.toInternalString( "CONTRACTTYPE", this.getString( "contracttype" ) )
							.equalsIgnoreCase( "ASSETWARRANTY" ) ) 
						{
							String[] notForAssetWarrClaim = { "qtyfailed", "qtyclaimed" };
							this.setFieldFlag( notForAssetWarrClaim, MboConstants.READONLY, true );
						}
					
				}
			}//if
		} catch (RemoteException error) {
	          // init declares only MXException, so the RemoteException is printed and rethrown as
	          // the generic system error.
	          error.printStackTrace();
	          throw new MXApplicationException("system", "remoteexception");
	    }
		
		// Outside the try and also for new claims: ponum and invoicenum are filled by createNCPO
		// and createCreditInvoice, not by hand.
		String[] fieldList = { "ponum", "invoicenum" };
        setFieldFlag(fieldList, MboConstants.READONLY, true); 
	}
	
	/**
	 * check to see if there are records in the warrantyTrans
	 */
	public boolean checkForWarrTransRecord()
		throws MXException, RemoteException
	{
		try{
		MboSetRemote warrTransSet = this.getMboSet("PLUSTWARRTRANS");
		if( warrTransSet.isEmpty() ){
			return false;
		}
		else
			return true;		
		} catch (RemoteException rError) {
	          // Same conversion as in init: a RemoteException becomes the generic system error.
	          rError.printStackTrace();
	          throw new MXApplicationException("system", "remoteexception");
	    }
	}

	/**
	 * Fills claimid from its autokey only while the record is being added, and only if claimid is
	 * empty and not read-only. Called at any other time it throws CantGenAutoKey with the object
	 * name.
	 */
	public void generateAutoKey() throws RemoteException, MXException
	{
		if(toBeAdded())
		{
			MboValue claimIdValue = getMboValue("claimid");
			if(claimIdValue.isNull() && !claimIdValue.isReadOnly())
			{
				claimIdValue.autoKey();
			}
		}else
		{
			Object param[] = {
				getName()
			};
			throw new MXAccessException("access", "CantGenAutoKey", param);
		}
	}
	
	public void add()
		throws MXException, RemoteException
	{
		try
		{
			// super.add() runs first; generateAutoKey throws unless the record is being added.
			super.add();
			//Generate the new claim id from its autokey
			generateAutoKey();
		} catch (RemoteException e) {
			// Exceptions are printed and rethrown unchanged, so callers still see the original
			// type.
			e.printStackTrace();
			throw e;
		} catch (MXException e) {
			e.printStackTrace();
			throw e;
		}
		this.setValue("siteid",getInsertSite(),3L);
		this.setValue("orgid",getInsertOrganization(),3L);
		// Status is stored as the external value mapped to WAPPR, so init and canDelete treat a
		// new claim as WAPPR.
		this.setValue("status",getTranslator().toExternalDefaultValue("PLUSTCLAIMSTATUS", "WAPPR",this),11L);
		//other default values
		java.util.Date aDate = MXServer.getMXServer().getDate();
		this.setValue("claimby", this.getUserName(), 3L);
		// The three dates share one server timestamp, so a new claim starts with equal claim,
		// incident and status dates.
		this.setValue("claimdate", aDate, 3L);
		this.setValue("incidentdate", aDate, 3L);
		this.setValue("statusdate", aDate, 3L);
		// Recovered quantity and amount start at 0, not null.
		this.setValue("qtyrecovered", 0, 3L);
		this.setValue("recoveredamt", 0, 3L);
		
	}
	
	/**
	 * Needs status APPR; itemnum, storeroom, vendor and assetnum set; a non-zero qtyclaimed; and
	 * both ponum and invoicenum empty. Otherwise it throws cannotGenPO. Because both numbers must
	 * be empty, a claim gets at most one PO or credit invoice.
	 */
	public String createNCPO() throws MXException, RemoteException
	{
		if( isNull("itemnum") || isNull("storeroom") || isNull("qtyclaimed") //itemnum, storeroom, qtyclaimed, assetnum are needed
				|| getDouble("qtyclaimed") ==0 || !this.getInternalStatus().equals("APPR") || !this.isNull("ponum") || !this.isNull("invoicenum") 
				|| this.isNull("vendor") || this.isNull("assetnum") ) //status should be "APPR" and the claim must have a vendor
		{
			throw new MXApplicationException("plustclaim","cannotGenPO");
		}
		// The set name carries the claimid so each claim has its own set. The 1=2 filter matches
		// no rows, so the set holds only the new PO.
		String theName = "$claimPO" + getString("claimid");
		MboSetRemote poSet = this.getMboSet( theName, "PO", "1=2");
		//Mark the time
		java.util.Date aDate = MXServer.getMXServer().getDate();
		//Put the claim storeroom in a message.
		String longDesc = getMessage("plustclaim", "genPOLongDesc",getString("storeroom") );
		PlusTPORemote po = (PlusTPORemote) poSet.add();
		//Fill in the PO header fields
		po.setValue("description", getMessage("plustclaim", "genPODesc",this.getString( "claimid" ) ), MboConstants.NOACCESSCHECK);
		po.setValue("description_longdescription", longDesc, MboConstants.NOACCESSCHECK);
		// PO type comes from the PLUSTNCPOTYPE variable at the claim's org or site level.
		po.setValue("potype", getMboServer().getMaxVar().getString("PLUSTNCPOTYPE", this.getOrgSiteForMaxvar("PLUSTNCPOTYPE")), MboConstants.NOACCESSCHECK);
		po.setValue("plustclaimid", this.getString( "claimid" ), MboConstants.NOACCESSCHECK);
		po.setValue("vendor", this.getString( "vendor" ), MboConstants.NOACCESSCHECK);
		po.setValue("internal", false, MboConstants.NOACCESSCHECK);
		po.setValue("plustclaimstore", this.getString( "storeroom" ), MboConstants.NOACCESSCHECK);
		po.setValue("contact", this.getString( "contact" ), MboConstants.NOACCESSCHECK);
		po.setValue("changeby", this.getUserName(), MboConstants.NOACCESSCHECK);
		po.setValue("changedate", aDate, MboConstants.NOACCESSCHECK);
		
		//add the first poline
		MboSetRemote poLineSet = po.getMboSet("POLINE");
		MboRemote poLine = poLineSet.add();
		//now the POLINE record: fill in the asset, component and storeroom values from claim
		poLine.setValue("description", getMessage("plustclaim", "genPODesc",this.getString( "claimid" ) ), MboConstants.NOACCESSCHECK);
		poLine.setValue("assetnum", this.getString( "assetnum" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("itemnum", this.getString( "itemnum" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("conditioncode", this.getString( "conditioncode" ), MboConstants.NOACCESSCHECK);
		// Order quantity equals qtyclaimed at unit cost 0. For example, qtyclaimed 3 gives a line
		// of 3 at 0, which totals 0.
		poLine.setValue("orderqty", this.getDouble( "qtyclaimed" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("unitcost", 0, MboConstants.NOACCESSCHECK);
		//Set fields grouped in the POLINE group
		poLine.setValue("issue", true, MboConstants.NOACCESSCHECK);
		poLine.setValue("chargestore", false, MboConstants.NOACCESSCHECK);
		poLine.setValue("receiptreqd", true, MboConstants.NOACCESSCHECK);
		MboSetRemote aOrgSet = this.getMboSet("claimOrg","ORGANIZATION","orgid=:orgid");
		MboRemote aOrg = aOrgSet.getMbo(0);
		// If the ORGANIZATION relation finds no row, itemsetid is left unset.
		if( aOrg != null) poLine.setValue("itemsetid", aOrg.getString("itemsetid"), MboConstants.NOACCESSCHECK);
		poLine.setValue("refwo", this.getString( "wonum" ), MboConstants.NOACCESSCHECK);
		//Set the tracker fields with the claim tracker fields for reference.
		poLine.setValue("plustcomp", this.getString( "plustcomp" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("plustpos", this.getString( "plustpos" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("plustreason", this.getString( "plustreason" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("plustaccomp", this.getString( "plustaccomp" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("plustfailure", this.getString( "plustfailure" ), MboConstants.NOACCESSCHECK);
		poLine.setValue("remark", longDesc, MboConstants.NOACCESSCHECK);
		//set the tracker warranty field to the external value of N
		poLine.setValue("plusthaswarranty", getTranslator().toExternalDefaultValue("PLUSTYORN","N", poLine), MboConstants.NOACCESSCHECK);		
		
		//Save po number to claim and set the PONUM readonly
		this.setValue("ponum", po.getString("ponum"), 11L);
		// ponum is locked at once. The status change that follows calls super.changeStatus
		// directly, so the GL and close checks in this class's changeStatus do not run.
		this.setFieldFlag("ponum", MboConstants.READONLY, true);
		
		//Finally change the status to CLAIM
		super.changeStatus( "CLAIM", aDate, "", MboConstants.NOACCESSCHECK );
		
		return po.getString("ponum");
	}
	
	/**
	 * Needs status APPR, a non-zero claimedamt, both ponum and invoicenum empty, and a glaccount
	 * that is either empty or valid for the claim's org. Otherwise it throws cannotGenInvoice.
	 */
	public String createCreditInvoice() throws MXException, RemoteException
	{
		FinancialServiceRemote fsr = (FinancialServiceRemote) MXServer.getMXServer().lookup("FINANCIAL");
		if( this.isNull("claimedamt") || this.getDouble("claimedamt") ==0  
				|| !this.getInternalStatus().equals("APPR")	|| !this.isNull("ponum") || !this.isNull("invoicenum")
				|| (!isNull("glaccount") && !fsr.validateFullGLAccount(getUserInfo(),getString("glaccount"),getString("orgid"))) )
		{
			throw new MXApplicationException("plustclaim","cannotGenInvoice");
		}
		
		// Claim-specific set name and an empty 1=2 set, as in createNCPO.
		String theName = "$claimInvoice" + getString("claimid");
		MboSetRemote invoiceSet = this.getMboSet( theName, "INVOICE", "1=2");
		//Mark the time
		java.util.Date aDate = MXServer.getMXServer().getDate();
		MboRemote invoice = invoiceSet.add();		
		//Put the claim id in a message used as the invoice description.
		String aDescription = getMessage("plustclaim", "genInvDesc",getString("claimid") );
		//Fill in the Invoice header fields
		invoice.setValue("description", aDescription , 3L);
		// Document type comes from the PLUSTCRINVTYPE variable at the claim's org or site level.
		invoice.setValue("documenttype", getMboServer().getMaxVar().getString("PLUSTCRINVTYPE", this.getOrgSiteForMaxvar("PLUSTCRINVTYPE")), 3L);
		invoice.setValue("plustclaimid", this.getString("claimid"), MboConstants.NOACCESSCHECK);
		invoice.setValue("vendor", this.getString("vendor"), MboConstants.NOACCESSCHECK);
		invoice.setValue("siteid", this.getString("siteid"), MboConstants.NOACCESSCHECK);
		invoice.setValue("contact", this.getString("contact"), MboConstants.NOACCESSCHECK);
		invoice.setValue("changeby", this.getUserName(), MboConstants.NOACCESSCHECK);
		invoice.setValue("changedate", aDate, MboConstants.NOACCESSCHECK);
		
		//add the first invoiceline
		MboSetRemote invoiceLineSet = invoice.getMboSet("INVOICELINE");
		MboRemote invoiceLine = invoiceLineSet.add();
		
		//now the invoiceline record: fill in the asset and GL account from the claim
		invoiceLine.setValue("description", aDescription, MboConstants.NOACCESSCHECK);
		//Claim assetnum and GL account go to the first invoicecost of the line
		MboRemote invoiceCost = invoiceLine.getMboSet("INVOICECOST").getMbo(0);
		// If the new line has no INVOICECOST row, the claim's assetnum and glaccount are not
		// carried over.
		if ( invoiceCost != null ) {
			invoiceCost.setValue("assetnum", this.getString("assetnum"), MboConstants.NOACCESSCHECK);
			invoiceCost.setValue("gldebitacct", this.getString("glaccount"), MboConstants.NOACCESSCHECK);
		}//if	
		// Quantity -1 at unit cost claimedamt makes a credit line. For example, claimedamt 250
		// gives -1 × 250 = -250.
		invoiceLine.setValue("invoiceqty", -1, MboConstants.NOACCESSCHECK);
		invoiceLine.setValue("unitcost", this.getDouble("claimedamt"), MboConstants.NOACCESSCHECK);
		//clear out the tax code
		invoiceLine.setValueNull("tax1code", MboConstants.NOACCESSCHECK);
		
		//Set the tracker fields with the claim tracker fields for reference.
		invoiceLine.setValue("plustcomp", this.getString("plustcomp"), MboConstants.NOACCESSCHECK);
		invoiceLine.setValue("plustpos", this.getString("plustpos"), MboConstants.NOACCESSCHECK);
		invoiceLine.setValue("plustreason", this.getString("plustreason"), MboConstants.NOACCESSCHECK);
		invoiceLine.setValue("plustaccomp", this.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
		invoiceLine.setValue("plustfailure", this.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		//set the tracker warranty field to the external value of N
		invoiceLine.setValue("plusthaswarranty", getTranslator().toExternalDefaultValue("PLUSTYORN","N", invoiceLine), MboConstants.NOACCESSCHECK);		
		
		//Save Invoice number to claim and set the INVOICENUM readonly
		this.setValue("invoicenum", invoice.getString("invoicenum"), 11L);
		// invoicenum is locked as ponum is in createNCPO. The status change that follows also
		// bypasses this class's checks.
		this.setFieldFlag("invoicenum", MboConstants.READONLY, true);
		
		//Finally change the status to CLAIM
		super.changeStatus( "CLAIM", aDate, "", MboConstants.NOACCESSCHECK );
		
		return invoice.getString("invoicenum");
	}
	
	/**
	 * validate that the claim can be deleted
	 * If the status is anything but WAPPR, it cannot be deleted
	 * And you have to remove references to claim in the warrantyTrans
	 */
	public void canDelete() throws MXException, RemoteException
	{
		// Base checks run first, and their errors take precedence.
		super.canDelete();
		
		// Only a claim whose internal status is WAPPR can be deleted.
		if ( ! getTranslator()
		//now translate the ML native status to the internal value that can be used in this logic 
		.toInternalString( "PLUSTCLAIMSTATUS", this.getString( "status" ) )
		.equalsIgnoreCase( "WAPPR" ) ) 
		{
			throw new MXApplicationException("plustclaim", "cannotDelete");
		}else{
			//prior to delete, remove the claim ref in warrTrans
			MboSetRemote warrTransSet = this.getMboSet("PLUSTWARRTRANS");
			
			// Linked transactions lose their claim reference, and their claimed quantity and
			// amount are set to 0. Their set is saved here, in canDelete, separately from the
			// claim's own delete.
			if( ! warrTransSet.isEmpty() )
			{
				for( MboRemote warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext() )
				{
					warrTrans.setValueNull("claimid", 3L);
					warrTrans.setValueNull("claimlinenum", 3L);
					warrTrans.setValueNull("vendoritemnum", 3L);
					warrTrans.setValue("qtyclaimed", 0, 3L);
					warrTrans.setValue("claimedamt", 0, 3L);
					}
				
				//do not forget to save
				warrTransSet.save();
			}else
				return;		
		}
	}
	
	/**
	 * Releases deleted warranty transactions from the claim and sums the
	 * remaining ones into the claim totals
	 */
	public void saveOperations() throws RemoteException, MXException
	{
		// A claim being deleted keeps its totals; canDelete has already released its transactions.
		if( this.toBeDeleted() ) return;
		
		MboSetRemote warrTransSet = this.getMboSet("PLUSTWARRTRANS");
		String transType;
		// With no linked transactions, the claim totals are left as they are.
		if ( !warrTransSet.isEmpty() )
		{
			double sumClaims = 0;
			double sumLineCosts = 0;
			double sumQtyFailed = 0;
			double sumQtyClaimed = 0;
			for( MboRemote warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext() )
			{
				// A transaction marked for deletion is undeleted and only unlinked, so removing it
				// from a claim never deletes the record.
				if( warrTrans.toBeDeleted() ){
					warrTrans.undelete();
					//If the child record is deleted, remove the claim reference
					warrTrans.setValueNull("claimid", 3L);
					warrTrans.setValueNull("claimlinenum", 3L);
					warrTrans.setValueNull("vendoritemnum", 3L);
					warrTrans.setValueNull("qtyclaimed", 3L);
					warrTrans.setValueNull("claimedamt", 3L);
					}
				else
				{
					// Totals count only rows that stay linked. For example, rows of 100 and 50
					// plus a removed row of 30 give claimedamt 150.
					sumClaims = sumClaims + warrTrans.getDouble("claimedamt");
					sumLineCosts = sumLineCosts + warrTrans.getDouble("linecost");
					sumQtyFailed = sumQtyFailed + warrTrans.getDouble("quantity");
					sumQtyClaimed = sumQtyClaimed + warrTrans.getDouble("qtyclaimed");
					}
			}
			//Set the claim amount and cost using the sum of the warrtrans
			this.setValue("claimedamt", sumClaims, 3L);
			this.setValue("costamt", sumLineCosts, 3L);
			this.setValue("qtyfailed", sumQtyFailed, 3L);
			
			//for item warranty, set the quantity claimed
			transType = getTranslator().toInternalString("CONTRACTTYPE", this.getString("contracttype"));
			// qtyclaimed is replaced by the sum only for ITEMWARRANTY; other contract types keep
			// their own value.
			if(transType != null && transType.equals("ITEMWARRANTY"))
			{
				this.setValue("qtyclaimed", sumQtyClaimed, 3L);
			}
		}//if has children...
	}
	
	/**
	 * Status handler
	 */
	protected StatusHandler getStatusHandler()
	{
		// A new handler is created on every call.
		return new PlusTWarrClaimStatusHandler(this);
	}

	/**
	 * Status history of the claim
	 */
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException {
		return getMboSet( "PLUSTCLAIMSTATUS" );
	}

	/**
	 * Value list of the claim statuses
	 */
	public String getStatusListName() {
		return "PLUSTCLAIMSTATUS";
	}
	
	/**
	 * Changes the status given as an internal value
	 */
	public void changeMaxStatus( String internalStatus, java.util.Date date, String memo, long accessModifier )
		throws MXException, RemoteException
	{
		// The internal status is translated to its external default value and passed through this
		// class's changeStatus, so its checks apply.
		String status = getTranslator().toExternalDefaultValue( getStatusListName(), internalStatus, this );
		changeStatus( status, date, memo, accessModifier );
	}
	
	/**
	 *  Checks the GL account on approval and the invoice and PO states on close;
	 *  on a failed check a warning is added and the status stays
	 */
	public void changeStatus( String status, java.util.Date asOfDate, String memo, long accessModifier )
		throws MXException, RemoteException
	{
		// A failed check adds a warning to the set instead of throwing; the status simply stays as
		// it was.
		boolean hadError = false;
        BitFlag bitflag = new BitFlag(accessModifier);

        // Checks run only when accessModifier lacks NOACCESSCHECK.
        if( !bitflag.isFlagSet(MboConstants.NOACCESSCHECK) )
        {
			String currentMaxStatus = getInternalStatus();
			String desiredMaxStatus = getTranslator().toInternalString("PLUSTCLAIMSTATUS", status);
			
			// The GL check runs only on WAPPR to APPR and only when glaccount is set; an empty
			// account passes.
			if(currentMaxStatus.equals("WAPPR") && desiredMaxStatus.equals("APPR") && !this.isNull("glaccount")){
				//if the GL account is not null, then validate the GL account against the org settings
				FinancialServiceRemote aFSR = 
					(FinancialServiceRemote)MXServer.getMXServer().lookup("FINANCIAL");
				String glAcct = this.getString("glaccount");
				if( !aFSR.validateFullGLAccount(this.getUserInfo(), glAcct, this.getString("orgid")) )
				{
					hadError = true;//change status error
					MboSet set = (MboSet)getThisMboSet();
	                set.addWarning(new MXApplicationException("invoice", "InvalidGLAccount", new String[] {
	                    glAcct
	                }));
				}
			}
			else if(currentMaxStatus.equals("CLAIM") && desiredMaxStatus.equals("CLOSE"))
			{
				//When the status is changing to CLOSE
				// *** If no invoice or PO exists, OK to close. *** 
				// If the claim has an invoice, 
				//  then the change status cannot happen unless the invoice is
				// APPR = approved, PAID, or CANCEL
				//If claim has PO number, ensure the status is approved
				// and check the receipt state
				String claimid = this.getString("claimid");
				//Invoice check
				if( !this.isNull("invoicenum"))
				{
					String theName = "$claimInvoice" + claimid + this.getString("invoicenum");
					// The invoice is found by invoicenum and siteid. If none is found, it does not
					// block the close.
					MboSetRemote invoiceSet = this.getMboSet( theName, "INVOICE", "invoicenum=:invoicenum and siteid=:siteid");
					InvoiceRemote aInv = (InvoiceRemote)invoiceSet.getMbo(0);
					String aInvStatus = null;
					if( aInv != null) aInvStatus = aInv.getInternalStatus();
					// An invoice in any status other than APPR, CANCEL or PAID blocks the close.
					if( aInvStatus != null && 
							!aInvStatus.equals("APPR") && !aInvStatus.equals("CANCEL") && !aInvStatus.equals("PAID") ){
						hadError = true;//change status error
						MboSet set = (MboSet)getThisMboSet();
		                set.addWarning(new MXApplicationException("plustclaim", "statusClose", new String[] {
		                    claimid
		                }));					
					}
				}
				if(!this.isNull("ponum")){
					//PO check
					String poName = null;
					PORemote po;
					poName = "$claimPO" + claimid + this.getString("ponum");
					MboSetRemote poSet = this.getMboSet( poName, "PO", "ponum=:ponum and siteid=:siteid");
					po = (PORemote)poSet.getMbo(0);
					String poStatus = null;
					String poReceipt = null;
					//If no po, continue
					if( po != null ){
						poStatus = po.getInternalStatus();
						if( poStatus.equals("CLOSE") || poStatus.equals("CAN")){
							//closed or cancelled POs do not block the close
						}else if( ! poStatus.equals( "APPR" ) ){
							//IF the PO status is NOT approved,
							//then claim cannot be closed
							hadError = true;
							MboSet set = (MboSet)getThisMboSet();
			                set.addWarning(new MXApplicationException("plustclaim", "statusClose", new String[] {
			                    claimid
			                }));										
						}else{
							//Translate the receipts with the internal receipt value
							poReceipt = getTranslator().toInternalString( "RECEIPTS", po.getString("receipts"), po );
							if ( !poReceipt.equals("COMPLETE") ){
								hadError = true;//change status error
								MboSet set = (MboSet)getThisMboSet();
				                set.addWarning(new MXApplicationException("plustclaim", "statusClose", new String[] {
				                    claimid
				                }));										
							}
						}
					}
				}
			}//if currentMaxStatus or desiredMaxStatus
		}//if bitflag
		// The status changes only if no check added a warning.
		if (!hadError) super.changeStatus( status, asOfDate, memo, accessModifier );
	}
}
