/* Stand-in for the host's psdi.server.MaxVarService: plain, written from the add-on's callers. */
package psdi.server;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;

/**
 * Reads MAXVARS (VARNAME, VARVALUE, ORGID, SITEID): the row of the given site or organization,
 * else the row with neither.
 */
public class MaxVarService extends AppService implements MaxVarServiceRemote
{
	public MaxVarService() throws RemoteException
	{
	}

	public MaxVarService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	public String getString(String varName, String orgOrSite) throws MXException, RemoteException
	{
		try
		{
			Connection con = getMXServer().getConnection();
			PreparedStatement ps = con.prepareStatement("select varvalue from maxvars where varname = ? and (siteid = ? or orgid = ? or (siteid is null and orgid is null))"
				+ " order by case when siteid is not null then 0 when orgid is not null then 1 else 2 end");
			try
			{
				ps.setString(1, varName.toUpperCase());
				ps.setString(2, orgOrSite);
				ps.setString(3, orgOrSite);
				ResultSet rs = ps.executeQuery();
				return rs.next() ? (rs.getString(1) == null ? "" : rs.getString(1)) : "";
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
	}

	public boolean getBoolean(String varName, String orgOrSite) throws MXException, RemoteException
	{
		return MXFormat.stringToBoolean(getString(varName, orgOrSite));
	}

	public double getDouble(String varName, String orgOrSite) throws MXException, RemoteException
	{
		return MXFormat.stringToDouble(getString(varName, orgOrSite));
	}

	public int getInt(String varName, String orgOrSite) throws MXException, RemoteException
	{
		return MXFormat.stringToInt(getString(varName, orgOrSite));
	}

	public String getVarLevel(String varName) throws MXException, RemoteException
	{
		try
		{
			Connection con = getMXServer().getConnection();
			PreparedStatement ps = con.prepareStatement("select vartype from maxvartype where varname = ?");
			try
			{
				ps.setString(1, varName.toUpperCase());
				ResultSet rs = ps.executeQuery();
				return rs.next() && rs.getString(1) != null ? rs.getString(1).toUpperCase() : "SYSTEM";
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
	}
}
