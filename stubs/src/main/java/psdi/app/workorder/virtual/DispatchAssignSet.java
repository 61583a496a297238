/* Stand-in for the host's psdi.app.workorder.virtual.DispatchAssignSet: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/** The work manager's dispatch dialog set. */
public class DispatchAssignSet extends NonPersistentMboSet implements DispatchAssignSetRemote
{
	public DispatchAssignSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new DispatchAssign(ms);
	}
}
