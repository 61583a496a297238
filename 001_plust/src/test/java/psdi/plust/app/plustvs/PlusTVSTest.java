/*
 * Drives the PLUSTVS application through its web client as VSUSER and checks how a vehicle
 * dispatch moves from waiting approval through scheduling, start and completion, and how its
 * vehicle pool, driver list and conflict dialogs behave. Rows are inserted once by SQL before any
 * test. Each test opens its own app instance and builds dispatches with newDispatch and scheduled,
 * which post the same INSERT, SAVE and dialog events a user would. Dates come from at, yesterday
 * and day, all anchored on tomorrow at whole minutes, so a test can put its dispatches on a day of
 * its own. Results are read back both from the beans and with SQL on workorder, plustdispassign
 * and labtrans.
 */
package psdi.plust.app.plustvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.Fixture;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Vehicle dispatch (tmplvend.md C1-C6) in the PLUSTVS app of the server stand-in. Keys start with VS. */
public class PlusTVSTest extends Fixture
{
	/**
	 * VSUSER's identity, read once in data and shared by every test through open and by the direct
	 * asset read in poolConflictCounts.
	 */
	private static UserInfo user;

	@BeforeClass
	public static void data() throws Exception
	{
		// Two vehicles and two drivers in an organization and site of their own; VSD and VSE both
		// get DRIVER as their default craft, which the assignment and labor transaction checks
		// below expect.
		sql("insert into organization (orgid, itemsetid) values ('VSO', 'VSI')",
			"insert into site (siteid, orgid) values ('VSS', 'VSO')",
			"insert into maxuser (userid, personid, defsite) values ('VSUSER', 'VSUSER', 'VSS')",
			"insert into asset (assetuid, assetnum, siteid, orgid, status) values (7830001, 'VSA', 'VSS', 'VSO', 'OPERATING')",
			"insert into asset (assetuid, assetnum, siteid, orgid, status) values (7830002, 'VSB', 'VSS', 'VSO', 'OPERATING')",
			"insert into labor (laborid, laborcode, orgid, status) values (7830001, 'VSD', 'VSO', 'ACTIVE')",
			"insert into labor (laborid, laborcode, orgid, status) values (7830002, 'VSE', 'VSO', 'ACTIVE')",
			"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid, defaultcraft) values (7830001, 'VSD', 'DRIVER', 'VSO', 1)",
			"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid, defaultcraft) values (7830002, 'VSE', 'DRIVER', 'VSO', 1)");
		// Read only after the maxuser row exists, since the user info is looked up by that user
		// id.
		user = MXServer.getMXServer().getUserInfo("VSUSER");
	}

	static AppInstance open() throws Exception
	{
		return open(user, "PLUSTVS");
	}

