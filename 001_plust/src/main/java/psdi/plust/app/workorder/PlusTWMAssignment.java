/*
 * Assignment record extending WMAssignment that edits work order and assignment values in one
 * place. init locks fields and mirrors the work order's read-only state; save writes the shared
 * values to the related assignment and work order before the base save. The copy methods make the
 * related work order owner of the passed set and run its matching copy, and PLUSTWOQUALREQ is
 * served from the work order the QUAL service finds.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WMAssignment;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTWMAssignment extends WMAssignment implements PlusTWMAssignmentRemote
{

	public PlusTWMAssignment(MboSet mboSet) throws MXException, RemoteException
	{
		super(mboSet);
	}

	/**
	 * False only when the status maps to internal WAPPR; every other status counts as approved.
	 */
	public boolean isApproved() throws MXException, RemoteException
	{
		if ( getTranslator().toInternalString("WOSTATUS",getString("status")).equals("WAPPR")) return false;
		else return true;
	}
	
	/**
	 * Each copy method takes the current record of the WORKORDER relationship, makes it the passed
	 * set's owner and runs the work order's method of the same name, so the relationship must
	 * yield a record.
	 */
	public void copyPlanLaborToLabTransSet(MboSetRemote planLaborSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		planLaborSet.setOwner(wo);
		wo.copyPlanLaborToLabTransSet(planLaborSet);
	}
	
	public void copyInvresvItemsToMatUseSet(MboSetRemote invresvItemSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		invresvItemSet.setOwner(wo);
	    wo.copyInvresvItemsToMatUseSet(invresvItemSet);
	}

	public void copyItemToMatUseTransSet(MboSetRemote itemSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		itemSet.setOwner(wo);
	    wo.copyItemToMatUseTransSet(itemSet);
	}

	public void copyToolToToolTransSet(MboSetRemote toolSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		toolSet.setOwner(wo);
	    wo.copyToolToToolTransSet(toolSet);
	}

	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		planToolSet.setOwner(wo);
	    wo.copyPlanToolToToolTransSet(planToolSet);
	}

	public void copyMatUseTransToToolTransSet(MboSetRemote matUseTransSet) throws MXException, RemoteException
	{
		PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet("WORKORDER");
		PlusTWORemote wo = (PlusTWORemote) woSet.getMbo();
		matUseTransSet.setOwner(wo);
	    wo.copyMatUseTransToToolTransSet(matUseTransSet);
	}	
	
    public void init()
        throws MXException
    {
        super.init();

		try {
			String[] alwaysReadOnly = {"location", "assetnum", "worklocation"};
			setFieldFlag(alwaysReadOnly, MboConstants.READONLY, true);

            	
            // Existing rows lock their planning fields and mirror the work order; without an
            // assignmentid the assignment-side copies are locked too, since save writes them back
            // only when an assignment exists.
            if (!toBeAdded())
            {
                String[] notNewAlwaysReadOnly = {"wogroup", "taskid", "laborcode", "craft", "scheduledate", "plustinterptreason", "laborhrs", "vendor", "contractnum", "skilllevel"};
                setFieldFlag(notNewAlwaysReadOnly, MboConstants.READONLY, true);
				setWOFieldFlags();
					
				if (isNull("assignmentid")) {
                    String[] readOnly = {"plustcompasgn", "plustposasgn", "plustreasonasgn", "plustaccompasgn", "plustfailureasgn"};
                    setFieldFlag(readOnly, MboConstants.READONLY, true);
                }
            }
            
		} catch (RemoteException re) {
			// A remote failure is printed and init carries on, leaving later flags unset.
			re.printStackTrace();
		}
    }

	/**
	 * Only the relationship's first work order is read; each of the five fields takes its
	 * read-only state, true or false.
	 */
	private void setWOFieldFlags() throws RemoteException, MXException
	{
		// Mirror the work order's read-only state on the shared fields
		String[] woSameFields = {"plustcomp", "plustpos", "plustreason", "plustaccomp", "plustfailure"};
		MboRemote woRemote = getMboSet("WORKORDER").getMbo(0);
		for (int i = 0; i < woSameFields.length; i++) {
			setFieldFlag(woSameFields[i], MboConstants.READONLY, woRemote.getMboValueData(woSameFields[i]).isReadOnly());
		}
	}

	public void save() throws MXException, RemoteException {
		// Push the edited values back to the assignment and the work order
		if (!toBeAdded() && !isNull("assignmentid")) {
			MboSetRemote assignmentSet = getMboSet("ASSIGNMENT");
			MboRemote assignment = assignmentSet.getMbo(0);
			if (assignment != null) {
				assignment.setValue("plustcomp", getString("plustcompasgn"));
				assignment.setValue("plustpos", getString("plustposasgn"));
				assignment.setValue("plustreason", getString("plustreasonasgn"));
				assignment.setValue("plustaccomp", getString("plustaccompasgn"));
				assignment.setValue("plustfailure", getString("plustfailureasgn"));
			}
		}
		MboSetRemote woSet = getMboSet("WORKORDER");
		MboRemote wo = woSet.getMbo(0);
		// Both writes are made before super.save runs.
		if (wo != null) {
			wo.setValue("plustcomp", getString("plustcomp"));
			wo.setValue("plustpos", getString("plustpos"));
			wo.setValue("plustreason", getString("plustreason"));
			wo.setValue("plustaccomp", getString("plustaccomp"));
			wo.setValue("plustfailure", getString("plustfailure"));
		}
		super.save();
		
	}
	
	/**
	 * Returns the PLUSTWOQUALREQ set of the work order that corresponds to
	 * this assignment, so the WM shares the WO's qualification checklist.
	 */
	public psdi.mbo.MboSetRemote getMboSet(String name) throws psdi.util.MXException, java.rmi.RemoteException 
	{
		// When the QUAL service finds no work order, this falls through to the record's own
		// relationship.
		if(name.equals("PLUSTWOQUALREQ")){
			PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
			MboRemote correspondingWO = qualServ.getWOFromRecord(this, false);
			if(correspondingWO != null) return correspondingWO.getMboSet("PLUSTWOQUALREQ");
		}
		
		return super.getMboSet(name);
	}

}
