/*
 * Exercises the vehicle log app end to end, checking saved rows with SQL and failures by their
 * error keys. A class-level setup seeds one asset with two meters and their earlier readings. Each
 * test opens the app and builds logs through its data beans, or inserts rows directly. Two helpers
 * share the entry path: newLog fills an unsaved main record, and savedLog adds trip and problem
 * rows to it and saves. The seeded readings of 1200 and 50 and the asset's location OPSYARD are
 * the values later assertions expect.
 */
package psdi.plust.app.plustlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Vehicle logs (ops.md J9-J14), worked in the PLUSTLOGS app of the server stand-in. */
public class PlusTLogsTest
{
	/**
	 * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. It is long, so 2 * DAY subtracted from
	 * currentTimeMillis stays in long arithmetic; tests use it to date readings two days back.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Runs once for the whole class, so every test sees these rows; j13 and j14 add their own rows
	 * on top.
	 */
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		// ODO is an ACTUAL meter in MILES with no item, and HRS is a DELTA meter in HOURS tied to
		// item OIL; per j10's comment, that item is what makes a save ask a question. ODO has
		// readings of 1200 three days back and 1300 one day back; HRS has 50 three days back.
		sql("insert into asset (assetuid, assetnum, siteid, orgid, location) values (917200001, 'OPSV1', 'OPS1', 'OPSORG', 'OPSYARD')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, measureunitid) values (917200001, 'OPSV1', 'OPS1', 'OPSORG', 'ODO', 'ACTUAL', 'MILES')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, measureunitid, plustitem) values (917200002, 'OPSV1', 'OPS1', 'OPSORG', 'HRS', 'DELTA', 'HOURS', 'OIL')",
			"insert into meterreading (meterreadingid, assetnum, siteid, metername, reading, readingdate) values (917200001, 'OPSV1', 'OPS1', 'ODO', 1200, dateadd(day, -3, current_timestamp))",
			"insert into meterreading (meterreadingid, assetnum, siteid, metername, reading, readingdate) values (917200002, 'OPSV1', 'OPS1', 'ODO', 1300, dateadd(day, -1, current_timestamp))",
			"insert into meterreading (meterreadingid, assetnum, siteid, metername, reading, readingdate) values (917200003, 'OPSV1', 'OPS1', 'HRS', 50, dateadd(day, -3, current_timestamp))");
	}

	/** A new log of asset OPSV1, entered in the app. */
	private static MboRemote newLog(AppInstance app, String logid) throws Exception
	{
		// The record comes from the app bean after the insert event and is left unsaved, so
		// callers must save or add child rows themselves.
		event(app, "INSERT", null);
		MboRemote log = app.getAppBean().getMbo();
		log.setValue("logid", logid);
		log.setValue("assetnum", "OPSV1");
		return log;
	}

	/** A log saved with trips (tripnum, driver) and problems (tripnum). */
	private static MboRemote savedLog(AppInstance app, String logid, String[] trips, String[] problems) throws Exception
	{
		newLog(app, logid);
		DataBean tripTable = app.getDataBean("main_trip_table");
		// trips is read as flat pairs: even index is the trip number and the next is the driver,
		// so its length must be even; {"T1", null, "T2", null} adds two trips with no driver.
		for (int i = 0; i < trips.length; i += 2)
		{
			tripTable.addrow();
			tripTable.getMbo().setValue("tripnum", trips[i]);
			tripTable.getMbo().setValue("startdate", new Date());
			tripTable.getMbo().setValue("starttime", new Date());
			// A null driver leaves the field unset instead of writing null.
			if (trips[i + 1] != null)
				tripTable.getMbo().setValue("driver", trips[i + 1]);
		}
		DataBean probTable = app.getDataBean("logprob_table");
		// Each entry is the trip number a problem belongs to; mechcomments uses the index, so the
		// first problem reads "check 0", which j12 expects in a work order description.
		for (int i = 0; i < problems.length; i++)
		{
			probTable.addrow();
			probTable.getMbo().setValue("tripnum", problems[i]);
			probTable.getMbo().setValue("mechcomments", "check " + i);
		}
		// One save at the end stores the log together with all its trips and problems.
		event(app, "SAVE", null);
		return app.getAppBean().getMbo();
	}

	@Test
	public void j9ALogWithProblemsStaysAndItsCopyHasNoId() throws Exception
	{
		AppInstance app = open("PLUSTLOGS");
		// One trip T1 and one problem on T1.
		MboRemote log = savedLog(app, "OPSL9", new String[] { "T1", null }, new String[] { "T1" });
		// The saved problem takes its log's logid, and its status defaults to WAPPR.
		assertEquals("OPSL9", log.getMboSet("PLUSTLOGPROB").getMbo(0).getString("logid"));
		assertEquals("WAPPR", value("select status from plustlogprob where logid = 'OPSL9'"));
		try
		{
			// Deleting a log that has a problem is refused.
			log.delete();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/logProbMtrExist", error(e));
		}
		// This log is written straight to the tables with a meter row but no problem, to show that
		// a meter alone also blocks the delete with the same key.
		sql("insert into plustlogs (plustlogsid, logid, assetnum, siteid, orgid) values (917200090, 'OPSL9M', 'OPSV1', 'OPS1', 'OPSORG')",
			"insert into plustlogmtr (plustlogmtrid, logid, assetnum, metername, siteid, orgid) values (917200090, 'OPSL9M', 'OPSV1', 'ODO', 'OPS1', 'OPSORG')");
		try
		{
			set("PLUSTLOGS", "logid = 'OPSL9M'").getMbo(0).delete();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/logProbMtrExist", error(e));
		}
		// The copy keeps the asset but not the log id, so it needs a new id before it can be
		// saved.
		event(app, "DUPLICATE", null);
		MboRemote copy = app.getAppBean().getMbo();
		assertTrue(copy.isNull("logid"));
		assertEquals("OPSV1", copy.getString("assetnum"));
		// a log without problems or meters goes with its trips
		app = open("PLUSTLOGS");
		// A log with one trip and no problems; deleting and saving removes its trips as well, so
		// the count drops to 0.
		log = savedLog(app, "OPSL9B", new String[] { "T1", null }, new String[0]);
		log.delete();
		event(app, "SAVE", null);
		assertEquals("0", value("select count(*) from plustlogentry where logid = 'OPSL9B'"));
		try
		{
			// A negative fuel quantity on a trip is refused as soon as it is set.
			newLog(app, "OPSL9C").getMboSet("PLUSTLOGENTRY").add().setValue("fuelqty", -1);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/OnlyPositiveValues", error(e));
		}
	}

	@Test
	public void j10MeterReadingsOfALog() throws Exception
	{
		AppInstance app = open("PLUSTLOGS");
		newLog(app, "OPSL10");
		DataBean meters = app.getDataBean("logmeter_table");
		meters.addrow();
		MboRemote odo = meters.getMbo();
		// A new meter row takes the logid of the open log.
		assertEquals("OPSL10", odo.getString("logid"));
		odo.setValue("readingdate", new Date(System.currentTimeMillis() - 2 * DAY));
		odo.setValue("metername", "ODO");
		// The expected start is the 1200 reading three days back, the ODO reading before this
		// two-days-back date, not the 1300 reading one day back.
		assertEquals(1200, odo.getDouble("meterstart"), 0.001);
		assertEquals("MILES", odo.getString("meterunits"));
		// For this ACTUAL meter the delta is read-only and derived: end 1235 minus start 1200
		// gives 35.
		assertTrue(odo.isFieldFlagSet("meterdelta", MboConstants.READONLY));
		odo.setValue("meterend", 1235);
		assertEquals(35, odo.getDouble("meterdelta"), 0.001);
		try
		{
			// An end below the start of 1200 is refused.
			odo.setValue("meterend", 1190);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/invalidEndReading", error(e));
		}
		meters.addrow();
		MboRemote hrs = meters.getMbo();
		hrs.setValue("readingdate", new Date(System.currentTimeMillis() - 2 * DAY));
		// Setting only the unit HOURS fills the meter name HRS, the asset's only HOURS meter, and
		// its start of 50.
		hrs.setValue("meterunits", "HOURS");
		assertEquals("HRS", hrs.getString("metername"));
		assertEquals(50, hrs.getDouble("meterstart"), 0.001);
		// HRS is a DELTA meter, so the delta is entered and the end derived: 50 + 7 = 57.
		hrs.setValue("meterdelta", 7);
		assertEquals(57, hrs.getDouble("meterend"), 0.001);
		try
		{
			hrs.setValue("metername", "NONE");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/meterNameNotValid", error(e));
		}
		try
		{
			hrs.setValue("meterunits", "LITRES");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/meterUnitNotValid", error(e));
		}
		// J11: a meter with an item asks before the save; cancel saves nothing, yes saves
		try
		{
			// The first save stops with a yes/no/cancel question; cancel is answered under the
			// exception's own id.
			event(app, "SAVE", null);
			fail();
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("plustlogs/purchaseOnly", error(e));
			MXApplicationYesNoCancelException.postUserInput(e.getId(), MXApplicationYesNoCancelException.CANCEL, user());
		}
		// With cancel posted, this save returns without error and stores nothing, as the next
		// query shows.
		event(app, "SAVE", null);
		assertNull(value("select logid from plustlogs where logid = 'OPSL10'"));
		// YES is posted in advance under the save's fixed id, so this save goes through and stores
		// both meter rows.
		MXApplicationYesNoCancelException.postUserInput("PlusTLogsAppBean.SAVE()", MXApplicationYesNoCancelException.YES, user());
		event(app, "SAVE", null);
		assertEquals("2", value("select count(*) from plustlogmtr where logid = 'OPSL10'"));
	}

	@Test
	public void j11LogMetersGoToTheMeterImport() throws Exception
	{
		AppInstance app = open("PLUSTLOGS");
		newLog(app, "OPSL11");
		app.openPage("plustexmtr");
		// Exporting a log with no meter rows only adds a warning to the session, read back as the
		// first warning.
		event(app, "export", "plustexmtr");
		assertEquals("plustlogs/logMtrSetEmpty", error((MXException) session(app).getWarnings().get(0)));
		DataBean meters = app.getDataBean("logmeter_table");
		meters.addrow();
		meters.getMbo().setValue("readingdate", new Date(System.currentTimeMillis() - 2 * DAY));
		meters.getMbo().setValue("metername", "ODO");
		meters.getMbo().setValue("meterend", 1250);
		// ODO has no item, so this save asks nothing.
		event(app, "SAVE", null);
		// Rows must be selected before the export; the empty case above gave only a warning.
		app.getDataBean("plustexmtr_table").selectAll();
		event(app, "export", "plustexmtr");
		MboRemote results = app.getDataBean("plustexmtr").getMbo();
		assertEquals(1, results.getInt("totalimp"));
		// The one imported row is counted exactly once, as success, error or warning.
		assertEquals(1, results.getInt("totalsuccess") + results.getInt("totalerror") + results.getInt("totalwarn"));
		// The staging row carries the log's end reading of 1250 with reason LOG.
		assertEquals("1250|LOG", value("select reading || '|' || meterreason from plustmtrimp where assetnum = 'OPSV1'"));
		// The import flag and failure reason of the staging row are copied back onto the log's
		// meter row.
		assertEquals(value("select imported || failurereason from plustmtrimp where assetnum = 'OPSV1'"),
			value("select imported || failurereason from plustlogmtr where logid = 'OPSL11'"));
	}

	@Test
	public void j12ProblemsBecomeWorkOrdersOrTasks() throws Exception
	{
		AppInstance app = open("PLUSTLOGS");
		// Two trips and three problems, two of them on T1.
		savedLog(app, "OPSL12", new String[] { "T1", null, "T2", null }, new String[] { "T1", "T1", "T2" });
		app.openPage("plustcwo");
		DataBean table = app.getDataBean("plustcwo_table");
		assertEquals(3, table.count());
		// With nothing selected, creating tasks only adds a warning.
		event(app, "createTasks", "plustcwo");
		assertEquals("plustlogs/logProbSelEmpty", error((MXException) session(app).getWarnings().get(0)));
		table.selectAll();
		event(app, "createTasks", "plustcwo");
		// One parent work order per trip, so two, with one task per problem under each.
		assertEquals("2", value("select count(*) from workorder where plustreference like 'OPSL12-%' and istask = 0"));
		// Ordered by reference and then task id, the T1 tasks 10 and 20 come first and T2's single
		// task 10 after, so task ids restart at 10 for each parent and rise by 10.
		assertEquals("10,20,10", value("select listagg(taskid, ',') within group (order by plustreference, taskid) from workorder"
			+ " where plustreference like 'OPSL12-%' and istask = 1"));
		assertEquals("LOG", value("select max(worktype) from workorder where plustreference like 'OPSL12-%' and istask = 1"));
		// The location comes from the asset seeded in setup.
		assertEquals("OPSYARD", value("select max(location) from workorder where plustreference like 'OPSL12-%'"));
		assertEquals("0", value("select count(*) from plustlogprob where logid = 'OPSL12' and wonum is null"));
		// Both T1 problems carry the same wonum.
		assertEquals("1", value("select count(distinct wonum) from plustlogprob where logid = 'OPSL12' and tripnum = 'T1'"));
		// one work order per problem
		app = open("PLUSTLOGS");
		savedLog(app, "OPSL12B", new String[] { "T1", null, "T2", null }, new String[] { "T1", "T1", "T2" });
		app.openPage("plustcwo");
		app.getDataBean("plustcwo_table").selectAll();
		// createWO instead makes one top-level work order per problem, three in all, each with its
		// own wonum.
		event(app, "createWO", "plustcwo");
		assertEquals("3", value("select count(*) from workorder where plustreference like 'OPSL12B-%' and worktype = 'LOG' and istask = 0"));
		// The description joins the reference (log id, hyphen, trip) and the problem's comment
		// with a colon; the first T1 order by wonum holds the first problem's "check 0".
		assertEquals("OPSL12B-T1:check 0", value("select description from workorder where plustreference = 'OPSL12B-T1' order by wonum"));
		assertEquals("3", value("select count(distinct wonum) from plustlogprob where logid = 'OPSL12B'"));
	}

	@Test
	public void j13ProblemsFollowTheirWorkOrder() throws Exception
	{
		// Seeds a work order completed a day back, a WAPPR problem linked to it, a cancelled
		// problem with no work order whose logid has no log row, and a labor for j13's trip
		// driver.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, statusdate) values (917200013, 'OPSW13', 'OPS1', 'OPSORG', 'COMP', dateadd(day, -1, current_timestamp))",
			"insert into plustlogs (plustlogsid, logid, assetnum, siteid, orgid) values (917200013, 'OPSL13', 'OPSV1', 'OPS1', 'OPSORG')",
			"insert into plustlogprob (plustlogprobid, logprobid, logid, assetnum, siteid, orgid, status, statusdate, wonum, workorder)"
				+ " values (917200013, 'OPSP13', 'OPSL13', 'OPSV1', 'OPS1', 'OPSORG', 'WAPPR', current_timestamp, 'OPSW13', 1)",
			"insert into plustlogprob (plustlogprobid, logprobid, logid, assetnum, siteid, orgid, status, statusdate)"
				+ " values (917200113, 'OPSP13C', 'OPSL13C', 'OPSV1', 'OPS1', 'OPSORG', 'CAN', current_timestamp)",
			"insert into labor (laborid, laborcode, orgid) values (917200013, 'OPSDRV13', 'OPSORG')");
		// Reading the problem through its log shows COMP, and the table now holds COMP too, so the
		// work order's status is taken over and stored.
		MboRemote prob = set("PLUSTLOGS", "logid = 'OPSL13'").getMbo(0).getMboSet("PLUSTLOGPROB").getMbo(0);
		assertEquals("COMP", prob.getString("status"));
		assertEquals("COMP", value("select status from plustlogprob where logprobid = 'OPSP13'"));
		// read again, the problem of a completed work order is read-only
		prob = set("PLUSTLOGS", "logid = 'OPSL13'").getMbo(0).getMboSet("PLUSTLOGPROB").getMbo(0);
		try
		{
			prob.setValue("comments", "late");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("access/readonly", error(e));
		}
		// a cancelled problem is read-only without a work order
		try
		{
			set("PLUSTLOGPROB", "logprobid = 'OPSP13C'").getMbo(0).setValue("comments", "late");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("access/readonly", error(e));
		}
		// a new problem takes the driver of its trip; an unknown trip, or a status without its date, is refused
		AppInstance app = open("PLUSTLOGS");
		// A saved log with trip T1 driven by the labor seeded above.
		savedLog(app, "OPSL13T", new String[] { "T1", "OPSDRV13" }, new String[0]);
		DataBean probTable = app.getDataBean("logprob_table");
		probTable.addrow();
		try
		{
			// A trip number not on the log is refused.
			probTable.getMbo().setValue("tripnum", "T9");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/invalidTripnum", error(e));
		}
		probTable.getMbo().setValue("tripnum", "T1");
		// Naming an existing trip copies that trip's driver onto the problem.
		assertEquals("OPSDRV13", probTable.getMbo().getString("driver"));
		// A status set without a status date fails only at save, not when set.
		probTable.getMbo().setValue("status", "WAPPR");
		try
		{
			event(app, "SAVE", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustlogs/statusDateAndStatus", error(e));
		}
	}

	@Test
	public void j14DriverQualificationsOfATrip() throws Exception
	{
		// The asset requires qualification OPSQ, which driver OPSDRV does not yet hold.
		sql("insert into labor (laborid, laborcode, orgid) values (917200014, 'OPSDRV', 'OPSORG')",
			"insert into plustassetqual (plustassetqualid, assetnum, siteid, orgid, qualificationid) values (917200014, 'OPSV1', 'OPS1', 'OPSORG', 'OPSQ')");
		AppInstance app = open("PLUSTLOGS");
		MboRemote log = savedLog(app, "OPSL14", new String[] { "T1", "OPSDRV" }, new String[0]);
		MboRemote trip = log.getMboSet("PLUSTLOGENTRY").getMbo(0);
		// Saving the trip created one qualification row for OPSQ marked not met, and the trip's
		// summary reads NONE.
		assertEquals("1", value("select count(*) from plustlogqual q, plustlogentry e where q.plustlogentryid = e.plustlogentryid"
			+ " and e.logid = 'OPSL14' and q.qualificationid = 'OPSQ' and q.qualificationmet = 0"));
		assertEquals("NONE", value("select plustqualmet from plustlogentry where logid = 'OPSL14'"));
		// the driver gets the qualification; re-evaluating the trips finds it met
		sql("insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (917200014, 'OPSDRV', 'OPSQ', 'OPSORG', 'ACTIVE', dateadd(day, -9, current_timestamp))");
		app.openPage("plustviewQualReq");
		event(app, "reevaluateQual", "plustlogqual_table");
		assertEquals("FULLY", app.getDataBean("main_trip_table").getMbo().getString("plustqualmet"));
		assertEquals("1", value("select max(q.qualificationmet) from plustlogqual q, plustlogentry e where q.plustlogentryid = e.plustlogentryid"
			+ " and e.logid = 'OPSL14'"));
		// an unsaved trip: the user is asked; no keeps the page shut and saves nothing, yes saves and opens it
		session(app).getUserInfo().setInteractive(true);
		trip = app.getDataBean("main_trip_table").getMbo();
		trip.setValue("comments", "late");
		try
		{
			event(app, "plustviewQualReq", "main_trip_table");
			fail();
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("plustcommon/UnsavedNoUsage", error(e));
			// After NO the event returns 1 and the comment stays unsaved; YES is then posted under
			// the same id.
			MXApplicationYesNoCancelException.postUserInput(e.getId(), MXApplicationYesNoCancelException.NO, session(app).getUserInfo());
			assertEquals(1, event(app, "plustviewQualReq", "main_trip_table"));
			assertNull(value("select comments from plustlogentry where logid = 'OPSL14'"));
			MXApplicationYesNoCancelException.postUserInput(e.getId(), MXApplicationYesNoCancelException.YES, session(app).getUserInfo());
		}
		// With YES the event returns 2, and the pending comment is saved first.
		assertEquals(2, event(app, "plustviewQualReq", "main_trip_table"));
		assertEquals("late", value("select comments from plustlogentry where logid = 'OPSL14'"));
		try
		{
			trip = app.getDataBean("main_trip_table").getMbo();
			// A driver that is not a known labor is refused when set.
			trip.setValue("driver", "NOBODY");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("labor/NotValidLabor", error(e));
		}
	}
}
