/* Stand-in for the host's psdi.common.commlog.CommLogSet: plain, written from the add-on's callers. */
package psdi.common.commlog;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** The set of communication log entries (COMMLOG). */
public class CommLogSet extends MboSet
{
	public CommLogSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new CommLog(ms);
	}
}
