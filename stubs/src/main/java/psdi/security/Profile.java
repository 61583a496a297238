/* Stand-in for the host's psdi.security.Profile: plain, written from the add-on's callers. */
package psdi.security;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * A user's profile read from the database: default site (MAXUSER.DEFSITE) and its organization
 * (SITE.ORGID), the sites (SITE), and the options granted to the user's groups
 * (GROUPUSER: GROUPNAME, USERID; APPLICATIONAUTH: GROUPNAME, APP, OPTIONNAME).
 */
public class Profile implements ProfileRemote
{
	private final UserInfo userInfo;

	public Profile(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	private static List<String> column(String sql, String... args) throws MXException
	{
		List<String> r = new ArrayList<String>();
		try
		{
			Connection con = MXServer.start().getConnection();
			PreparedStatement ps = con.prepareStatement(sql);
			try
			{
				for (int i = 0; i < args.length; i++)
					ps.setString(i + 1, args[i]);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					r.add(rs.getString(1));
			}
			finally
			{
				ps.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
		}
		return r;
	}

	public String getDefaultSite() throws MXException, RemoteException
	{
		return userInfo.getInsertSite();
	}

	public String getDefaultOrg() throws MXException, RemoteException
	{
		return MXServer.start().getOrgForSite(getDefaultSite());
	}

	public String getInsertSite() throws MXException, RemoteException
	{
		return getDefaultSite();
	}

	public String getInsertOrg() throws MXException, RemoteException
	{
		return getDefaultOrg();
	}

	/**
	 * Every SITE row is returned here, while the host's Profile gives only the sites that the
	 * user's security groups grant.
	 */
	public TreeSet getSites() throws MXException, RemoteException
	{
		return new TreeSet<String>(column("select siteid from site"));
	}

	/**
	 * The siteid argument is ignored, so an option granted to any of the user's groups counts at
	 * every site; the host's Profile checks the option for the given site.
	 */
	public boolean getAppOptionAuth(String app, String option, String siteid) throws MXException, RemoteException
	{
		return getAppOptions(app).contains(option == null ? null : option.toUpperCase());
	}

	public HashSet getAppOptions(String app) throws MXException, RemoteException
	{
		HashSet<String> r = new HashSet<String>();
		for (String o : column("select distinct a.optionname from applicationauth a, groupuser g where a.groupname = g.groupname and g.userid = ? and a.app = ?",
			userInfo.getUserName(), app == null ? null : app.toUpperCase()))
			r.add(o.toUpperCase());
		return r;
	}
}