	/** Tomorrow at the hour and minute. */
	static Date at(int hour, int minute)
	{
		// Calendar.getInstance works in the default time zone; the date moves one day on before
		// the hour and minute are set.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so dates built here compare exactly with what the
		// server stores, as at(11, 0) does against schedfinish.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** A new dispatch request entered and saved in the app. */
	static PlusTVSRemote newDispatch(AppInstance app, String asset, String driver, Date start, double hours) throws Exception
	{
		// INSERT makes a new record current in the app bean, which is cast and filled before SAVE.
		event(app, "INSERT", null);
		PlusTVSRemote vs = (PlusTVSRemote) app.getAppBean().getMbo();
		vs.setValue("description", "Trip");
		vs.setValue("targstartdate", start);
		// The target finish is the start plus the hours in milliseconds: 3 hours give 3 ×
		// 3,600,000 = 10,800,000 ms, so 08:00 ends at 11:00.
		vs.setValue("targcompdate", new Date(start.getTime() + (long) (hours * 3600000)));
		vs.setValue("estdur", hours);
		// Asset and driver stay empty when null is passed, which the pool and conflict tests use
		// for a dispatch without a vehicle.
		if (asset != null)
			vs.setValue("assetnum", asset);
		if (driver != null)
			vs.setValue("plustdriver", driver);
		event(app, "SAVE", null);
		// The returned record is the one INSERT made, now saved; callers read its wonum and status
		// from it.
		return vs;
	}

	/** C1: scheduling a dispatch books its vehicle and driver and approves it. */
	@Test
	public void scheduleDispatch() throws Exception
	{
		AppInstance app = open();
		PlusTVSRemote vs = newDispatch(app, "VSA", "VSD", at(8, 0), 3);
		String wonum = vs.getString("wonum");
		// A new dispatch waits for approval (WAPPR) until it is scheduled.
		assertEquals("WAPPR", vs.getString("status"));
		event(app, "SCHEDDISP", null);
		app.openPage("SCHEDDISP");
		// The dialog proposes a finish of start plus estimated duration: 08:00 + 3 h = 11:00.
		MboRemote sched = app.getDataBean("scheddisp").getMbo();
		assertEquals(at(11, 0), sched.getDate("schedfinish"));
		event(app, "dialogok", "scheddisp");
		event(app, "SAVE", null);
		// value returns the column as text, so these checks read what SAVE wrote to the database
		// rather than the bean.
		assertEquals("APPR", value("select status from workorder where wonum = '" + wonum + "'"));
		assertEquals("VSA", value("select assetnum from workorder where wonum = '" + wonum + "'"));
		// The timestamp comes back as text in JDBC escape form; Timestamp.valueOf parses it so the
		// instants compare in milliseconds.
		assertEquals(at(8, 0).getTime(), java.sql.Timestamp.valueOf(value("select startdate from plustdispassign where wonum = '" + wonum + "'")).getTime());
		assertEquals(at(11, 0).getTime(), java.sql.Timestamp.valueOf(value("select finishdate from plustdispassign where wonum = '" + wonum + "'")).getTime());
		// The row with operator = 1 holds the driver: 3 hours, labor VSD and craft DRIVER, the
		// hours rendered by the database with four decimals.
		assertEquals("3.0000,VSD,DRIVER", value("select laborhrs || ',' || laborcode || ',' || craft from plustdispassign where wonum = '"
			+ wonum + "' and operator = 1"));
	}

	/** C1: the schedule dialog without a duration is refused, naming the field. */
	@Test
	public void scheduleWithoutDuration() throws Exception
	{
		AppInstance app = open();
		newDispatch(app, "VSA", "VSD", day(12, 8, 0), 3);
		event(app, "SCHEDDISP", null);
		app.openPage("SCHEDDISP");
		// The dialog opened with the dispatch's 3 hours; emptying them leaves only the OK to
		// refuse.
		app.getDataBean("scheddisp").getMbo().setValueNull("estdur");
		try
		{
			event(app, "dialogok", "scheddisp");
			fail("the duration is required");
		}
		catch (MXException e)
		{
			// The refusal is the general required-field error, with the field's name as its first
			// parameter.
			assertEquals("system/null", error(e));
			assertEquals("ESTDUR", e.getParameters()[0]);
		}
	}

	/** Yesterday at the hour and minute. */
	static Date yesterday(int hour, int minute)
	{
		// at is tomorrow, so two days back is yesterday: at(8, 0) minus 172,800,000 ms.
		return new Date(at(hour, minute).getTime() - 2 * 86400000L);
	}

	/** A dispatch of asset and driver scheduled for the day before yesterday's report. */
	static PlusTVSRemote scheduled(AppInstance app, String asset, String driver) throws Exception
	{
		// Defaults to a start yesterday at 08:00 lasting 3 hours.
		return scheduled(app, asset, driver, yesterday(8, 0), 3);
	}

	/**
	 * Takes a dispatch the whole way to scheduled: saved, given a report date and a labor flag,
	 * saved again, scheduled through the dialog's OK, saved and refreshed, so callers get an
	 * approved dispatch that STARTDISP can act on.
	 */
	static PlusTVSRemote scheduled(AppInstance app, String asset, String driver, Date start, double hours) throws Exception
	{
		PlusTVSRemote vs = newDispatch(app, asset, driver, start, hours);
		// The report date is midnight of the day before yesterday, one day before yesterday(0, 0),
		// so it lies before the default start at yesterday 08:00.
		vs.setValue("reportdate", new Date(yesterday(0, 0).getTime() - 86400000L));
		// plustworkassign asks for a labor transaction; the start dialog carries it as workassign
		// and completeDispatch checks the resulting labtrans row.
		vs.setValue("plustworkassign", true);
		event(app, "SAVE", null);
		event(app, "SCHEDDISP", null);
		app.openPage("SCHEDDISP");
		event(app, "dialogok", "scheddisp");
		event(app, "SAVE", null);
		// the list is read again
		event(app, "REFRESHDL", null);
		// The current record is taken from the bean again after the refresh instead of reusing vs.
		return (PlusTVSRemote) app.getAppBean().getMbo();
	}

	/** C2: starting a dispatch puts it in progress and starts its operator. */
	@Test
	public void startDispatch() throws Exception
	{
		AppInstance app = open();
		PlusTVSRemote vs = scheduled(app, "VSB", "VSE");
		String wonum = vs.getString("wonum");
		event(app, "STARTDISP", null);
		app.openPage("STARTDISP");
		MboRemote start = app.getDataBean("startdisp").getMbo();
		try
		{
			// An actual start tomorrow at 09:00 lies in the future and is refused as soon as the
			// field is set, before the dialog's OK.
			start.setValue("actstart", at(9, 0));
			fail("a start in the future");
		}
		catch (MXException e)
		{
			assertEquals("ActualNotFuture", e.getErrorKey());
		}
		// Yesterday 08:00 matches the scheduled start and lies in the past.
		start.setValue("actstart", yesterday(8, 0));
		event(app, "dialogok", "startdisp");
		event(app, "SAVE", null);
		assertEquals("INPRG", value("select status from workorder where wonum = '" + wonum + "'"));
		// The operator assignment moves to STARTED together with the work order's INPRG.
		assertEquals("STARTED", value("select status from plustdispassign where wonum = '" + wonum + "' and operator = 1"));
		// the vehicle is now on the road: no other dispatch may start with it
		AppInstance other = open();
		// A second dispatch for VSB, with driver VSD, yesterday from 14:00 for one hour, in its
		// own app instance.
		scheduled(other, "VSB", "VSD", yesterday(14, 0), 1);
		try
		{
			// The start is refused at the event itself, before any dialog page opens.
			event(other, "STARTDISP", null);
			fail("the vehicle has a dispatch in progress");
		}
		catch (MXException e)
		{
			assertEquals("haveInprgWO", e.getErrorKey());
		}
	}

	/** C2: the driver's assignment on the dispatch that ended before the start is no conflict. */
	@Test
	public void startAfterAnEarlierAssignment() throws Exception
	{
		AppInstance app = open();
		// No vehicle: only driver VSE is booked, yesterday 08:00 to 11:00.
		PlusTVSRemote vs = scheduled(app, null, "VSE");
		// Adding an assignment works because scheduled left the dispatch approved; a waiting one
		// refuses it, as dispatchAssignments shows.
		MboRemote early = vs.getMboSet("PLUSTDISPASSIGN").add();
		early.setValue("laborcode", "VSE");
		// 05:00 to 06:00 ends two hours before the 08:00 start, so the driver is free when the
		// dispatch starts.
		early.setValue("startdate", yesterday(5, 0));
		early.setValue("finishdate", yesterday(6, 0));
		event(app, "SAVE", null);
		event(app, "STARTDISP", null);
		app.openPage("STARTDISP");
		app.getDataBean("startdisp").getMbo().setValue("actstart", yesterday(8, 0));
		event(app, "dialogok", "startdisp");
		event(app, "SAVE", null);
		assertEquals("INPRG", value("select status from workorder where wonum = '" + vs.getString("wonum") + "'"));
	}

	/** C3: completing a dispatch completes the work order and books the driver's labor. */
	@Test
	public void completeDispatch() throws Exception
	{
		AppInstance app = open();
		PlusTVSRemote vs = scheduled(app, "VSA", "VSD");
		String wonum = vs.getString("wonum");
		try
		{
			// The dispatch is approved but not started, so completion is refused.
			event(app, "COMPDISP", null);
			fail("only a dispatch in progress completes");
		}
		catch (MXException e)
		{
			assertEquals("cannotCompDisp", e.getErrorKey());
		}
		event(app, "STARTDISP", null);
		app.openPage("STARTDISP");
		MboRemote start = app.getDataBean("startdisp").getMbo();
		start.setValue("actstart", yesterday(8, 0));
		// the work order asks for a labor transaction (plustworkassign): the start dialog keeps it
		assertTrue(start.getBoolean("workassign"));
		event(app, "dialogok", "startdisp");
		event(app, "SAVE", null);
		event(app, "COMPDISP", null);
		app.openPage("COMPDISP");
		MboRemote comp = app.getDataBean("compdisp").getMbo();
		try
		{
			// 07:00 lies before the 08:00 actual start.
			comp.setValue("actfinish", yesterday(7, 0));
			fail("a finish before the start");
		}
		catch (MXException e)
		{
			assertEquals("StartAfterFinish", e.getErrorKey());
		}
		comp.setValue("actfinish", yesterday(10, 30));
		event(app, "dialogok", "compdisp");
		event(app, "SAVE", null);
		assertEquals("COMP", value("select status from workorder where wonum = '" + wonum + "'"));
		assertEquals("COMPLETE", value("select status from plustdispassign where wonum = '" + wonum + "' and operator = 1"));
		// The labor is timed from actual start to actual finish: 08:00 to 10:30 gives 2.5 regular
		// hours, booked with the driver's default craft.
		assertEquals("2.5000,DRIVER", value("select regularhrs || ',' || craft from labtrans where refwo = '" + wonum + "' and laborcode = 'VSD'"));
	}

	/** The day n days from now at the hour and minute. */
	static Date day(int n, int hour, int minute)
	{
		// at is already day 1, so n − 1 days are added: day(4, 9, 0) is tomorrow plus three days
		// at 09:00, four days from today.
		return new Date(at(hour, minute).getTime() + (n - 1) * 86400000L);
	}

	/** C4: saving a dispatch releases the dispatches its vehicle conflicts with. */
	@Test
	public void saveReleasesConflictingDispatch() throws Exception
	{
		AppInstance app = open();
		// wo2 books VSA on day 4 from 09:00 to 12:00 and is approved.
		PlusTVSRemote wo2 = scheduled(app, "VSA", "VSE", day(4, 9, 0), 3);
		String wonum2 = wo2.getString("wonum");
		assertEquals("APPR", wo2.getString("status"));
		// wo1 wants VSA from 10:00 to 11:00 the same day; its save keeps the vehicle.
		PlusTVSRemote wo1 = newDispatch(app, "VSA", null, day(4, 10, 0), 1);
		assertEquals("VSA", wo1.getString("assetnum"));
		// wo2 drops back to waiting approval, loses its asset and every one of its assignments.
		assertEquals("WAPPR", value("select status from workorder where wonum = '" + wonum2 + "'"));
		assertEquals(null, value("select assetnum from workorder where wonum = '" + wonum2 + "'"));
		assertEquals("0", value("select count(*) from plustdispassign where wonum = '" + wonum2 + "'"));
	}

	/** C5: a dispatch's assignments take their hours from their dates and must not overlap for one driver. */
	@Test
	public void dispatchAssignments() throws Exception
	{
		AppInstance app = open();
		// Day 6, 08:00 to 11:00, with no vehicle or driver, so it stays WAPPR.
		PlusTVSRemote waiting = newDispatch(app, null, null, day(6, 8, 0), 3);
		try
		{
			waiting.getMboSet("PLUSTDISPASSIGN").add();
			fail("only an approved or started dispatch takes drivers");
		}
		catch (MXException e)
		{
			assertEquals("cantAddDriver", e.getErrorKey());
		}
		// An approved dispatch on the same day with VSD as operator.
		PlusTVSRemote vs = scheduled(app, "VSB", "VSD", day(6, 8, 0), 3);
		MboSetRemote assigns = vs.getMboSet("PLUSTDISPASSIGN");
		MboRemote a1 = assigns.add();
		// A new assignment starts ASSIGNED and takes the dispatch's wonum.
		assertEquals("ASSIGNED", a1.getString("status"));
		assertEquals(vs.getString("wonum"), a1.getString("wonum"));
		a1.setValue("laborcode", "VSE");
		a1.setValue("startdate", day(6, 8, 0));
		// 08:00 to 09:30:45; the check of 1.5 hours within 0.0001 means the extra 45 seconds
		// (0.0125 h) are not counted.
		a1.setValue("finishdate", new Date(day(6, 9, 30).getTime() + 45000));
		assertEquals(1.5, a1.getDouble("laborhrs"), 0.0001);
		MboRemote a2 = assigns.add();
		a2.setValue("laborcode", "VSE");
		// 09:00 to 10:00 overlaps the first assignment's 08:00 to 09:30:45 for the same driver.
		a2.setValue("startdate", day(6, 9, 0));
		a2.setValue("finishdate", day(6, 10, 0));
		try
		{
			// The overlap is caught at save, not when the dates are set.
			event(app, "SAVE", null);
			fail("the driver is booked twice");
		}
		catch (MXException e)
		{
			assertEquals("dispAssignDateConflict", e.getErrorKey());
		}
		// 10:00 to 11:00 starts after the first assignment ends, so this save goes through and
		// both rows are stored.
		a2.setValue("startdate", day(6, 10, 0));
		a2.setValue("finishdate", day(6, 11, 0));
		event(app, "SAVE", null);
		assertEquals("2", value("select count(*) from plustdispassign where wonum = '" + vs.getString("wonum") + "' and laborcode = 'VSE'"));
	}

	/** C6: the pool shows only the vehicles with an open work order overlapping the dispatch. */
	@Test
	public void poolShowsConflictingVehicles() throws Exception
	{
		AppInstance app = open();
		// VSB is busy on day 8 from 09:00 to 12:00.
		scheduled(app, "VSB", "VSE", day(8, 9, 0), 3);
		// The current dispatch, 10:00 to 11:00 without a vehicle, overlaps it.
		newDispatch(app, null, null, day(8, 10, 0), 1);
		event(app, "FTSHOWCONF", null);
		MboSetRemote pool = app.getDataBean("pool_resources").getMboSet();
		// Only VSB conflicts, so the conflict filter leaves a single row.
		assertEquals(1, pool.count());
		assertEquals("VSB", pool.getMbo(0).getString("assetnum"));
		event(app, "FTNOCONFRC", null);
		pool = app.getDataBean("pool_resources").getMboSet();
		// getMbo returns null past the last row, which ends the loop; under the other filter VSB
		// must be absent from every row.
		for (int i = 0; pool.getMbo(i) != null; i++)
			assertTrue(!pool.getMbo(i).getString("assetnum").equals("VSB"));
	}

	/** asset.md J15: each vehicle of a dispatch's pool counts the other work orders and dispatches it conflicts with; scheduling asks first. */
	@Test
	public void poolConflictCounts() throws Exception
	{
		AppInstance app = open();
		scheduled(app, "VSB", "VSE", day(10, 9, 0), 3);
		// A plain work order (class WORKORDER) on VSA, day 10 from 09:30 to 12:00, written with
		// timestamps in their JDBC text form.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, assetnum, status, woclass, schedstart, schedfinish) values (7830101,"
			+ " 'VSWO1', 'VSS', 'VSO', 'VSA', 'APPR', 'WORKORDER', '" + new java.sql.Timestamp(day(10, 9, 30).getTime()) + "', '"
			+ new java.sql.Timestamp(day(10, 12, 0).getTime()) + "')");
		// The dispatch, 10:00 to 11:00, overlaps both VSB's dispatch and VSA's work order.
		newDispatch(app, null, null, day(10, 10, 0), 1);
		psdi.webclient.system.beans.DataBean pool = app.getDataBean("pool_resources");
		String vsa = null, vsb = null;
		int vsbRow = -1;
		// Each vehicle's pair is read as work-order conflicts, a bar, then dispatch conflicts.
		for (int i = 0; pool.getMbo(i) != null; i++)
			if (pool.getMbo(i).getString("assetnum").equals("VSA"))
				vsa = pool.getMbo(i).getString("plustvswoconf") + "|" + pool.getMbo(i).getString("plustvswodispconf");
			else if (pool.getMbo(i).getString("assetnum").equals("VSB"))
			{
				vsb = pool.getMbo(i).getString("plustvswoconf") + "|" + pool.getMbo(i).getString("plustvswodispconf");
				vsbRow = i;
			}
		// VSA: the work order, which is no dispatch (PLUSTVR holds only its class); VSB: the other dispatch only
		assertEquals("1|0", vsa);
		assertEquals("0|1", vsb);
		// an asset not read for a dispatch counts nothing
		assertTrue(set(user, "ASSET", "assetnum = 'VSB'").getMbo(0).isNull("plustvswoconf"));

		// With VSB's row current, scheduling checks that vehicle and is refused at the event.
		pool.setCurrentRow(vsbRow);
		try
		{
			event(app, "SCHEDDISP", null);
			fail("the vehicle has a conflict");
		}
		catch (MXException e)
		{
			assertEquals("plustvs/dispatchAssetConflicts", error(e));
			// The parameters are the asset, its status and its conflict count of 1.
			assertEquals("VSB,OPERATING,1", String.join(",", (String[]) e.getParameters()));
		}
	}

