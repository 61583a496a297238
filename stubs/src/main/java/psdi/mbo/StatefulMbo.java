/* Stand-in for the host's psdi.mbo.StatefulMbo: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A row whose STATUS changes through its StatusHandler: canChangeStatus, then
 * checkStatusChangeAuthorization, then the handler's changeStatus, then a history row in the set
 * getStatusHistory() returns, when it returns one.
 */
public class StatefulMbo extends Mbo implements StatefulMboRemote
{
	public StatefulMbo(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** The synonym domain of the status values. */
	public String getStatusListName() throws RemoteException
	{
		return null;
	}

	protected StatusHandler getStatusHandler()
	{
		return new StatusHandler(this);
	}

	/** The set that receives a row per status change; null when the object keeps none. */
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return null;
	}

	public String getInternalStatus() throws MXException, RemoteException
	{
		return getTranslator().toInternalString(getStatusListName(), getString("status"), this);
	}

	public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException
	{
		changeStatus(status, date, memo, 0L);
	}

	public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		String current = getString("status");
		StatusHandler h = getStatusHandler();
		h.canChangeStatus(current, status, accessModifier);
		h.checkStatusChangeAuthorization(status);
		Date when = date == null ? MXServer.start().getDate() : date;
		h.changeStatus(current, status, when, memo);
		MboSetRemote history = getStatusHistory();
		if (history != null)
			addHistory(history, status, when, memo);
	}

	/** A history row: status, change date and user, memo, and the keys of the relationship. */
	private void addHistory(MboSetRemote history, String status, Date when, String memo) throws MXException, RemoteException
	{
		Mbo row = (Mbo) history.add(NOACCESSCHECK);
		MboSetInfo hi = row.getMboSetInfo();
		String rel = history.getRelationship();
		if (rel != null)
		{
			Matcher m = Pattern.compile("(\\w+)\\s*=\\s*:(\\w+)").matcher(rel);
			while (m.find())
				if (hi.getMboValueInfo(m.group(1)) != null && row.isNull(m.group(1)) && getMboSetInfo().getMboValueInfo(m.group(2)) != null)
					row.setValue(m.group(1), getString(m.group(2)), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		if (hi.getMboValueInfo("STATUS") != null)
			row.setValue("STATUS", status, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (hi.getMboValueInfo("CHANGEDATE") != null)
			row.setValue("CHANGEDATE", when, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (hi.getMboValueInfo("CHANGEBY") != null)
			row.setValue("CHANGEBY", getUserName(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (hi.getMboValueInfo("MEMO") != null)
			row.setValue("MEMO", memo, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	public void changeMaxStatus(String maxStatus, Date date, String memo) throws MXException, RemoteException
	{
		changeMaxStatus(maxStatus, date, memo, 0L);
	}

	/** changeStatus to the default external value of the internal status. */
	public void changeMaxStatus(String maxStatus, Date date, String memo, long accessModifier) throws MXException, RemoteException
	{
		changeStatus(getTranslator().toExternalDefaultValue(getStatusListName(), maxStatus, this), date, memo, accessModifier);
	}

	/** The status values this row may move to now: those its handler's canChangeStatus lets through. */
	public MboSetRemote getValidStatusList() throws MXException, RemoteException
	{
		MboSetRemote list = getMboSet("$validstatus_" + getStatusListName(), "SYNONYMDOMAIN",
			"domainid = '" + getStatusListName() + "'");
		list.reset();
		String current = getString("status");
		StatusHandler h = getStatusHandler();
		for (int i = list.count() - 1; i >= 0; i--)
		{
			String v = list.getMbo(i).getString("value");
			boolean ok = !v.equals(current);
			if (ok)
			{
				try
				{
					h.canChangeStatus(current, v, 0L);
				}
				catch (MXException e)
				{
					ok = false;
				}
			}
			if (!ok)
				list.remove(i);
		}
		return list;
	}
}
