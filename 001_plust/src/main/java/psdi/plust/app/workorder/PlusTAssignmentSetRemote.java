/*
 * Remote view of the extended assignment set. It adds a settable qual owner, which
 * queueForQualEvaluation and getSharedMboSet consult, and exposes the finish date computed by the
 * base set.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.AssignmentSetRemote;
import psdi.mbo.MboRemote;

public interface PlusTAssignmentSetRemote extends AssignmentSetRemote
{
	public void setQualOwner(MboRemote qualOwner) throws RemoteException;
	public MboRemote getQualOwner() throws RemoteException;
	public Date getPlusTFinishDate() throws RemoteException;
}
