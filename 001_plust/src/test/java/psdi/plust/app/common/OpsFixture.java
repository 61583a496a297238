package psdi.plust.app.common;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.system.controller.AppInstance;

/**
 * Rows, sessions and events for the ops area's tests: the organization OPSORG (item set OPSSET), its site
 * OPS1 and the user OPSUSER working there. Keys used by these tests start with OPS.
 */
public final class OpsFixture extends Fixture
{
	private static boolean ready;

	private OpsFixture()
	{
	}

	/** The user OPSUSER (default site OPS1), made on first use. */
	public static synchronized UserInfo user() throws Exception
	{
		if (!ready)
		{
			ready = true;
			sql("insert into organization (orgid, itemsetid) values ('OPSORG', 'OPSSET')",
				"insert into site (siteid, orgid) values ('OPS1', 'OPSORG')",
				"insert into maxuser (userid, personid, defsite) values ('OPSUSER', 'OPSUSER', 'OPS1')");
		}
		return MXServer.getMXServer().getUserInfo("OPSUSER");
	}

	/** A set of the object for OPSUSER, reading the rows of the where clause. */
	public static MboSetRemote set(String object, String where) throws Exception
	{
		return set(user(), object, where);
	}

	/** The app opened by OPSUSER in a new web client session. */
	public static AppInstance open(String appId) throws Exception
	{
		return open(user(), appId);
	}
}
