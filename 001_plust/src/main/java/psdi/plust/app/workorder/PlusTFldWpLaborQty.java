/*
 * Quantity field class for work-plan labor: after the base action runs, it casts the owning record
 * to PlusTWPLabor and queues it for qualification evaluation.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

//BEGIN QUALCALLOUT 
public class PlusTFldWpLaborQty extends psdi.app.workorder.FldWpLaborQty
//END QUALCALLOUT 
{
	
	public PlusTFldWpLaborQty(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		//BEGIN QUALCALLOUT 
		((PlusTWPLabor)getMboValue().getMbo()).queueForQualEvaluation();
		//END QUALCALLOUT 
	}

}
