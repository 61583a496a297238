/*
 * A storeroom reading that, when added, stamps the server date and the current user, then takes
 * its storeroom and item from its owner.
 */
package psdi.plust.app.pluststrdg;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTStRdg extends Mbo
	implements PlusTStRdgRemote
{
	public PlusTStRdg(MboSet ms)
		throws MXException, RemoteException
	{
		super(ms);
	}

	public void add()
		throws MXException, RemoteException
	{
        setValue("rdgdate", MXServer.getMXServer().getDate(), 3L);
        setValue("enteredby", getUserInfo().getUserName(), 3L);
        
        MboRemote owner = getOwner();
		// A reading created without an owner leaves storeloc and itemnum empty.
		if(owner != null)
        {	
			setValue("storeloc", owner.getString("location"), 3L);
			setValue("itemnum", owner.getString("itemnum"), 3L);
        }
	}

}
