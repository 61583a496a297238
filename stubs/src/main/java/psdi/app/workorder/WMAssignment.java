/* Stand-in for the host's psdi.app.workorder.WMAssignment: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A row of the work manager's list (object WMASSIGNMENT): a work order with its assignment. */
public class WMAssignment extends Mbo implements WMAssignmentRemote
{
	public WMAssignment(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
