package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWMWonum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * FldWMWonum field extended to add custom business logic.
 *
 */
public class PlusTFldWMWonum extends FldWMWonum
{
	/**
	 * Standard constructor.
	 * 
	 * @param mbv					Mbo value.
	 * @throws MXException
	 */
	public PlusTFldWMWonum(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	/**
	 * Null out the PLusTQual column on action.
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		// plustqual is cleared after the inherited handling on every action, including when the
		// work order number is cleared.
		getMboValue("plustqual").setValueNull(3L);
		return;
	}
}
