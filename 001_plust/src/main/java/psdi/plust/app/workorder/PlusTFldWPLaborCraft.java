/*
 * After the standard craft handling, queues the planned labor row for qualification re-evaluation;
 * the owning mbo must be a PlusTWPLabor.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWPLaborCraft;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWPLaborCraft extends FldWPLaborCraft
{

	public PlusTFldWPLaborCraft(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		((PlusTWPLabor)getMboValue().getMbo()).queueForQualEvaluation();
	}
}
