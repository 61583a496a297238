/* Stand-in for the host's psdi.server.AppService: plain, written from the add-on's callers. */
package psdi.server;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MaximoDD;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

/** Base of the services: access to the server's sets, dictionary and maxvars; the server of its objects' sets (getMboServer()). */
public class AppService implements AppServiceRemote, MboServerInterface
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

	public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws MXException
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

	public ProfileRemote getProfile(UserInfo userInfo) throws MXException
	{
		return getMXServer().getProfile(userInfo);
	}

	public Date getDate()
	{
		return getMXServer().getDate();
	}

	public long nextUniqueId(String objectName, String attr) throws MXException
	{
		return getMXServer().nextUniqueId(objectName, attr);
	}

	public String nextAutoKey(String autoKeyName, MboRemote mbo) throws MXException
	{
		return getMXServer().nextAutoKey(autoKeyName, mbo);
	}
}
