/* Stand-in for the host's psdi.app.masterpm.MasterPMSet: plain, written from the add-on's callers. */
package psdi.app.masterpm;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class MasterPMSet extends MboSet implements MasterPMSetRemote
{
	public MasterPMSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new MasterPM(ms);
	}
}
