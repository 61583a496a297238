package psdi.plust.app.common;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** What the areas' test fixtures share: plain SQL, sets read for a user, apps opened in web client sessions and events sent to them. */
public class Fixture
{
	private static final Map<AppInstance, SessionContext> sessions = new HashMap<AppInstance, SessionContext>();

	protected Fixture()
	{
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
		return value(query, null);
	}

	/** The first column of the first row, none without a row. */
	public static String value(String query, String none) throws Exception
	{
		Statement st = MXServer.getMXServer().getConnection().createStatement();
		try
		{
			ResultSet rs = st.executeQuery(query);
			return rs.next() ? rs.getString(1) : none;
		}
		finally
		{
			st.close();
		}
	}

	/** A set of the object for the user, reading the rows of the where clause. */
	public static MboSetRemote set(UserInfo ui, String object, String where) throws Exception
	{
		MboSetRemote s = MXServer.getMXServer().getMboSet(object, ui);
		s.setWhere(where);
		s.reset();
		return s;
	}

	/** The app opened by the user in a new web client session. */
	public static AppInstance open(UserInfo ui, String appId) throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui));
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

	/** The user's action with a value (a record chosen in a lookup, for one). */
	public static int event(AppInstance app, String type, String target, Object value) throws Exception
	{
		SessionContext sc = sessions.get(app);
		return sc.handleEvent(new WebClientEvent(type, target, value, sc));
	}

	/** The user's action asks the question of that key and the user answers yes, for the action sent again. */
	public static void answerYes(AppInstance app, String type, String target, String key) throws Exception
	{
		try
		{
			event(app, type, target);
		}
		catch (MXApplicationYesNoCancelException e)
		{
			if (!key.equals(e.getErrorKey()))
				throw e;
			MXApplicationYesNoCancelException.postUserInput(e.getId(), MXApplicationYesNoCancelException.YES, session(app).getUserInfo());
			return;
		}
		throw new AssertionError("no question " + key);
	}

	/** The change-status dialog's OK on the app's record, with a memo unless null; a refused change cancels the dialog and is thrown. */
	public static void changeStatus(AppInstance app, String status, String memo) throws Exception
	{
		event(app, "STATUS", null);
		MboRemote param = app.getDataBean("status").getMbo();
		param.setValue("status", status);
		if (memo != null)
			param.setValue("memo", memo);
		try
		{
			event(app, "dialogok", "status");
		}
		catch (MXException e)
		{
			event(app, "dialogcancel", "status");
			throw e;
		}
	}

	/** "group/key" of a message. */
	public static String error(MXException e)
	{
		return e.getErrorGroup() + "/" + e.getErrorKey();
	}
}
