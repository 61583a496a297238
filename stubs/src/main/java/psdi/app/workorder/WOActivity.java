/* Stand-in for the host's psdi.app.workorder.WOActivity: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WOActivity extends WO implements WOActivityRemote
{
	public WOActivity(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected String getWOClass()
	{
		return "ACTIVITY";
	}
}
