/* Stand-in for the host's psdi.common.commlog.CommLogRemote: plain, written from the add-on's callers. */
package psdi.common.commlog;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** A communication log entry (COMMLOG): a message sent about a record. */
public interface CommLogRemote extends MboRemote
{
	/** Sends the message to the addresses in sendto. */
	void sendMessage() throws MXException, RemoteException;

	/** Adds the recipients chosen in the dialog to the message. */
	void addRecipients() throws MXException, RemoteException;
}
