/*
 * Non-persistent set whose rows are PlusTWOStatus objects. The framework calls getMboInstance for
 * each new row, and it returns that type bound to the given set.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTWOStatusSet extends NonPersistentMboSet implements PlusTWOStatusSetRemote
{
	public PlusTWOStatusSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTWOStatus(ms);
	}
}
