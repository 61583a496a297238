/*
 * Builds each status history record as a PlusTCountBookStatus, whose add() copies the count book
 * number and status from the owner and records the user and date.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTCountBookStatusSet extends MboSet implements PlusTCountBookStatusSetRemote
{
	public PlusTCountBookStatusSet(MboServerInterface mboserver) throws MXException,
	RemoteException
	{
		super(mboserver);
	}
	
	protected Mbo getMboInstance(MboSet mboset) throws MXException,
	RemoteException
	{
		return new PlusTCountBookStatus(mboset);
	}

}
