package psdi.plust.app.workorder;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.Fixture;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.controller.AppInstance;

/**
 * Rows and sets for the workorder area's tests: the server as the program starts it, the organization WOO
 * with its site WOS, the user WOADMIN whose default site is WOS, the vendor WV8, the labor WL9 (craft WMECH, with a calendar) qualified Q9, and
 * repair orders editable while the work order waits for approval, is approved or in progress. Keys used by these tests start with W.
 */
public final class WOFixture extends Fixture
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
				"insert into maxuser (userid, personid, defsite) values ('WOADMIN', 'WOADMIN', 'WOS')",
				"insert into labor (laborid, laborcode, personid, orgid, status) values (9001, 'WL9', 'WL9', 'WOO', 'ACTIVE')",
				"insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (9001, 'WL9', 'Q9', 'WOO', 'ACTIVE', timestamp '2020-01-01 00:00:00')",
				"insert into personcal (personcalid, personid, orgid, calnum, shiftnum) values (9001, 'WL9', 'WOO', 'WCAL', 'WDAY')",
				"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid, defaultcraft) values (9001, 'WL9', 'WMECH', 'WOO', 1)",
				"insert into companies (companiesid, company, name, type, orgid) values (9001, 'WV8', 'W vendor', 'V', 'WOO')",
				"insert into wpeditsetting (wpeditsettingid, orgid, status, plustrep) values (9001, 'WOO', 'WAPPR', 1)",
				"insert into wpeditsetting (wpeditsettingid, orgid, status, plustrep) values (9002, 'WOO', 'APPR', 1)",
				"insert into wpeditsetting (wpeditsettingid, orgid, status, plustrep) values (9003, 'WOO', 'INPRG', 1)");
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
		return set(ui(), object, where);
	}

	/** The work order of the number in site WOS, in a set of its own. */
	public static MboRemote wo(String wonum) throws Exception
	{
		return set("WORKORDER", "wonum = '" + wonum + "' and siteid = 'WOS'").getMbo(0);
	}

	private static boolean warranted;

	/** The asset WA6, under the full-coverage warranty contract WW6; the reason WACCIDENT is excluded from warranty. */
	public static synchronized void warrantedAsset() throws Exception
	{
		server();
		if (warranted)
			return;
		warranted = true;
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9600, 9600, 'WA6', 'WOS', 'WOO', 'OPERATING')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status, vendor) values (9600, 'WW6', 0, 'WOO', 'ASSETWARRANTY', 'APPR', 'WV6')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, plustfullcoverage)"
				+ " values (9600, 'WW6', 0, 'WOO', 1, 'ASSETWARRANTY', 'APPR', 1)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage)"
				+ " values (9600, 'WW6', 0, 'WOO', 1, 9600, 'WA6', 'WOS', timestamp '2020-01-01 00:00:00', timestamp '2090-01-01 00:00:00', 1)",
			"insert into plustwarrexc (plustwarrexcid, orgid, plustreason) values (9600, 'WOO', 'WACCIDENT')");
	}

	/** The number of a new, blank work order, saved. */
	public static String savedWo() throws Exception
	{
		MboSetRemote wos = server().getMboSet("WORKORDER", ui());
		MboRemote wo = wos.add();
		wos.save();
		return wo.getString("wonum");
	}

	/** A saved work order (number, then its task's) with task 10 that requires qualification Q9. */
	public static String[] woWithQualifiedTask() throws Exception
	{
		MboSetRemote wos = server().getMboSet("WORKORDER", ui());
		MboRemote wo = wos.add();
		MboRemote task = wo.getMboSet("WOACTIVITY").add();
		task.setValue("taskid", 10);
		task.getMboSet("PLUSTWOQUALREQ").add().setValue("qualificationid", "Q9");
		wos.save();
		return new String[] { wo.getString("wonum"), task.getString("wonum") };
	}

	/** The app opened by WOADMIN in a new web client session, showing the work order (when one is given). */
	public static AppInstance open(String appId, String wonum) throws Exception
	{
		AppInstance app = open(ui(), appId);
		if (wonum != null)
		{
			app.getAppBean().setUserWhere("wonum = '" + wonum + "' and siteid = 'WOS'");
			app.getAppBean().reset();
			app.setCurrentTab("main");
		}
		return app;
	}

	/** The user of the app's session, now answering questions (interactive). */
	public static UserInfo interactive(AppInstance app) throws Exception
	{
		UserInfo ui = session(app).getUserInfo();
		ui.setInteractive(true);
		return ui;
	}

	/** The message keys of the session's warnings, in order. */
	public static String warnings(AppInstance app)
	{
		StringBuilder b = new StringBuilder();
		for (Object w : session(app).getWarnings())
			b.append(b.length() == 0 ? "" : ",").append(((MXException) w).getErrorKey());
		return b.toString();
	}

	/** Sets an organization-level setting of WOO. */
	public static void maxvar(String name, String value) throws Exception
	{
		sql("delete from maxvars where varname = '" + name + "' and orgid = 'WOO'",
			"insert into maxvars (varname, varvalue, orgid) values ('" + name + "', '" + value + "', 'WOO')");
	}

	/** The first column of the first row, as a string ("none" without a row). */
	public static String value(String query) throws Exception
	{
		server();
		return value(query, "none");
	}
}
