/* Stand-in for the host's psdi.mbo.StatefulMboRemote: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

/** A row with a status that changes through a status handler. */
public interface StatefulMboRemote extends MboRemote
{
	void changeStatus(String status, Date date, String memo) throws MXException, RemoteException;

	void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException;

	void changeMaxStatus(String maxStatus, Date date, String memo) throws MXException, RemoteException;

	void changeMaxStatus(String maxStatus, Date date, String memo, long accessModifier) throws MXException, RemoteException;

	String getInternalStatus() throws MXException, RemoteException;

	String getStatusListName() throws RemoteException;

	MboSetRemote getValidStatusList() throws MXException, RemoteException;
}
