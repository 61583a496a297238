/* Stand-in for the host's psdi.app.contract.virtual.AssocContInputSet: plain, written from the add-on's callers. */
package psdi.app.contract.virtual;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class AssocContInputSet extends NonPersistentMboSet implements NonPersistentMboSetRemote
{
	public AssocContInputSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new NonPersistentMbo(ms);
	}
}
