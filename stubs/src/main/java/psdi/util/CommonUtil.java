/* Stand-in for the host's psdi.util.CommonUtil: plain, written from the add-on's callers. */
package psdi.util;

import java.rmi.RemoteException;

import psdi.server.MXServer;

/** Small shared helpers. */
public class CommonUtil
{
	/**
	 * The task id after the given one: the seed maxvar's value for the first task (current 0 or
	 * less), else current plus the interval maxvar's value (10 when unset).
	 */
	public static int getNextTaskID(int current, String seedVar, String intervalVar, String orgSite) throws MXException, RemoteException
	{
		int seed = MXServer.start().getMaxVar().getInt(seedVar, orgSite);
		int interval = MXServer.start().getMaxVar().getInt(intervalVar, orgSite);
		if (interval <= 0)
			interval = 10;
		if (current <= 0)
			return seed > 0 ? seed : interval;
		return current + interval;
	}
}
