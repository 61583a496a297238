/*
 * Initializes the task ID field of a service receipt transaction from the record's owning work
 * order. After the base initialization it keeps the current task ID only when the owner is a work
 * order that can find a work order for that task.
 */
package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.workorder.FldActualsTaskID;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;

public class PlusTFldActualsTaskID extends FldActualsTaskID {

	public PlusTFldActualsTaskID(MboValue mbv) throws MXException {

		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {

		super.initValue();

		Mbo servRecTrans = getMboValue().getMbo();

		MboValue parentValue = servRecTrans.getMboValue("wonum");

		// Initializes the wonum field of the same record first, so its value is set up before the
		// task ID is checked.
		parentValue.initValue();

		if (!servRecTrans.isNull("taskid")) {

			MboRemote owner = servRecTrans.getOwner();

			// With no owner, or an owner that is not a work order, the value stays as the base
			// initialization left it.
			if (owner == null || !owner.isBasedOn("WORKORDER"))
				return;

			PlusTWORemote wo = (PlusTWORemote) owner;
			String taskID = servRecTrans.getString("taskid");

			// The task ID is written back only when the owning work order finds a work order for
			// it.
			if (wo.getWOforTask(taskID) != null)
				getMboValue().setValue(taskID, 11L);
		}
	}
}
