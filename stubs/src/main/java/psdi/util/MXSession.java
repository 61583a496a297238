/* Stand-in for the host's psdi.util.MXSession: plain, written from the add-on's callers. */
package psdi.util;

import java.rmi.RemoteException;
import java.util.Locale;

import psdi.mbo.MboSetRemote;
import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/** A client's connection to the server as one user. */
public class MXSession
{
	private UserInfo userInfo;

	/**
	 * No connect step: each call goes to the in-process MXServer.start() as this user.
	 */
	public MXSession(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public String getUserName()
	{
		return userInfo == null ? null : userInfo.getUserName();
	}

	public Locale getLocale()
	{
		return userInfo == null ? Locale.getDefault() : userInfo.getLocale();
	}

	public ProfileRemote getProfile() throws MXException, RemoteException
	{
		return MXServer.start().getProfile(userInfo);
	}

	public MboSetRemote getMboSet(String objectName) throws MXException, RemoteException
	{
		return MXServer.start().getMboSet(objectName, userInfo);
	}

	public Object lookup(String serviceName) throws MXException, RemoteException
	{
		return MXServer.start().lookup(serviceName);
	}
}
