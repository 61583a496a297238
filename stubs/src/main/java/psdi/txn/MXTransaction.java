/* Stand-in for the host's psdi.txn.MXTransaction: plain, written from the add-on's callers. */
package psdi.txn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.util.MXException;

/**
 * The sets saved together. A set's save already writes its rows and the related sets they made
 * in one database transaction; this keeps the list callers add to and take from.
 */
public class MXTransaction
{
	private final List<Object> members = new ArrayList<Object>();

	public void add(Object o) throws RemoteException
	{
		if (!members.contains(o))
			members.add(o);
	}

	public void remove(Object o) throws RemoteException
	{
		members.remove(o);
	}

	/** The sets' rows are checked when each set saves; nothing is left to check here. */
	public boolean validateTransaction() throws MXException, RemoteException
	{
		return true;
	}

	public boolean validateTransaction(MXTransaction t) throws MXException, RemoteException
	{
		return true;
	}
}
