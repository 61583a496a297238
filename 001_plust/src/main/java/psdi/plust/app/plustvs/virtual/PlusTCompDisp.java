/*
 * Non-persistent dialog row for completing a dispatch. On add it seeds actfinish from the owning
 * record, or from the server's current time when the owner has none, and appValidate rejects a
 * finish later than the server's now.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTCompDisp extends NonPersistentMbo implements NonPersistentMboRemote
{
	public PlusTCompDisp(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null)
		{
			// The owner's value is copied as a string. The server-time default is taken when the
			// row is created, so an untouched default is never later than the now read at
			// validation.
			if (owner.isNull("actfinish"))
				setValue("actfinish",MXServer.getMXServer().getDate(),11L);
			else
				setValue("actfinish",owner.getString("actfinish"),11L);
		}
	}
	
    public void appValidate() throws MXException, RemoteException
    {
    	super.appValidate();
    	Date now = MXServer.getMXServer().getDate();
    	Date finishDate = getDate("actfinish"); 
        // Only a finish strictly after the server's now fails; a finish equal to now is accepted.
        if (finishDate.compareTo(now)>0)
        	throw new MXApplicationException("workorder","ActualNotFuture");
    }
}
