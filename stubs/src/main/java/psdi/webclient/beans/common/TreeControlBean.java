/* Stand-in for the host's psdi.webclient.beans.common.TreeControlBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.ParseException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** A tree of records; each node's value is the unique id of its record. */
public class TreeControlBean extends DataBean
{
	private String uniqueIdValue = "";

	/** Event: the node the user opened becomes the current record. */
	public int selectnode() throws MXException, RemoteException
	{
		moveToEventNode();
		return 1;
	}

	/** Event: the node the user picked becomes the current record. */
	public int selectrecord() throws MXException, RemoteException
	{
		moveToEventNode();
		return 1;
	}

	private void moveToEventNode() throws MXException, RemoteException
	{
		String value = sessionContext.getCurrentEvent().getValueString();
		uniqueIdValue = value == null ? "" : value;
		if (uniqueIdValue.length() > 0)
		{
			try
			{
				getMboForUniqueId(NumberFormat.getInstance().parse(uniqueIdValue).longValue());
			}
			catch (ParseException e)
			{
				// a node without a record
			}
		}
	}

	/** The unique id of the node last selected, or "" when none was. */
	public String getuniqueidvalue()
	{
		return uniqueIdValue;
	}
}
