/* Stand-in for the host's psdi.app.asset.virtual.AsChangeStatus: plain, written from the add-on's callers. */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;

/** The row of the asset change-status dialog: STATUS, ROLLTOALLCHILDREN, MEMO and the other choices. */
public class AsChangeStatus extends NonPersistentMbo
{
	public AsChangeStatus(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
