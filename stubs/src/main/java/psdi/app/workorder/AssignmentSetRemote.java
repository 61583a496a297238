/* Stand-in for the host's psdi.app.workorder.AssignmentSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface AssignmentSetRemote extends MboSetRemote
{
	public MboSetRemote startAssignment() throws MXException, RemoteException;

	public MboSetRemote interruptAssignment() throws MXException, RemoteException;

	public MboSetRemote finishAssignment() throws MXException, RemoteException;
}
