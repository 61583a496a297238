/*
 * Copies five plust fields from the matching job plan task onto the row that owns this field,
 * after the base action runs. It finds the job plan as the owner of that row and scans the plan's
 * JOBTASK set by index. The first task that is not marked for deletion and whose jpTask equals
 * this field's new value supplies the values. If no task matches, the five fields keep their
 * current values.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJobLaborJPTask;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldJobLaborJPTask extends FldJobLaborJPTask
{

	public PlusTFldJobLaborJPTask(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	@Override
	public void action() throws MXException, RemoteException
	{
		super.action();
		int task = getMboValue().getInt();
		MboRemote jobplan = getMboValue().getMbo().getOwner();
		MboSetRemote jpTaskSet = jobplan.getMboSet("JOBTASK");
		int index = 0;
		MboRemote jpTask = jpTaskSet.getMbo(index);
		while (jpTask != null)
		{
			// Tasks marked for deletion are skipped, so a task being removed cannot supply values.
			// Returning at the first match means duplicate task numbers resolve to the lowest
			// index.
			if (!jpTask.toBeDeleted() && jpTask.getInt("jpTask") == task)
			{
				getMboValue("plustcomp").setValue(jpTask.getString("plustcomp"), MboConstants.NOACCESSCHECK);
				getMboValue("plustpos").setValue(jpTask.getString("plustpos"), MboConstants.NOACCESSCHECK);
				getMboValue("plustreason").setValue(jpTask.getString("plustreason"), MboConstants.NOACCESSCHECK);
				getMboValue("plustaccomp").setValue(jpTask.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
				getMboValue("plustfailure").setValue(jpTask.getString("plustfailure"), MboConstants.NOACCESSCHECK);
				return;
			}
			index++;
			jpTask = jpTaskSet.getMbo(index);
		}
	}

}
