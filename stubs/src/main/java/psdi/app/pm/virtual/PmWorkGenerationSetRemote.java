/* Stand-in for the host's psdi.app.pm.virtual.PmWorkGenerationSetRemote: plain, written from the add-on's callers. */
package psdi.app.pm.virtual;

import java.rmi.RemoteException;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public interface PmWorkGenerationSetRemote extends NonPersistentMboSetRemote
{
	public MboRemote setup() throws MXException, RemoteException;

	public void executeOnSet(MboSetRemote pmSet) throws MXException, RemoteException;
}
