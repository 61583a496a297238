/*
 * Set for the alias view that creates PlusTAssetAliasView objects for its rows. getList uses it
 * when it builds the "__<attribute>aliasList" list.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetAliasViewSet extends MboSet implements PlusTAssetAliasViewSetRemote {

	public PlusTAssetAliasViewSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTAssetAliasView(ms);
	}

}
