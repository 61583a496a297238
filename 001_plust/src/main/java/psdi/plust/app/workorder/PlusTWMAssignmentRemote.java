/*
 * Remote view of PlusTWMAssignment: an approval check plus six methods that hand a set to the
 * assignment's work order for copying.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WMAssignmentRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of the assignment
 * @see PlusTWMAssignment
 */
public interface PlusTWMAssignmentRemote extends WMAssignmentRemote
{
	/**
	 * False only when the status maps to internal WAPPR.
	 */
	public boolean isApproved() throws MXException, RemoteException;

	/**
	 * The implementation makes the work order owner of the passed set before copying.
	 */
	public void copyPlanLaborToLabTransSet(MboSetRemote PlanLaborSet)
			throws MXException, RemoteException ;

	public void copyInvresvItemsToMatUseSet(MboSetRemote invresvItemSet)
			throws MXException, RemoteException ;
	
	public void copyItemToMatUseTransSet(MboSetRemote ItemSet) throws MXException, RemoteException ;
	
	public void copyToolToToolTransSet(MboSetRemote toolSet) throws MXException, RemoteException ;

	public void copyPlanToolToToolTransSet(MboSetRemote planToolSet) throws MXException, RemoteException;

	public void copyMatUseTransToToolTransSet(MboSetRemote matUseTransSet) throws MXException, RemoteException ;
	
}
