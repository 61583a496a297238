/* Stand-in for the host's psdi.app.workorder.WORelease: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WORelease extends WO implements WOReleaseRemote
{
	public WORelease(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected String getWOClass()
	{
		return "RELEASE";
	}
}
