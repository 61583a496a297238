/*
 * Non-persistent set of drill-down rows. getMboInstance is the factory hook the framework uses for
 * each new row, and it always builds a PlusTWoDrillDown tied to the given set.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public class PlusTWoDrillDownSet extends NonPersistentMboSet implements NonPersistentMboSetRemote
{
	public PlusTWoDrillDownSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTWoDrillDown(ms);
	}
}