	/** The values of the attribute in the bean's rows, in order, comma-joined. */
	static String rows(DataBean bean, String attr) throws Exception
	{
		// An empty bean yields the empty string; getMbo returning null ends the loop.
		StringBuilder b = new StringBuilder();
		for (int i = 0; bean.getMbo(i) != null; i++)
			b.append(i == 0 ? "" : ",").append(bean.getMbo(i).getString(attr));
		return b.toString();
	}

	/** Makes the bean's row whose attribute has the value the current one. */
	static void choose(DataBean bean, String attr, String value) throws Exception
	{
		// No break: if several rows match, the last one becomes current; with no match the current
		// row stays as it was.
		for (int i = 0; bean.getMbo(i) != null; i++)
			if (bean.getMbo(i).getString(attr).equals(value))
				bean.setCurrentRow(i);
	}

	/** The wonum of each row of the dialog's table, the dialog opened then closed. */
	static String dialog(AppInstance app, String page, String beanId) throws Exception
	{
		// The page is opened and closed around the read, so each call starts from a closed page.
		app.openPage(page);
		String wonums = rows(app.getDataBean(beanId), "wonum");
		app.closePage(page);
		return wonums;
	}

	/** C6: the driver list under the chosen vehicle keeps the drivers holding all or any of the dispatch's unmet driver qualifications. */
	@Test
	public void driverListFilteredByQualifications() throws Exception
	{
		AppInstance app = open();
		// A dispatch with vehicle VSA and no driver on day 12.
		String wonum = newDispatch(app, "VSA", null, day(12, 8, 0), 1).getString("wonum");
		// VSD holds VSQ1 and VSQ2, VSE holds only VSQ1; both requirements of the dispatch are
		// marked not met by a driver.
		sql("insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (7830011, 'VSD', 'VSQ1', 'VSO', 'ACTIVE', timestamp '2020-01-01 00:00:00')",
			"insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (7830012, 'VSD', 'VSQ2', 'VSO', 'ACTIVE', timestamp '2020-01-01 00:00:00')",
			"insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (7830013, 'VSE', 'VSQ1', 'VSO', 'ACTIVE', timestamp '2020-01-01 00:00:00')",
			// VSQ1 is the vehicle's operator qualification
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid, fromasset, qualdrivermet) values (7830011, '" + wonum + "', 'VSS', 'VSO', 'VSQ1', 1, 'N')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid, fromasset, qualdrivermet) values (7830012, '" + wonum + "', 'VSS', 'VSO', 'VSQ2', 0, 'N')");
		// Each row is the filter action, whether to include the operator qualification, and the
		// expected driver codes in laborcode order.
		String[][] filters = { { "FULLY", "N", "VSD" }, { "PARTIAL", "N", "VSD,VSE" }, { "FULLY", "Y", "VSD,VSE" } };
		for (String[] f : filters)
		{
			app.openPage("plustfltdrv");
			MboRemote filter = app.getDataBean("plustfltdrv").getMbo();
			filter.setValue("filteraction", f[0]);
			filter.setValue("includeoperqual", f[1].equals("Y"));
			event(app, "dialogok", "plustfltdrv");
			DataBean drivers = app.getDataBean("select_labor_table");
			// Sorting and resetting make the joined list independent of the order the filter
			// returns.
			drivers.getMboSet().setOrderBy("laborcode");
			drivers.reset();
			// The row's action and flag form the assertion message, naming the failing case.
			assertEquals(f[0] + " " + f[1], f[2], rows(drivers, "laborcode"));
		}
	}

	/** C6: the work orders the chosen vehicle conflicts with, and the assignments of the chosen driver (none without a choice). */
	@Test
	public void conflictDetails() throws Exception
	{
		AppInstance app = open();
		// vr is VSB's dispatch on day 14, 09:00 to 12:00, with VSE as operator.
		String vr = scheduled(app, "VSB", "VSE", day(14, 9, 0), 3).getString("wonum");
		// VSWO2 puts vehicle VSA and driver VSD on 09:30 to 12:00 of the same day.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, assetnum, status, woclass, schedstart, schedfinish) values (-7830102,"
			+ " 'VSWO2', 'VSS', 'VSO', 'VSA', 'APPR', 'WORKORDER', '" + new java.sql.Timestamp(day(14, 9, 30).getTime()) + "', '"
			+ new java.sql.Timestamp(day(14, 12, 0).getTime()) + "')",
			"insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, status, startdate, finishdate) values (-7830102, 'VSWO2', 'VSS', 'VSO', 'VSD', 'ASSIGNED', '"
			+ new java.sql.Timestamp(day(14, 9, 30).getTime()) + "', '" + new java.sql.Timestamp(day(14, 12, 0).getTime()) + "')");
		newDispatch(app, null, null, day(14, 10, 0), 1);
		DataBean pool = app.getDataBean("pool_resources");
		// A query for an asset that does not exist empties the pool, so no vehicle is chosen and
		// both dialogs list nothing, giving "|".
		pool.setQbe("assetnum", "=VSNONE");
		pool.reset();
		assertEquals("|", dialog(app, "plustwoconf", "plustwoconf_wo") + "|" + dialog(app, "plustasgnconf", "plustasgnconf_asgn"));
		// An empty QBE value brings the full pool back.
		pool.setQbe("assetnum", "");
		pool.reset();
		choose(pool, "assetnum", "VSA");
		// VSA conflicts only with the plain work order; its dispatch table stays empty.
		assertEquals("VSWO2|", dialog(app, "plustwoconf", "plustwoconf_wo") + "|" + dialog(app, "plustwoconf", "plustwoconf_vr"));
		choose(pool, "assetnum", "VSB");
		// VSB conflicts only with dispatch vr.
		assertEquals("|" + vr, dialog(app, "plustwoconf", "plustwoconf_wo") + "|" + dialog(app, "plustwoconf", "plustwoconf_vr"));
		DataBean drivers = app.getDataBean("select_labor_table");
		choose(drivers, "laborcode", "VSD");
		// VSD is assigned on VSWO2; VSE drives vr.
		assertEquals("VSWO2|", dialog(app, "plustasgnconf", "plustasgnconf_asgn") + "|" + dialog(app, "plustasgnconf", "plustasgnconf_disp"));
		choose(drivers, "laborcode", "VSE");
		assertEquals("|" + vr, dialog(app, "plustasgnconf", "plustasgnconf_asgn") + "|" + dialog(app, "plustasgnconf", "plustasgnconf_disp"));
	}
}
