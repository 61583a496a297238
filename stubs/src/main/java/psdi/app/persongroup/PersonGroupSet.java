/* Stand-in for the host's psdi.app.persongroup.PersonGroupSet: plain, written from the add-on's callers. */
package psdi.app.persongroup;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Person groups; their members are PERSONGROUPTEAM rows. */
public class PersonGroupSet extends MboSet implements PersonGroupSetRemote
{
	public PersonGroupSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Mbo(ms);
	}
}
