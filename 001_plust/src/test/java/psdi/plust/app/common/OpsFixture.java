package psdi.plust.app.common;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Rows, sessions and events for the ops area's tests: the organization OPSORG (item set OPSSET), its site
 * OPS1 and the user OPSUSER working there. Keys used by these tests start with OPS.
 */
public final class OpsFixture
{
	private static boolean ready;

	private static final Map<AppInstance, SessionContext> sessions = new HashMap<AppInstance, SessionContext>();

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
		MboSetRemote s = MXServer.getMXServer().getMboSet(object, user());
		s.setWhere(where);
		s.reset();
		return s;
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

	/** The first column of the first row, null without a row. */
	public static String value(String query) throws Exception
	{
		Statement st = MXServer.getMXServer().getConnection().createStatement();
		try
		{
			ResultSet rs = st.executeQuery(query);
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			st.close();
		}
	}

	/** The app opened by OPSUSER in a new web client session. */
	public static AppInstance open(String appId) throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(user()));
		AppInstance app = new AppInstance(sc, appId);
		sessions.put(app, sc);
		return app;
	}

	public static SessionContext session(AppInstance app)
	{
		return sessions.get(app);
	}

	/** The user's action: an event sent to a bean of the app (the app bean when target is null). */
	public static int event(AppInstance app, String type, String target) throws Exception
	{
		return event(app, type, target, null);
	}

	public static int event(AppInstance app, String type, String target, String value) throws Exception
	{
		SessionContext sc = sessions.get(app);
		return sc.handleEvent(new WebClientEvent(type, target, value, sc));
	}

	/** "group/key" of a message. */
	public static String error(MXException e)
	{
		return e.getErrorGroup() + "/" + e.getErrorKey();
	}
}
