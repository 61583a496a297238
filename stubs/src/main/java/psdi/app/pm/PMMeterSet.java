/* Stand-in for the host's psdi.app.pm.PMMeterSet: plain, written from the add-on's callers. */
package psdi.app.pm;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PMMeterSet extends MboSet implements PMMeterSetRemote
{
	public PMMeterSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PMMeter(ms);
	}
}
