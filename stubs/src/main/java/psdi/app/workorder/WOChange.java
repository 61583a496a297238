/* Stand-in for the host's psdi.app.workorder.WOChange: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WOChange extends WO implements WOChangeRemote
{
	public WOChange(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected String getWOClass()
	{
		return "CHANGE";
	}
}
