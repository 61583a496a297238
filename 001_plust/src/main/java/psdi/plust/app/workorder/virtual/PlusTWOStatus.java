/*
 * Non-persistent record with no logic of its own; the constructor only passes the owning set to
 * NonPersistentMbo.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTWOStatus extends NonPersistentMbo implements PlusTWOStatusRemote
{
	public PlusTWOStatus(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
