/* Stand-in for the host's psdi.app.asset.AssetSetRemote: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.AssetModifyDfltSetRemote;
import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.app.asset.virtual.AssetUserCusDfltSetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface AssetSetRemote extends MboSetRemote
{
	public void setMoveAssetPageFlag(boolean flag) throws RemoteException;

	public void setPoNumAssetSetMv(String ponum) throws RemoteException;

	public void setPoSiteIdAssetSetMv(String siteid) throws RemoteException;

	public void setLastESigTransId(String id) throws RemoteException;

	public void applyAssetMoveDefaults(AssetMoveDfltSetRemote dfltSet, String applytype) throws MXException, RemoteException;

	public void applyAssetUserCustDefaults(AssetUserCusDfltSetRemote dfltSet) throws MXException, RemoteException;

	public void applyAssetModifyDefaults(AssetModifyDfltSetRemote dfltSet) throws MXException, RemoteException;

	public void moveAsset() throws MXException, RemoteException;
}
