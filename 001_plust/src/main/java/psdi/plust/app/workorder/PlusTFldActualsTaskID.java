/*
 * Task-id field for actuals records with a special lookup for PLUSTCLIP. The special case applies
 * when the record's work order sits under a WMASSIGNMENT record whose set belongs to the PLUSTCLIP
 * application. initValue detects this, sets the plustclip flag and rewires task ownership.
 * getList, setValueFromLookup and action then branch on the flag: they take the task list from
 * SHOWTASKS and write TaskID and refwo directly. Both the lookup and the action end by queueing a
 * LABTRANS record for qualification evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldActualsTaskID;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.labor.PlusTLabTrans;
import psdi.util.MXException;

public class PlusTFldActualsTaskID extends FldActualsTaskID
{

	public PlusTFldActualsTaskID(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	/**
	 * Set only in initValue, so the other methods follow the base behaviour until initValue has
	 * set it on this instance.
	 */
	boolean plustclip = false;
	
	/*
	 * Check if PLUSTCLIP is the current application. If it is
	 * then setup the owners so that the relationship for showtasks
	 * works correctly for the workorder.
	 */	
	public void initValue() throws MXException, RemoteException {
		Mbo mbo = getMboValue().getMbo();
		String appName = null;
		if(mbo != null)
		{
			MboRemote ownerMbo = mbo.getOwner();
			// The WMASSIGNMENT record is sought one or two levels above the owning work order:
			// record → work order → WMASSIGNMENT, or record → work order → other → WMASSIGNMENT.
			if(ownerMbo != null && ownerMbo.isBasedOn("WORKORDER") && ownerMbo.getOwner() != null)
			{
				MboRemote superOwner = ownerMbo.getOwner();
				MboRemote wmAssignment = null;
				if(superOwner.isBasedOn("WMASSIGNMENT"))
				{
					wmAssignment = ownerMbo.getOwner();
					appName = wmAssignment.getThisMboSet().getApp();
				}
				else if(superOwner.getOwner() != null && superOwner.getOwner().isBasedOn("WMASSIGNMENT"))
				{
					wmAssignment = superOwner.getOwner();
					appName = wmAssignment.getThisMboSet().getApp();
				}
				if(appName != null && appName.equalsIgnoreCase("PLUSTCLIP"))
				{
					plustclip = true;
					
					// For a task, its PARENT work order's set is made owned by the WMASSIGNMENT,
					// and the task's set is made owned by that parent. getList walks two levels up
					// that chain to reach the parent's SHOWTASKS.
					if(ownerMbo.getBoolean("istask"))
					{
						MboRemote parent = ownerMbo.getMboSet("PARENT").getMbo(0);
						if(parent != null)
						{
							parent.getThisMboSet().setOwner(wmAssignment);
							ownerMbo.getThisMboSet().setOwner(parent);
						}
					}
				}
			}
		}
		// The base initialization runs only after any owner rewiring has been done.
		super.initValue();
	}


	/* 
	 * If in clip application show only the tasks from set with
	 * the relationship showtasks
	 */	
	public MboSetRemote getList()
			throws MXException, RemoteException {
		Mbo mbo = getMboValue().getMbo();
		// The record must have an owner here. The list comes from two levels up, which is the
		// parent set up in initValue or else the original grandparent.
		if(plustclip && mbo.getOwner().getOwner() != null)
		{
			return mbo.getOwner().getOwner().getMboSet("SHOWTASKS");
		}
		else
		{
			return super.getList();
		}	
	}

	/*
	 * If in clip application then set the TASKID from the lookup
	 */
	public void setValueFromLookup(MboRemote sourceMbo)
			throws MXException, RemoteException {
		if(!plustclip)
		{
			super.setValueFromLookup(sourceMbo);
		}
		else
		{
			// In PLUSTCLIP, the chosen row's TASKID is written without validation and refwo is
			// taken from the owning work order's wonum, in place of the base lookup mapping.
			getMboValue().setValue(sourceMbo.getInt("TASKID"), MboConstants.NOVALIDATION);
			getMboValue("refwo").setValue(getMboValue().getMbo().getOwner().getString("wonum"));
		}
		queueForQualEval();
	}
	
    public void action()
    		throws MXException, RemoteException {
		if(!plustclip)
		{
			super.action();
		}
		else
		{
			// Instead of the base action, the entered value is written back into TaskID and refwo
			// is pointed at the owning work order.
			getMboValue("TaskID").setValue(getMboValue().getString(), 3L);
			getMboValue("refwo").setValue(getMboValue().getMbo().getOwner().getString("wonum"));
		}
		queueForQualEval();
	}
	
    private void queueForQualEval() throws RemoteException, MXException
	{
		Mbo mbo = getMboValue().getMbo();
		// Only labor transactions are queued; the cast assumes any LABTRANS-based record is a
		// PlusTLabTrans.
		if(mbo.isBasedOn("LABTRANS"))
			((PlusTLabTrans)mbo).queueForQualEvaluation();
	}
	
}
