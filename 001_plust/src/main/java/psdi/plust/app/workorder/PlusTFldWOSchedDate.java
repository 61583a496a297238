/*
 * After the standard scheduled-date handling, queues every planned labor row and every assignment
 * of the work order for qualification re-evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOSchedDate;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWOSchedDate extends FldWOSchedDate
{

	public PlusTFldWOSchedDate(MboValue mbv)
	{
		super(mbv);
	}
	
	@Override
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		Mbo mbo = getMboValue().getMbo();
    	// An empty set skips the loop; each row must implement PlusTWPLaborRemote, or the cast
    	// fails.
    	MboSetRemote woLaborSet = mbo.getMboSet("WPLABOR");
    	for(MboRemote woLabor = woLaborSet.moveFirst(); woLabor != null; woLabor = woLaborSet.moveNext())
    	{
    		((PlusTWPLaborRemote)woLabor).queueForQualEvaluation();
    	}
    	
    	// The same walk for assignments; each row must implement PlusTAssignmentRemote.
    	MboSetRemote assignmentSet = mbo.getMboSet("ASSIGNMENT");
    	for(MboRemote assignment = assignmentSet.moveFirst(); assignment != null; assignment = assignmentSet.moveNext())
    	{
    		((PlusTAssignmentRemote)assignment).queueForQualEvaluation();
    	}

	}
}
