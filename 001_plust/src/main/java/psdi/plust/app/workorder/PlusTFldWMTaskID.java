package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWMTaskID;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * FldWMTaskID extended to add custom business logic.
 *
 */
public class PlusTFldWMTaskID extends FldWMTaskID
{

	/**
	 * Standard constructor.
	 * 
	 * @param mbv					Mbo value.
	 * @throws MXException
	 */
	public PlusTFldWMTaskID(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	/**
	 * Null out the PlusTQual column on action.
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		// plustqual is cleared after the inherited handling on every action, including when the
		// task id is cleared.
		getMboValue("plustqual").setValueNull(3L);
		return;
	}
}
