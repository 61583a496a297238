/* Stand-in for the host's psdi.app.workorder.WOChangeSet: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WOChangeSet extends WOSet implements WOChangeSetRemote
{
	public WOChangeSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WOChange(ms);
	}
}
