/*
 * Assignment start-date field whose only effect is to queue the owning PlusTAssignment for
 * qualification evaluation after the adapter's default action.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldAssignStartdate extends MboValueAdapter
{

	public PlusTFldAssignStartdate(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		((PlusTAssignment)getMboValue().getMbo()).queueForQualEvaluation();
	}
}
