/* Stand-in for the host's psdi.server.AppService: plain, written from the add-on's callers. */
package psdi.server;

import java.rmi.RemoteException;

import psdi.mbo.MaximoDD;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

/** Base of the services: access to the server's sets, dictionary and maxvars. */
public class AppService implements AppServiceRemote
{
	private MXServer mxServer;

	public AppService() throws RemoteException
	{
	}

	public AppService(MXServer mxServer) throws RemoteException
	{
		this.mxServer = mxServer;
	}

	public MXServer getMXServer()
	{
		return mxServer != null ? mxServer : MXServer.start();
	}

	public void setMXServer(MXServer s)
	{
		mxServer = s;
	}

	public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException, RemoteException
	{
		return getMXServer().getMboSet(objectName, userInfo);
	}

	public MaximoDD getMaximoDD()
	{
		return getMXServer().getMaximoDD();
	}

	public MaxVarServiceRemote getMaxVar()
	{
		return getMXServer().getMaxVar();
	}
}
