/*
 * After the standard task-ID handling, copies the chosen task's component, position, reason,
 * accomplishment and failure values onto the row. It then clears plusthaswarranty every time.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWPTaskID;
import psdi.app.workorder.WO;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWPTaskID extends FldWPTaskID
{

	public PlusTFldWPTaskID(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();

		if (!this.getMboValue().isNull())
		{
			String task = this.getMboValue().getString();
			MboRemote taskmbo = this.getMboValue().getMbo();
			MboRemote workorder = this.getMboValue().getMbo().getOwner();
            // Tasks are resolved through the work order returned by the owner's getParentMbo, not
            // through the owner itself; the owner must be a WO.
            WO woForTaskDecoding = ((WO)workorder).getParentMbo();
			MboRemote woTask = woForTaskDecoding.getWOforTask(task);
			
			// A task ID that resolves to nothing copies nothing and leaves the row's earlier
			// values.
			if (woTask != null)
			{
				taskmbo.setValue("plustcomp", woTask.getString("plustcomp"), MboConstants.NOACCESSCHECK);
				taskmbo.setValue("plustpos", woTask.getString("plustpos"), MboConstants.NOACCESSCHECK);
				taskmbo.setValue("plustreason", woTask.getString("plustreason"), MboConstants.NOACCESSCHECK);
				taskmbo.setValue("plustaccomp", woTask.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
				taskmbo.setValue("plustfailure", woTask.getString("plustfailure"), MboConstants.NOACCESSCHECK);
			}
		}
        // This runs even when the task ID is null, so any change resets the warranty flag.
        getMboValue("plusthaswarranty").setValueNull(3L);
	}
}
