/* Stand-in for the host's psdi.app.asset.AssetRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface AssetRemote extends StatefulMboRemote
{
	public void changeStatus(String status, boolean rollToAllChildren, boolean removeFromActiveRoutes, boolean removeFromActiveSP,
			boolean changePMStatus) throws MXException, RemoteException;

	public MboSetRemote getChildren() throws MXException, RemoteException;

	public void autoWogen() throws MXException, RemoteException;

	public void addMoreAssetsToSet(MboSetRemote chosen, MboSetRemote moveSet) throws MXException, RemoteException;
}
