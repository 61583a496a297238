package psdi.plust.app.common;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
*
* An abstract MboSet class providing extra features for on-the-fly date sorting (not using the default
* withsorting functionality).
*
*/

public abstract class PlusTDateSortableSet extends MboSet implements PlusTDateSortableSetRemote
	{


	/**
	 * Only passes the server to MboSet; all sorting is done by sort.
	 */
	public PlusTDateSortableSet(MboServerInterface ms) throws RemoteException
		{
		super(ms);
		}


	/**
	*
	*
	* @param dateAttributeName String the attribute (name) which the set should be ordered by.
	*
	*/
	public void sort (final String dateAttributeName) throws MXException, RemoteException
		{
		Comparator comparator = new Comparator()
			{
			public int compare (Object arg0, Object arg1)
				{
				try
					{
					Date date1 = ((MboRemote)arg0).getDate(dateAttributeName);
					Date date2 = ((MboRemote)arg1).getDate(dateAttributeName);
					// Null dates sort before any non-null date, and two nulls compare equal.
					if (date1 == null && date2 == null)
						{ return 0;	}
					if (date1 == null)
						{ return -1;	}
					if (date2 == null)
						{ return 1;	}
					return date1.compareTo(date2);
					}
				catch (RemoteException e)
					{
					e.printStackTrace();
					// compare cannot throw checked exceptions, so lookup failures are wrapped and
					// end the whole sort.
					throw new RuntimeException(e);
					}
				catch (MXException e)
					{
					e.printStackTrace();
					throw new RuntimeException(e);
					}
				}
			};

		// load every mbo of the set before sorting
		moveLast();
		// Collections.sort is stable, so mbos with equal dates keep their fetched order.
		Collections.sort(mboVec, comparator);
		}
	}
