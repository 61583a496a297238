package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.HierarchicalMboRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Specific business objects with overidden methods
 * 		Component code
 *		The status field is read only; status changes go through PlusTCompStatusHandler
 *		Deletion of a component code, need to consider if it is being used in any records for Wo, asset, items or attached to child component
 * 
 */
public class PlusTComponentCode extends StatefulMbo implements PlusTComponentCodeRemote, MboRemote, HierarchicalMboRemote {

	/**
	 * Constructor 
	 */
	public PlusTComponentCode(MboSet ms) throws RemoteException {
		super(ms);
	}

	// the mbo that owns the mboset that owns this one
    private MboRemote owningMbo = null;
    
	public void init() throws MXException
    {
        super.init();
	// The owner is captured once at init so that add() can tell whether the new row is a child of
	// another component.
	owningMbo = getOwner();
	// Status cannot be edited directly. Changes go through changeStatus and
	// PlusTCompStatusHandler.
	setFieldFlag("status", MboConstants.READONLY, true);
		
    }
	// a new component code starts as draft and takes its parent from the owning component
	public void add() throws MXException, RemoteException
	{
		// A new component always starts at the default external value of DRAFT.
		setValue("status", getTranslator().toExternalDefaultValue("PLUSTCOMPSTATUS", "DRAFT", this), 11L);
		
		if (inChildSubSet()) {
			// When a new component is added to a parent as a subordinate, set the parent to the owning component
			setValue("parent", owningMbo.getString("component"),	11L);
			// Both flags are set together with parent, so the owner shows children and the new row
			// shows a parent.
			owningMbo.setValue("haschildren", true, 11L);
			this.setValue("hasparent",true,11L);
		}
	}
	
    /**
     * True only when this set hangs off another component. A set opened on its own, or from
     * another kind of object, is not a child set.
     */
    boolean inChildSubSet() throws MXException, RemoteException
    {
              
        // the set is owned by another component
        return owningMbo != null && owningMbo instanceof PlusTComponentCodeRemote;
    }
	
	public void canDelete() throws MXException, RemoteException{
		
		// if its a new record then no need to go ahead
		if (toBeAdded())
		{
			// A row that has not been saved yet cannot be referenced anywhere, so no checks apply.
			return;
		}
		// First check if it has a child component
		MboSetRemote childSet = getMboSet("PLUSTCOMP_CHILDREN");
		// Children reached through PLUSTCOMP_CHILDREN block deletion with the same message used
		// for other references.
		if(!childSet.isEmpty()   )
		{

				throw new MXApplicationException("plustcomp", "subrelation");
		}
		
		
		
		
		
		//  must also check if items, job plans, assets, locations, work orders, actuals
		//  and open purchasing or invoice lines reference the component
		
		MboSetRemote mboSetRemote = null;
		// Items, job plans, job tasks, job labor, job items, assets and locations block deletion
		// whatever their status.
		String queryString = "plustcomp=:component";
		String queryWO ;
		String queryActuals ;
		String queryPOLine ;
		String queryPRLine ;
		String queryRFQLine ;
		String queryInvLine ;
	
		
		// Closed and cancelled statuses, translated to their external values
		String wostatCan = getTranslator().toExternalDefaultValue("WOSTATUS", "CAN", this);
		String wostatClose= getTranslator().toExternalDefaultValue("WOSTATUS", "CLOSE", this);			
		String postatCan= getTranslator().toExternalDefaultValue("POSTATUS", "CAN", this);	
		String postatClose 	= getTranslator().toExternalDefaultValue("POSTATUS", "CLOSE", this);
		String prstatCan	= getTranslator().toExternalDefaultValue("PRSTATUS", "CAN", this);	
		String prstatComp 	= getTranslator().toExternalDefaultValue("PRSTATUS", "COMP", this);
		String rfqstatCan	= getTranslator().toExternalDefaultValue("RFQSTATUS", "CAN", this);	
		String rfqstatClose 	= getTranslator().toExternalDefaultValue("RFQSTATUS", "CLOSE", this);
		String invstatCancel	= getTranslator().toExternalDefaultValue("IVSTATUS", "CANCEL", this);	
		String invstatPaid 	= getTranslator().toExternalDefaultValue("IVSTATUS", "PAID", this);
		
		// Each query ignores rows whose header is in a finished status: cancelled or closed,
		// completed for PRs, and cancelled or paid for invoices. For example, a closed work order
		// that uses this component does not stop the delete. The translated values are inserted as
		// quoted literals.
		StringBuffer buf = new StringBuffer();
		buf.append("plustcomp=:component and wonum in (select wonum from workorder where status");
		buf.append(" not in (" + "'" + wostatCan +"','"+ wostatClose+"'))");
		queryWO = buf.toString();
		buf = null;
		buf = new StringBuffer();
		// Actuals point at their work order through refwo rather than wonum.
		buf.append("plustcomp=:component and refwo in (select wonum from workorder where status");
		buf.append(" not in (" + "'" + wostatCan +"','"+ wostatClose+"'))");
		queryActuals = buf.toString();
		buf = null;
		buf = new StringBuffer();
		buf.append("plustcomp=:component and ponum in (select ponum from po where status");
		buf.append(" not in (" + "'" + postatCan +"','"+ postatClose+"'))");
		queryPOLine = buf.toString();
		buf = null;
		buf = new StringBuffer();
		buf.append("plustcomp=:component and prnum in (select prnum from pr where status");
		buf.append(" not in (" + "'" + prstatCan +"','"+ prstatComp+"'))");
		queryPRLine = buf.toString();
		buf = null;
		buf = new StringBuffer();
		buf.append("plustcomp=:component and rfqnum in (select rfqnum from rfq where status");
		buf.append(" not in (" + "'" + rfqstatCan +"','"+ rfqstatClose+"'))");
		queryRFQLine = buf.toString();
		buf = null;		
		buf = new StringBuffer();
		buf.append("plustcomp=:component and invoicenum in (select invoicenum from invoice where status");
		buf.append(" not in (" + "'" + invstatCancel +"','"+ invstatPaid+"'))");
		queryInvLine = buf.toString();
		buf = null;
		
		// The && chain stops at the first non-empty set, so later queries run only while nothing
		// has been found yet.
		if (

				((mboSetRemote = getMboSet("$item","ITEM",queryString)).isEmpty())&&
				((mboSetRemote = getMboSet("$jobplan","JOBPLAN",queryString)).isEmpty())&&
				((mboSetRemote = getMboSet("$jobtask","JOBTASK",queryString)).isEmpty())&&
				((mboSetRemote = getMboSet("$joblabor","JOBLABOR",queryString)).isEmpty())&&				
				((mboSetRemote = getMboSet("$jobitem","JOBITEM",queryString)).isEmpty())&&
				((mboSetRemote = getMboSet("$asset","ASSET",queryString)).isEmpty())&&	
				((mboSetRemote = getMboSet("$locations","LOCATIONS",queryString)).isEmpty())&&						
				((mboSetRemote = getMboSet("$workorder","WORKORDER",queryWO)).isEmpty())&&	
				((mboSetRemote = getMboSet("$wplabor","WPLABOR",queryWO)).isEmpty())&&
				((mboSetRemote = getMboSet("$wpitem","WPITEM",queryWO)).isEmpty())&&	
				((mboSetRemote = getMboSet("$invreserve","INVRESERVE",queryWO)).isEmpty())&&				
				((mboSetRemote = getMboSet("$labtrans","LABTRANS",queryActuals)).isEmpty())&&	
				((mboSetRemote = getMboSet("$matusetrans","MATUSETRANS",queryActuals)).isEmpty())&&	
				((mboSetRemote = getMboSet("$tooltrans","TOOLTRANS",queryActuals)).isEmpty())&&					
				((mboSetRemote = getMboSet("$poline","POLINE",queryPOLine)).isEmpty())&&					
				((mboSetRemote = getMboSet("$prline","PRLINE",queryPRLine)).isEmpty())&&	
				((mboSetRemote = getMboSet("$rfqline","RFQLINE",queryRFQLine)).isEmpty())&&	
				((mboSetRemote = getMboSet("$invoiceline","INVOICELINE",queryInvLine)).isEmpty())		
		)
		{
			return;
		}
		else
		{
			// Any reference, from whichever table, is reported with the same subrelation message
			// as the child check.
			throw new MXApplicationException("plustcomp", "subrelation");

		}
		
	}
	

	
	/**
	 * Accessor method for the status list
	 * @return The name of the status list
	 */
	public String getStatusListName() {
		return "PLUSTCOMPSTATUS";
	}

