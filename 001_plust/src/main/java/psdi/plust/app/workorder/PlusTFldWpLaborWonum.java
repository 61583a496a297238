package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWpLaborWonum extends psdi.app.workorder.FldWpLaborWonum
{
	/**
	 * Field class for the work order number on planned labor.
	 */
	public PlusTFldWpLaborWonum(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		// Remember the original work order number the first time it changes
		MboValue mbv = getMboValue("plustprevwonum");
		// Set only while empty, so a chain of changes A to B to C still records A.
		if (mbv.isNull()) {
			mbv.setValue(getMboValue().getPreviousValue().asString(), 11L);
		}
		
		//BEGIN QUALCALLOUT 
		((PlusTWPLabor)getMboValue().getMbo()).queueForQualEvaluation();
		//END QUALCALLOUT 
	}

}
