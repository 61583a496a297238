/* Stand-in for the host's psdi.app.meter.MeterInGroup: plain, written from the add-on's callers. */
package psdi.app.meter;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class MeterInGroup extends Mbo implements MeterInGroupRemote
{
	public MeterInGroup(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
