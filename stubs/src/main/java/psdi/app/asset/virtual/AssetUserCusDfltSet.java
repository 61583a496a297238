/* Stand-in for the host's psdi.app.asset.virtual.AssetUserCusDfltSet: plain, written from the add-on's callers. */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/** Default values a move dialog gives the assets it moves (see AssetSet). */
public class AssetUserCusDfltSet extends NonPersistentMboSet implements AssetUserCusDfltSetRemote
{
	public AssetUserCusDfltSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new NonPersistentMbo(ms);
	}
}
