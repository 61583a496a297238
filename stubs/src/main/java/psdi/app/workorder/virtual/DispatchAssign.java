/* Stand-in for the host's psdi.app.workorder.virtual.DispatchAssign: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/** The row of the work manager's start, interrupt and finish dialogs (object DISPATCHASSIGN). */
public class DispatchAssign extends NonPersistentMbo
{
	public DispatchAssign(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
