/*
 * Task-ID field on a row owned by a work order. The constructor limits the lookup to task work
 * orders whose parent and site match the owner. initValue fills the task ID for the row's wonum.
 * validate rejects IDs that match no task. action copies the chosen task's number, work type,
 * asset and several plust values onto the row. Every method here reads the owner, and only
 * initValue checks it for null.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldWPServTaskID extends MAXTableDomain
{

	public PlusTFldWPServTaskID(MboValue mbv) throws RemoteException, MXException
	{
		super(mbv);

		// The owner is read at construction, so this field can only be built on a row that already
		// has an owning work order.
		MboRemote repairOrder = getMboValue().getMbo();
		MboRemote woOwner = repairOrder.getOwner();
		String woNum = woOwner.getString("wonum");
		String siteID = woOwner.getString("siteid");

		// Owner values are written into the criteria text once, so the list stays tied to the
		// owner's wonum and site as they were at construction.
		setRelationship("WORKORDER", "taskid = :taskid");
		// quotes are doubled so the values stay inside the SQL literals
		setListCriteria("istask = :yes and parent = '" + woNum.replace("'", "''") + "' and siteid = '"
				+ siteID.replace("'", "''") + "'");
		String[] source =
		{ "taskid" };
		String[] target =
		{ "taskid" };
		// Both arrays hold taskid, so a chosen task's taskid is copied straight into this row's
		// taskid.
		setLookupKeyMapInOrder(target, source);
	}

	@Override
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();

		MboValue mboValue = getMboValue();
		MboRemote repairOrder = mboValue.getMbo();
		MboRemote workOrder = repairOrder.getOwner();
		if (workOrder != null)
		{
			// Only owners based on WORKORDER are asked; any other owner leaves the inherited
			// initial value in place.
			if (workOrder.isBasedOn("WORKORDER"))
			{
				String taskValueString = ((WO) workOrder).getTaskForWonum(repairOrder
						.getString("wonum"));
				int taskValue = 0;
				try
				{
					// A null or non-numeric result, such as "A1", throws and the method returns
					// with the value unchanged; "20" is stored as 20.
					taskValue = Integer.parseInt(taskValueString);
				}
				catch (NumberFormatException nfe)
				{
					return;
				}
				mboValue.setValue(taskValue, 11L);
			}
		}
	}

	@Override
	public void action() throws MXException, RemoteException
	{
		MboValue thisValue = getMboValue();
		// A cleared task ID copies nothing, so values copied earlier stay on the row.
		if (!thisValue.isNull())
		{
			MboRemote repairOrder = thisValue.getMbo();
			MboRemote woOwner = repairOrder.getOwner();
			// The task is resolved through the owner, which must be a PlusTWO.
			MboRemote task = ((PlusTWO) woOwner).getWOforTask(thisValue.getString());
			getMboValue("wonum").setValue(task.getString("wonum"), MboConstants.NOACCESSCHECK);
			getMboValue("worktype").setValue(task.getString("worktype"), MboConstants.NOACCESSCHECK);
			getMboValue("assetnum").setValue(task.getString("assetnum"), MboConstants.NOACCESSCHECK);
			getMboValue("plustpos").setValue(task.getString("plustpos"), MboConstants.NOACCESSCHECK);
			getMboValue("plustcomp").setValue(task.getString("plustcomp"), MboConstants.NOACCESSCHECK);
			// Two targets have different names: plustaccomp goes to workacc and plustfailure goes
			// to failure.
			getMboValue("workacc").setValue(task.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
			getMboValue("plustreason").setValue(task.getString("plustreason"), MboConstants.NOACCESSCHECK);
			getMboValue("failure").setValue(task.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		}
	}

	public void validate() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		MboRemote repairOrder = mboValue.getMbo();
		MboRemote woOwner = repairOrder.getOwner();
		// An ID the owner cannot resolve raises NotValidTaskID, quoting the column title and the
		// value that was entered.
		MboRemote task = ((PlusTWO) woOwner).getWOforTask(mboValue.getString());
		if (task == null)
		{
			Object[] params =
			{ mboValue.getColumnTitle(), mboValue.getCurrentValue().toString() };
			throw new MXApplicationException("workorder", "NotValidTaskID", params);
		}
	}

}
