/*
 * Remote view of the extended assignment that adds the call which queues the assignment on its
 * work order for qualification evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.AssignmentRemote;
import psdi.util.MXException;

public interface PlusTAssignmentRemote extends AssignmentRemote
{
	public void queueForQualEvaluation() throws RemoteException, MXException;
}
