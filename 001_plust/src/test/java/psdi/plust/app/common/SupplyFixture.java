package psdi.plust.app.common;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * Rows and sets for the supply area's tests: the server as the program starts it, the system user, and
 * the organization SUPO (item set SUPI) with its site SUPS. Keys used by these tests start with SUP.
 */
public final class SupplyFixture extends Fixture
{
	public static final String SITE = "SUPS";

	public static final String ORG = "SUPO";

	private static boolean ready;

	private SupplyFixture()
	{
	}

	public static synchronized MXServer server() throws Exception
	{
		MXServer server = MXServer.getMXServer();
		if (!ready)
		{
			ready = true;
			sql("insert into organization (orgid, itemsetid) values ('SUPO', 'SUPI')",
				"insert into site (siteid, orgid) values ('SUPS', 'SUPO')");
		}
		return server;
	}

	public static UserInfo ui() throws Exception
	{
		return server().getSystemUserInfo();
	}

	/** A set of the object, reading the rows of the where clause. */
	public static MboSetRemote set(String object, String where) throws Exception
	{
		return set(ui(), object, where);
	}

	/** The first row of the object in the where clause. */
	public static MboRemote row(String object, String where) throws Exception
	{
		return set(object, where).getMbo(0);
	}

	/** The first column of the first row, as a string ("none" without a row). */
	public static String value(String query) throws Exception
	{
		server();
		return value(query, "none");
	}
}
