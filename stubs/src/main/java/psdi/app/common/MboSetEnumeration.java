/* Stand-in for the host's psdi.app.common.MboSetEnumeration: plain, written from the add-on's callers. */
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Walks the rows of a set in order. */
public class MboSetEnumeration
{
	private final MboSetRemote set;
	private int next = 0;

	public MboSetEnumeration(MboSetRemote set)
	{
		this.set = set;
	}

	/** The next row, or null after the last. */
	public MboRemote nextMbo() throws MXException, RemoteException
	{
		MboRemote m = set.getMbo(next);
		if (m != null)
			next++;
		return m;
	}
}
