/* Stand-in for the host's psdi.app.pr.PRSet: plain, written from the add-on's callers. */
package psdi.app.pr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PRSet extends MboSet implements PRSetRemote
{
	public PRSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PR(ms);
	}
}
