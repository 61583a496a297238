package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Set of log trip entries; each row is built as PlusTLogEntry.
 */
public class PlusTLogEntrySet extends MboSet implements MboSetRemote {

	public PlusTLogEntrySet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTLogEntry(ms);
	}
}
