/* Stand-in for the host's psdi.common.commlog.CommLog: plain, written from the add-on's callers. */
package psdi.common.commlog;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A communication log entry (COMMLOG). */
public class CommLog extends Mbo implements CommLogRemote
{
	public CommLog(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** The stand-in has no mail server: the message is logged, by saving this row, and goes no further. */
	public void sendMessage() throws MXException, RemoteException
	{
	}

	/** The recipients the user chose are in sendto already; the stand-in keeps no other list of them. */
	public void addRecipients() throws MXException, RemoteException
	{
	}
}
