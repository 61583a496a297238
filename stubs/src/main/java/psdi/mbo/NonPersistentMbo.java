/* Stand-in for the host's psdi.mbo.NonPersistentMbo: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

/** A row kept in memory only; saving writes nothing for it. */
public class NonPersistentMbo extends Mbo implements NonPersistentMboRemote
{
	public NonPersistentMbo(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
