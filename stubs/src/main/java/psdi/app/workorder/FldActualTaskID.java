/* Stand-in for the host's psdi.app.workorder.FldActualTaskID: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * The task an actual is reported against: a task of the work order in the wonum attribute. The
 * refwo attribute follows: the task's number, or the work order's when the task is cleared.
 */
public class FldActualTaskID extends MAXTableDomain
{
	private String wonumName = "wonum";
	private String refwoName = "refwo";

	public FldActualTaskID(MboValue mbv)
	{
		this(mbv, "wonum", "refwo", null);
	}

	public FldActualTaskID(MboValue mbv, String wonumName, String refwoName, String criteriaName)
	{
		super(mbv);
		this.wonumName = wonumName;
		this.refwoName = refwoName;
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "parent = :" + wonumName + " and taskid = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "taskid" });
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		MboRemote mbo = getMboValue().getMbo();
		if (getMboValue().isNull())
		{
			getMboValue(refwoName).setValue(mbo.getString(wonumName), NOACCESSCHECK);
			return;
		}
		SqlFormat sqf = new SqlFormat(mbo, "parent = :" + wonumName + " and taskid = :" + getMboValue().getAttributeName() + " and siteid = :siteid");
		MboSetRemote tasks = mbo.getMboSet("$actualtask", "WORKORDER", sqf.format());
		MboRemote task = tasks.getMbo(0);
		if (task != null)
			getMboValue(refwoName).setValue(task.getString("wonum"), NOACCESSCHECK);
	}
}
