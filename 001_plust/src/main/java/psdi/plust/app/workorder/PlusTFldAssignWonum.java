/*
 * After the base wonum action, stores the value from before the change in plustprevwonum, but only
 * while that field is still null, so the earliest wonum is kept. It then queues the assignment for
 * qualification evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldAssignWonum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldAssignWonum extends FldAssignWonum {

	public PlusTFldAssignWonum(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboValue mbv = getMboValue("plustprevwonum");
		if(mbv.isNull())
			mbv.setValue(getMboValue().getPreviousValue().asString(), 11L);		
	
		((PlusTAssignment)getMboValue().getMbo()).queueForQualEvaluation();
	}
}
