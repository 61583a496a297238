package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.labor.LaborCraftRateRemote;
import psdi.app.workorder.AssignmentRemote;
import psdi.app.workorder.AssignmentSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTAssignmentSet extends AssignmentSet implements PlusTAssignmentSetRemote
{
	/**
	 * Null until setQualOwner is called. When set, it replaces getOwner() in
	 * PlusTAssignment.queueForQualEvaluation and becomes the owner of the shared WORKORDER set.
	 */
	private MboRemote qualOwnerMbo = null;
	
	public MboRemote getQualOwner() throws RemoteException
	{
		return qualOwnerMbo; 
	}
	
	public void setQualOwner(MboRemote qualOwner) throws RemoteException
	{
		qualOwnerMbo = qualOwner;
	}
	
	public PlusTAssignmentSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		// Every Mbo in this set is a PlusTAssignment, which the field classes rely on when they
		// cast.
		return new PlusTAssignment(ms);
	}
	
	/**
	 * Return the finish date computed by the parent set.
	 */
	public Date getPlusTFinishDate() throws RemoteException
	{
		return super.getFinishDate();
	}
	
	/**
	 * Assign labor. Clear the labor code of the current assignment before assigning the labor.
	 */
	public void assignLabor(LaborCraftRateRemote laborCraftRateMbo, String theDay)
		throws MXException, RemoteException
	{
		AssignmentRemote assignMbo = (AssignmentRemote)getMbo();
		// The labor code is nulled only when it holds a value, so the base assignLabor always
		// starts from an empty labor code.
		if(!assignMbo.isNull("laborcode"))
			assignMbo.setValueNull("laborcode");
		super.assignLabor(laborCraftRateMbo, theDay);
	}
	
	/**
	 * If we are getting the shared mboset for the work order, get it and then set its owner to the qual owner.
	 * Otherwise just return the regular shared mboset 
	 */
	public MboSetRemote getSharedMboSet(String objectName, String relationship) throws MXException, RemoteException
	{
		MboSetRemote shared = super.getSharedMboSet(objectName, relationship);
		// Only the WORKORDER shared set is re-owned, and only when a qual owner exists. Other
		// objects come back unchanged.
		if(shared != null && "WORKORDER".equals(objectName))
		{
			MboRemote owner = getQualOwner();
			if(owner != null)
			{
				shared.setOwner(owner);
			}
		}
		return shared;
	}
	
	/**
	 * True only while startAssignment runs.
	 */
	private boolean fakeGetMbo = false;
	
	/**
	 * Override getMbo (int index) to return null for index > 0 while fakeGetMbo is true
	 */
	public MboRemote getMbo(int index) throws MXException, RemoteException
	{
		if(index > 0 && fakeGetMbo)
			return null;
		else
			return super.getMbo(index);
	}
	
	/**
	 * Override startAssignment. If the second record in the set is new, nothing has been
	 * started or saved yet, so getMbo is faked to return null for any index > 0.
	 */
	public MboSetRemote startAssignment() throws MXException, RemoteException {
		// Read before fakeGetMbo is set, so this is the real second record.
		MboRemote secondMbo = getMbo(1);
		fakeGetMbo = (secondMbo != null && secondMbo.isNew());
		MboSetRemote retSet = null;
		try
		{
			retSet = super.startAssignment();
		}
		catch(MXException e)
		{
			throw e;
		}
		catch(RemoteException e)
		{
			throw e;
		}
		finally
		{
			// Reset in finally, so later getMbo calls see the whole set even when the base call
			// throws.
			fakeGetMbo = false;
		}
		return retSet;
	}
}
