/* Stand-in for the host's psdi.app.workorder.FldActualsTaskID: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The task (ActualsTaskID) of an actual entered under a work order: a task of the owning work
 * order. TASKID and REFWO follow the choice; reading a row shows the task its REFWO names.
 */
public class FldActualsTaskID extends MAXTableDomain
{
	public FldActualsTaskID(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "taskid = :" + getMboValue().getAttributeName() + " and istask = :yes and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { getMboValue().getAttributeName() }, new String[] { "taskid" });
	}

	private WO getWorkOrder() throws MXException, RemoteException
	{
		MboRemote owner = getMboValue().getMbo().getOwner();
		return owner instanceof WO ? ((WO) owner).getParentMbo() : null;
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		MboRemote mbo = getMboValue().getMbo();
		WO wo = getWorkOrder();
		if (wo != null && getMboValue().isNull() && !mbo.isNull("refwo"))
		{
			String taskid = wo.getTaskForWonum(mbo.getString("refwo"));
			if (taskid != null)
				getMboValue().setValue(taskid, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** The owning work order's tasks. */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		WO wo = getWorkOrder();
		return wo == null ? super.getList() : wo.getMboSet("SHOWTASKS");
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		WO wo = getWorkOrder();
		if (wo == null)
			return;
		MboRemote task = getMboValue().isNull() ? wo : wo.getWOforTask(getMboValue().getString());
		if (task == null)
			return;
		getMboValue("taskid").setValue(task.getString("taskid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		getMboValue("refwo").setValue(task.getString("wonum"), NOACCESSCHECK);
	}
}
