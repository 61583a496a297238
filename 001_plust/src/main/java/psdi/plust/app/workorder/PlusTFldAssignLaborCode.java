/*
 * After the base labor-code action, queues the assignment for qualification evaluation, so that
 * changing the labor re-triggers the check; the record must be a PlusTAssignment.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldAssignLaborCode;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldAssignLaborCode extends FldAssignLaborCode
{
	public PlusTFldAssignLaborCode(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		((PlusTAssignment)getMboValue().getMbo()).queueForQualEvaluation();
	}
}
