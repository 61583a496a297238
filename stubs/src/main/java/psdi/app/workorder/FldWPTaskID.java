/* Stand-in for the host's psdi.app.workorder.FldWPTaskID: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * The task of a planned row (WPLABOR, WPMATERIAL...): a TASKID of the owning work order's tasks.
 * The row's WONUM follows: the task's number, or the work order's when the task is cleared.
 */
public class FldWPTaskID extends MboValueAdapter
{
	public FldWPTaskID(MboValue mbv)
	{
		super(mbv);
	}

	private WO getWorkOrder() throws MXException, RemoteException
	{
		MboRemote owner = getMboValue().getMbo().getOwner();
		return owner instanceof WO ? ((WO) owner).getParentMbo() : null;
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		WO wo = getWorkOrder();
		if (wo == null)
			return;
		MboRemote task = getMboValue().isNull() ? wo : wo.getWOforTask(getMboValue().getString());
		if (task != null)
			getMboValue("wonum").setValue(task.getString("wonum"), NOACCESSCHECK);
	}
}