	protected StatusHandler getStatusHandler() {
		// A fresh handler is built on every call. It keeps no state beyond this component.
		return new PlusTCompStatusHandler(this);		
	}
	
	/**
	 * Changes the status and reports success or failure as a warning on the set.
	 */
	public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		MXException caughtException = null;
		MboSet thisMboSet = (MboSet) this.getThisMboSet();
		

		//Create a message that will be used for success/failure
		Object params[] =
		{
			getString("COMPONENT"),status
		};

		boolean hasexception = false;
		// The status change never throws to the caller. Any Throwable, runtime errors included, is
		// wrapped and added as a warning on the set, and the method returns normally.
		try
		{
			super.changeStatus(status, date, memo, accessModifier);
		} catch (Throwable thrownObject)
		{
			caughtException = new MXApplicationException("plustcomp", "PlusTCompStatusChangeFailure", params, thrownObject);
			thisMboSet.addWarning(caughtException);
			hasexception = true;
		}
		
		// and add the info message saying success
		if (!hasexception)
		{
			// The success message is added only when no failure warning was recorded.
			thisMboSet.addWarning(new MXApplicationException("plustcomp", "PlusTCompStatusChangeSuccess", params));
		}
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException {
		// Status history is read through the PLUSTCOMPDUMSTAT relationship.
		return getMboSet("PLUSTCOMPDUMSTAT");
	}	


	public boolean isTop() throws MXException,RemoteException
	{
		// A component with no parent is a top node, and hasParents is the inverse of this.
		return isNull("parent");
	}

	
	public boolean hasChildren() throws MXException,RemoteException
	{
		// Only PLUSTCOMPACTCHILD is consulted here, while canDelete checks PLUSTCOMP_CHILDREN.
		MboSetRemote childSet = getMboSet("PLUSTCOMPACTCHILD");
		if(!childSet.isEmpty()   )
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public boolean hasParents() throws MXException,RemoteException
	{
		return !isTop();
	}
	
	 public MboSetRemote getParents()
		        throws MXException, java.rmi.RemoteException
		    {
		        return getMboSet("PLUSTCOMP_PARENT");
		    }

}
