package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldAssignStatus;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldAssignStatus extends FldAssignStatus
{
	public PlusTFldAssignStatus(MboValue mbv) throws MXException { super(mbv); }
	
    /**
	 * Adds queue functionality. When a certain status is attained
	 * queue the wo for qual eval.
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		PlusTAssignment asgnMbo = (PlusTAssignment)getMboValue().getMbo();
		// The display value is translated through ASSTAT, so synonyms compare by their internal
		// value.
		String intStatus = getTranslator().toInternalString("ASSTAT", getMboValue().getString(), asgnMbo);
		// Only STARTED and ASSIGNED queue evaluation. Other statuses do not.
		if(intStatus != null && (intStatus.equals("STARTED") || intStatus.equals("ASSIGNED")))
			asgnMbo.queueForQualEvaluation();
	}
	
	
}
