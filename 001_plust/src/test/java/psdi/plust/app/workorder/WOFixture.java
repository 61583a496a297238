package psdi.plust.app.workorder;

import java.sql.ResultSet;
import java.sql.Statement;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * Rows and sets for the workorder area's tests: the server as the program starts it, the organization WOO
 * with its site WOS, and the user WOADMIN whose default site is WOS. Keys used by these tests start with W.
 */
public final class WOFixture
{
	public static final String SITE = "WOS";

	public static final String ORG = "WOO";

	private static boolean ready;

	private WOFixture()
	{
	}

	public static synchronized MXServer server() throws Exception
	{
		MXServer server = MXServer.getMXServer();
		if (!ready)
		{
			ready = true;
			sql("insert into organization (orgid, itemsetid, companysetid) values ('WOO', 'WOI', 'WOC')",
				"insert into site (siteid, orgid) values ('WOS', 'WOO')",
				"insert into maxuser (userid, personid, defsite) values ('WOADMIN', 'WOADMIN', 'WOS')");
		}
		return server;
	}

	public static UserInfo ui() throws Exception
	{
		return server().getUserInfo("WOADMIN");
	}

	/** A set of the object, reading the rows of the where clause. */
	public static MboSetRemote set(String object, String where) throws Exception
	{
		MboSetRemote s = server().getMboSet(object, ui());
		s.setWhere(where);
		s.reset();
		return s;
	}

	/** The work order of the number in site WOS, in a set of its own. */
	public static MboRemote wo(String wonum) throws Exception
	{
		return set("WORKORDER", "wonum = '" + wonum + "' and siteid = 'WOS'").getMbo(0);
	}

	/** Sets an organization-level setting of WOO. */
	public static void maxvar(String name, String value) throws Exception
	{
		sql("delete from maxvars where varname = '" + name + "' and orgid = 'WOO'",
			"insert into maxvars (varname, varvalue, orgid) values ('" + name + "', '" + value + "', 'WOO')");
	}

	public static void sql(String... statements) throws Exception
	{
		Statement st = MXServer.getMXServer().getConnection().createStatement();
		try
		{
			for (String s : statements)
				st.execute(s);
		}
		finally
		{
			st.close();
		}
	}

	/** The first column of the first row, as a string ("none" without a row). */
	public static String value(String query) throws Exception
	{
		Statement st = server().getConnection().createStatement();
		try
		{
			ResultSet rs = st.executeQuery(query);
			return rs.next() ? rs.getString(1) : "none";
		}
		finally
		{
			st.close();
		}
	}
}
