/* Stand-in for the host's psdi.mbo.NonPersistentMboSetRemote: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** A set kept in memory: setup() gives its row, execute() carries out what the row asks. */
public interface NonPersistentMboSetRemote extends MboSetRemote
{
	MboRemote setup() throws MXException, RemoteException;

	void execute() throws MXException, RemoteException;
}
