/*
 * Non-persistent drill-down record with no fields or logic of its own. PlusTWoDrillDownSet creates
 * one for each of its rows.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTWoDrillDown extends NonPersistentMbo implements NonPersistentMboRemote
{
	public PlusTWoDrillDown(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
