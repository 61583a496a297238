/* Stand-in for the host's psdi.app.location.Location: plain, written from the add-on's callers. */
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/** A location (LOCATIONS) of a site; its TYPE is a LOCTYPE value, its status a LOCASSETSTATUS value. */
public class Location extends StatefulMbo implements LocationRemote
{
	public Location(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "LOCASSETSTATUS";
	}

	/** Whether the location is a storeroom (TYPE STOREROOM). */
	public boolean isStore() throws MXException, RemoteException
	{
		return !isNull("type") && "STOREROOM".equals(getTranslator().toInternalString("LOCTYPE", getString("type"), this));
	}

	/** The stand-in keeps no storeroom authorizations: every user may use every storeroom. */
	public void authorizeUserStore(String userName) throws MXException, RemoteException
	{
	}
}
