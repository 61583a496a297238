/* Stand-in for the host's psdi.app.asset.AssetService: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;
import psdi.server.AppService;
import psdi.server.MXServer;

public class AssetService extends AppService implements AssetServiceRemote
{
	public AssetService() throws RemoteException
	{
	}

	public AssetService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}
}
