package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote view of the date sort, so clients can reorder the set by a date attribute.
 */
public interface PlusTDateSortableSetRemote extends MboSetRemote
	{

	/**
	*
	*
	* @param dateAttributeName String the attribute (name) which the set should be ordered by.
	*
	*/
	public void sort (final String dateAttributeName) throws MXException, RemoteException;
	}
