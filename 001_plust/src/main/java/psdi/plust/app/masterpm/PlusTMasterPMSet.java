/*
 * Master PM set whose rows are PlusTMasterPM objects, so each row has the itemnum mocking switch.
 */
package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.MasterPMSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTMasterPMSet extends MasterPMSet implements PlusTMasterPMSetRemote {
	public PlusTMasterPMSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTMasterPM(ms);
	}
}
