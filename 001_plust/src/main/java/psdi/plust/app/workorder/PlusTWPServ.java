package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.financial.FinancialServiceRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Helper Class for WPSERV
 */
@SuppressWarnings("serial")
public class PlusTWPServ extends Mbo implements PlusTWPServRemote {

	   /**
	    * Default Constructor
	    * 
	    * @param ms MboSet
	    * @throws RemoteException
	    */
	public PlusTWPServ(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * init: override this method to initialize fields. set fields as readonly when necessary based on wo status
	 */
	public void init() throws MXException {
		super.init();
		try {
			// The status rule runs before the invoice check because it may clear the READONLY flag. The
			// invoice check must come last or the status rule would undo it.
			updateReadonlynessFromWOStatus();
			// These checks read this record's own fields, not the work order's.
			if (isNull("ASSETNUM")) {
				setFieldFlag("PLUSTCONTRACTNUM", MboConstants.READONLY, true );
			}
			if (isNull("PLUSTCONTRACTNUM")) {
				setFieldFlag("PLUSTWARRVALUE", MboConstants.READONLY, true );
			}
			if (!isNull("invoicenum")) {			// invoiced
	      		setFlag( MboConstants.READONLY, true);			
	   		}
		} catch (RemoteException e) {
			// init() may only throw MXException, so a remote failure is reported as a system
			// message.
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}

	/**
	 * Method to create the wpservid for the new work order record
	 * @throws RemoteException,MXException
	 */

    public void generateAutoKey()
    throws RemoteException, MXException
    {
        // Only a record still pending insert gets a key. A key already present or a read-only
        // field is left as is.
        if(toBeAdded())
        {
            MboValue wpidval = getMboValue("wpservid");
            if(wpidval.isNull() && !wpidval.isReadOnly())
                wpidval.autoKey();
        } else
        {
            Object objs[] = {
                getName()
            };
            throw new MXAccessException("access", "CantGenAutoKey", objs);
        }
    }
    /**
     * add: to add a new mbo with maintained values
     * @throws MXException,RemoteException
     */
    public void add()
	  throws MXException, RemoteException
	{
	  super.add();
	  // This runs after super.add(), since generateAutoKey throws for any record not marked as
	  // new.
	  generateAutoKey();
	  MboRemote owner = getOwner();
	  if(owner != null)
	  {
		  // Values come only from a WORKORDER owner. With no owner or another type, only the
		  // defaults below are set.
		  if(owner.isBasedOn("WORKORDER"))
		  {
			  setValue("wonum", owner.getString("wonum"), MboConstants.NOACCESSCHECK);
			  setValue("orgid", owner.getString("orgid"), MboConstants.NOACCESSCHECK);
			  setValue("siteid", owner.getString("siteid"), MboConstants.NOACCESSCHECK);
	          setValue("vendor", owner.getString("vendor"), MboConstants.NOACCESSCHECK);
			  setValue("worktype", owner.getString("worktype"), MboConstants.NOACCESSCHECK);
			  setValue("assetnum", owner.getString("assetnum"), MboConstants.NOACCESSCHECK);
			  setValue("servicedate", MXServer.getMXServer().getDate(), 3L);
			  setValue("gldebitacct", owner.getString("glaccount"), 3L);
			  setValue("glcreditacct", owner.getString("glaccount"), 3L);
			  setValue("plustpos", owner.getString("plustpos"), 3L);
			  setValue("plustcomp", owner.getString("plustcomp"), 3L);
			  // The owner's plustaccomp and plustfailure are stored in workacc and failure.
			  setValue("workacc", owner.getString("plustaccomp"), 3L);
			  setValue("plustreason", owner.getString("plustreason"), 3L);
			  setValue("failure", owner.getString("plustfailure"), 3L);
		  }
	  }
	  setValue("complete", false);
	  setValue("unitcost", 0, 3L);
	  setValue("linecost", 0, 3L);	  
	  setValue("quantity", 1, 3L);	  
	}
	
	
    /**
     * Overriding canDelete to check for invoicenum
     *
     * @throws MXException, RemoteException
     */
    public void canDelete()
            throws MXException, RemoteException {

    	// An invoiced line cannot be deleted. This check runs before the base checks, and its
    	// message names the invoice.
    	if (!isNull("invoicenum"))
        {
			Object[] params = { getString("invoicenum") };
			throw new MXApplicationException("plustwo", "CannotDeleteRepairOrder", params);
        }
    	
    	super.canDelete();

    }
	
	/**
	 * Method to make the attributes editable/non-editable based on wo's status associated with the mbo entered
	 * @throws RemoteException,MXException
	 */
    public void updateReadonlynessFromWOStatus()
		    throws RemoteException, MXException {
		
    	MboRemote workOrder = getOwner();
		// With no owner, or one that is not a PlusTWORemote, the READONLY flag is left unchanged.
		if (workOrder != null  &&  workOrder instanceof PlusTWORemote) {
			PlusTWORemote wo = (PlusTWORemote) workOrder;
			if (wo.canAddEditRepairOrders()) {
	            setFlag( MboConstants.READONLY, false);
			} else {
	            setFlag( MboConstants.READONLY, true);
			}
		}
    }

    /**
     * Override for GL Account verification
     *
     * @throws MXException, RemoteException
     */
    public void appValidate() throws MXException, RemoteException
    {
    	FinancialServiceRemote fsr = (FinancialServiceRemote)MXServer.getMXServer().lookup("FINANCIAL");
    	// When the org requires GL accounts, both debit and credit must be set before the base
    	// validation runs.
    	if (fsr.glRequiredForTrans(getUserInfo(), getString("orgid")))
    	{
    		if (isNull("gldebitacct") || isNull("glcreditacct"))
    		{
    			throw new MXApplicationException("financial","GLRequiredForTrans");
    		}
    	}
        super.appValidate();
    }		
}
