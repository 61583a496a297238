package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * bean class for the count book status history
 */
public class PlusTCountBookStatus extends Mbo implements PlusTCountBookStatusRemote
{

	/**
	 * PlusTCountBookStatus Constructor
	 * @param ms MboSet
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTCountBookStatus(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/**
	 * when the add() is fired, we fill up the values for columns
	 * COUNTBOOKNUM and STATUS based on the parent. the CHANGEBY
	 * and CHANGEDATE fields wil be filled up from session
	 */
	public void add() throws MXException, RemoteException
	{
		// A status row must be added under a count book, because the book number and status are
		// copied from the owner.
		MboRemote plustcbook = getOwner();
		setValue("COUNTBOOKNUM", plustcbook.getString("COUNTBOOKNUM"), 3L);
		setValue("STATUS", plustcbook.getString("status"), 3L);
		setValue("CHANGEBY", getUserInfo().getLoginUserName(), MboConstants.NOACCESSCHECK);
		// The change date comes from the server, not from the client.
		setValue("CHANGEDATE", MXServer.getMXServer().getDate(), 3L);
	}

}
