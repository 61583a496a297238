/* Stand-in for the host's psdi.mbo.NonPersistentMboSet: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** A set kept in memory; it reads nothing and its save writes nothing. */
public abstract class NonPersistentMboSet extends MboSet implements NonPersistentMboSetRemote
{
	public NonPersistentMboSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	/** The set's row, added when there is none. */
	public MboRemote setup() throws MXException, RemoteException
	{
		MboRemote m = getMbo(0);
		return m != null ? m : add();
	}

	/** Its rows are never written, so it has nothing to save (an owner with such a set stays clean). */
	public boolean toBeSaved()
	{
		return false;
	}

	/** Each object's set says what it does; the plain set does nothing. */
	public void execute() throws MXException, RemoteException
	{
	}

	public void execute(MboRemote mbo) throws MXException, RemoteException
	{
		execute();
	}
}
