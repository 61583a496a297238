/*
 * Assignment task-id field that, after base initialization, fills an empty task id from the
 * owner's taskid, written without access checks. This happens only when an owner exists and is not
 * based on WORKORDER.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldAssignTaskId;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldAssignTaskId extends FldAssignTaskId
{
	public PlusTFldAssignTaskId(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		MboValue mbv = getMboValue();
		if(mbv.isNull())
		{
			MboRemote owner = mbv.getMbo().getOwner();
			if(owner != null && !owner.isBasedOn("WORKORDER"))
				mbv.setValue(owner.getString("taskid"), MboConstants.NOACCESSCHECK);
		}
	}
}
