/*
 * Exercises asset depreciation schedules end to end. It covers the PLUSTASSET dialog path, which
 * previews a schedule and stores it only on OK, and recalculation from a marked row of the stored
 * schedule. It also calls the schedule set's generateDepSchedule directly. Expected results are
 * compared as compact strings: rows builds them from the plustdepschedule table and preview builds
 * them from the preview set, so one assertion checks a whole schedule. The tests also check the
 * derived current value and repair-limit amount against schedule rows inserted by SQL, and the
 * yes/no/cancel question raised when a stored schedule would be replaced.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.GregorianCalendar;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J7: generating, previewing and accepting a depreciation schedule in the PLUSTASSET app; J8: current value and repair limit. */
public class PlusTDepScheduleTest
{
	/**
	 * Reads the stored schedule of one asset from the database in period order and renders each
	 * row as (period,month-day,amount,total,value), with amounts read as int; an asset with no
	 * stored rows gives the empty string.
	 */
	private static String rows(String assetnum) throws Exception
	{
		StringBuilder b = new StringBuilder();
		java.sql.Statement st = psdi.server.MXServer.getMXServer().getConnection().createStatement();
		java.sql.ResultSet rs = st.executeQuery("select periodnum, formatdatetime(depreciationdate, 'MM-dd'), depreciationamt, totaldep, currentassetvalue"
			+ " from plustdepschedule where assetnum = '" + assetnum + "' order by periodnum");
		while (rs.next())
			b.append("(").append(rs.getInt(1)).append(",").append(rs.getString(2)).append(",").append(rs.getInt(3)).append(",")
				.append(rs.getInt(4)).append(",").append(rs.getInt(5)).append(")");
		st.close();
		return b.toString();
	}

	@Test
	public void j7GeneratePreviewAccept() throws Exception
	{
		AssetData.newAsset("DEP1", "AS1");
		SessionContext sc = AssetData.openAsset(AssetData.user(), "DEP1", "AS1");
		AppBean bean = AssetData.bean(sc);
		AssetData.event(sc, "PLUSTSTDEP", null);
		sc.getCurrentApp().openPage("pluststdep");
		MboRemote a = bean.getMbo();
		a.setValue("plustdepmethod", "SL");
		a.setValue("plustdepperiodtype", "DATE");
		a.setValue("plustdepcost", "1000");
		a.setValue("plustdepsalvageamt", "100");
		a.setValue("plustdepexplifeuom", "MONTH");
		a.setValue("plustdepstartdate", new GregorianCalendar(2020, 0, 1).getTime());
		// Straight line over three monthly periods: (1000 cost - 100 salvage) / 3 = 300 per
		// period, so the value falls 1000, 700, 400, 100.
		a.setValue("plustdepperiodsdate", "3");
		// Setting the date-based period count also fills plustdepperiods, as the assertion shows.
		assertEquals(3, a.getInt("plustdepperiods"));
		AssetData.event(sc, "DODEPSCHEDREFRESH", "pluststdep_generate");
		// Refresh builds only the preview: four rows, period 0 holding the starting value plus the
		// three periods, while the stored table stays empty until OK.
		assertEquals(4, a.getMboSet("PLUSTDEPPREVIEW").count());
		assertEquals("", rows("DEP1"));

		AssetData.event(sc, "DOOK", "pluststdep_generate");
		// OK writes the previewed rows; totaldep grows by 300 per period and the last value equals
		// the salvage amount of 100.
		assertEquals("(0,01-01,0,0,1000)(1,02-01,300,300,700)(2,03-01,300,600,400)(3,04-01,300,900,100)", rows("DEP1"));
		assertEquals("DepSchedSuccess", ((psdi.util.MXException) sc.getWarnings().get(0)).getErrorKey());

		// recalculated from period 2 on: the accepted schedule replaces the rows after it
		sc = AssetData.openAsset(AssetData.user(), "DEP1", "AS1");
		AssetData.event(sc, "PLUSTSTDEP", null);
		sc.getCurrentApp().openPage("pluststdep");
		// The row at index 2 of the current schedule table is marked as the recalculation point
		// before refresh and OK are sent again.
		sc.getCurrentApp().getDataBean("current_depr_sched_table").getMboSet().getMbo(2).setValue("recalcpoint", true);
		AssetData.event(sc, "DODEPSCHEDREFRESH", "pluststdep_generate");
		AssetData.event(sc, "DOOK", "pluststdep_generate");
		// Periods 0 and 1 stay as they were; the new run starts at period 2 from the 700 left
		// after period 1 and spreads 700 - 100 = 600 over three periods, 200 each, ending again at
		// 100.
		assertEquals("(0,01-01,0,0,1000)(1,02-01,300,300,700)(2,02-02,0,300,700)(3,03-02,200,500,500)(4,04-02,200,700,300)(5,05-02,200,900,100)", rows("DEP1"));

		a = AssetData.bean(AssetData.openAsset(AssetData.user(), "DEP1", "AS1")).getMbo();
		// The flags 11L combine the Maximo access flags that skip validation, access check and
		// action, so clearing the cost is not stopped here and the missing cost is caught only by
		// canGenerateDepreciationSchedule.
		a.setValue("plustdepcost", "", 11L);
		try
		{
			((PlusTAssetRemote) a).canGenerateDepreciationSchedule();
			fail("cost is needed");
		}
		catch (MXApplicationException e)
		{
			// The error key "null" is the required-value message; its first parameter names the
			// missing field as Cost.
			assertEquals("null", e.getErrorKey());
			assertEquals("Cost", e.getParameters()[0]);
		}
	}

	@Test
	public void j8CurrentValueAndRepairLimit() throws Exception
	{
		// Purchase price 5000 and a 15 percent repair limit; the schedule rows below carry values
		// 2500, 2000 and 1500, the last dated far in the future.
		AssetData.newAsset("CUR1", "AS1", "plustdepperiodtype", "DATE", "plustrepairlimit", "15", "purchaseprice", "5000");
		AssetData.sql("insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, depreciationdate, depreciationamt, currentassetvalue)"
			+ " values (" + AssetData.id("PLUSTDEPSCHEDULE") + ", 'CUR1', 'AS1', 'ASORG1', 1, '2020-02-01', 500, 2500)",
			"insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, depreciationdate, depreciationamt, currentassetvalue)"
			+ " values (" + AssetData.id("PLUSTDEPSCHEDULE") + ", 'CUR1', 'AS1', 'ASORG1', 2, '2020-03-01', 500, 2000)",
			"insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, depreciationdate, depreciationamt, currentassetvalue)"
			+ " values (" + AssetData.id("PLUSTDEPSCHEDULE") + ", 'CUR1', 'AS1', 'ASORG1', 3, '2999-01-01', 500, 1500)");
		MboRemote a = AssetData.asset("CUR1", "AS1");
		// The current value is that of the latest period already reached, 2000; the future
		// period's 1500 is not used yet.
		assertEquals(2000, a.getDouble("plustcurrentvalue"), 0);
		// The amount is the percentage of the current value: 15% of 2000 = 300, and after the
		// change 10% gives 200.
		assertEquals(300, a.getDouble("plustrepairlimitamt"), 0);
		a.setValue("plustrepairlimit", "10");
		assertEquals(200, a.getDouble("plustrepairlimitamt"), 0);
		try
		{
			// A limit above 100 is refused, since it is read as a percentage.
			a.setValue("plustrepairlimit", "101");
			fail("a limit is a percentage");
		}
		catch (MXApplicationException e)
		{
			assertEquals("invalidRepairLimit", e.getErrorKey());
		}

		// from a work order reported before the first period: the value before depreciation began
		AssetData.sql("insert into workorder (workorderid, wonum, siteid, orgid, assetnum, reportdate) values (" + AssetData.id("WORKORDER") + ", 'CURWO1', 'AS1', 'ASORG1', 'CUR1', '2020-01-15')");
		psdi.mbo.MboSetRemote wos = psdi.server.MXServer.getMXServer().getMboSet("WORKORDER", AssetData.user());
		wos.setWhere("wonum = 'CURWO1'");
		// The asset reached through the work order is valued at the work order's report date
		// rather than today.
		MboRemote fromWo = wos.getMbo(0).getMboSet("ASSET").getMbo(0);
		// Reported before period 1, so the value is period 1's 2500 plus its own 500 depreciation:
		// 3000.
		assertEquals(3000, fromWo.getDouble("plustcurrentvalue"), 0);

		// no schedule: the purchase price
		assertEquals(750, AssetData.newAsset("CUR2", "AS1", "plustrepairlimit", "15", "purchaseprice", "5000").getDouble("plustrepairlimitamt"), 0);
	}

	/**
	 * Regenerates an asset's preview and renders each row as key:amount, where the key is the
	 * meter life-to-date when meter is true and the year-month of the depreciation date otherwise;
	 * reset runs first so a call shows one schedule.
	 */
	private static String preview(MboRemote asset, boolean meter) throws Exception
	{
		PlusTDepScheduleSetRemote p = (PlusTDepScheduleSetRemote) asset.getMboSet("PLUSTDEPPREVIEW");
		p.reset();
		p.generateDepSchedule(asset, true);
		StringBuilder b = new StringBuilder();
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yy-MM");
		// The loop stops at the first null from getMbo, so it walks the whole set without reading
		// a count.
		for (int i = 0; p.getMbo(i) != null; i++)
			b.append(meter ? String.valueOf(p.getMbo(i).getInt("meterltd")) : f.format(p.getMbo(i).getDate("depreciationdate"))).append(":")
				.append(String.format("%.1f", p.getMbo(i).getDouble("depreciationamt"))).append(" ");
		return b.toString().trim();
	}

	@Test
	public void decliningBalanceMeterPeriodsAndReplacing() throws Exception
	{
		MboRemote a = AssetData.newAsset("DEP2", "AS1");
		a.setValue("plustdepmethod", "DDB");
		a.setValue("plustdepperiodtype", "DATE");
		a.setValue("plustdepcost", "1000");
		a.setValue("plustdepsalvageamt", "100");
		a.setValue("plustdepexplifeuom", "QTR");
		a.setValue("plustdepstartdate", new GregorianCalendar(2020, 0, 1).getTime());
		// Double declining balance over five quarters takes 2/5 = 0.4 of the remaining value: 1000
		// -> 400, 600 -> 240, 360 -> 144, 216 -> 86.4; the last period takes only 29.6, which
		// brings the value to the 100 salvage.
		a.setValue("plustdepperiodsdate", "5");
		assertEquals("20-01:0.0 20-04:400.0 20-07:240.0 20-10:144.0 21-01:86.4 21-04:29.6", preview(a, false));

		AssetData.sql("insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, avgcalcmethod) values (" + AssetData.id("ASSETMETER")
			+ ", 'DEP2', 'AS1', 'ASORG1', 'DEPM', 'ALL')");
		a.setValue("plustdepmethod", "SL");
		// Switching to meter periods empties the start date and makes it read-only.
		a.setValue("plustdepperiodtype", "METER");
		assertTrue(a.isNull("plustdepstartdate") && a.getMboValue("plustdepstartdate").isReadOnly());
		try
		{
			// DEPM was inserted for this asset with an average calculation method; NODEPM matches
			// no meter of the asset and is refused.
			a.setValue("plustdepmeter", "NODEPM");
			fail("a meter of the asset with an average calculation");
		}
		catch (MXApplicationException e)
		{
			assertEquals("notvalid", e.getErrorKey());
		}
		a.setValue("plustdepmeter", "DEPM");
		a.setValue("plustdepexplife", "1000");
		a.setValue("plustdepperiodsmeter", "3");
		// Life 1000 in three periods steps the meter by 333, and each period takes (1000 - 100) /
		// 3 = 300, the salvage of 100 still being set from before.
		assertEquals("0:0.0 333:300.0 666:300.0 999:300.0", preview(a, true));
		try
		{
			// A life of zero is refused; it must be one or more.
			a.setValue("plustdepexplife", "0");
			fail("a life is one or more");
		}
		catch (MXApplicationException e)
		{
			assertEquals("lifeInvalid", e.getErrorKey());
		}
		try
		{
			// A salvage equal to the cost is refused; it must stay below it.
			a.setValue("plustdepsalvageamt", "1000");
			fail("the salvage is below the cost");
		}
		catch (MXApplicationException e)
		{
			assertEquals("SalvAmtLessThanDepCost", e.getErrorKey());
		}

		// with a schedule in place and no recalculation point, the user decides whether it is replaced
		a.getThisMboSet().save();
		AssetData.sql("insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, meterltd, depreciationamt, currentassetvalue)"
			+ " values (" + AssetData.id("PLUSTDEPSCHEDULE") + ", 'DEP2', 'AS1', 'ASORG1', 0, 0, 0, 1000)");
		psdi.security.UserInfo ui = psdi.server.MXServer.getMXServer().getUserInfo("ASUSER");
		// The replace question below reaches this interactive user as an
		// MXApplicationYesNoCancelException.
		ui.setInteractive(true);
		psdi.mbo.MboSetRemote assets = psdi.server.MXServer.getMXServer().getMboSet("ASSET", ui);
		assets.setWhere("assetnum = 'DEP2'");
		MboRemote b = assets.getMbo(0);
		PlusTDepScheduleSetRemote p = (PlusTDepScheduleSetRemote) b.getMboSet("PLUSTDEPPREVIEW");
		// The key under which the answer to the replace question is posted.
		String key = "PlusTDepScheduleSet.handleCurrentDepSchedule()";
		try
		{
			p.generateDepSchedule(b, false);
			fail("replace the schedule?");
		}
		catch (psdi.util.MXApplicationYesNoCancelException e)
		{
			assertEquals("replaceDepSched", e.getErrorKey());
		}
		// With No posted, generation returns false and leaves the preview empty, so the stored
		// schedule is not replaced.
		psdi.util.MXApplicationYesNoCancelException.postUserInput(key, psdi.util.MXApplicationYesNoCancelException.NO, ui);
		assertFalse(p.generateDepSchedule(b, false));
		assertEquals(0, p.count());
	}

	/** Cancel at the replace question backs out: the current schedule stays and none is generated. */
	@Test
	public void cancelKeepsTheCurrentSchedule() throws Exception
	{
		// Meter-based straight line plus a stored period 0 row, so generation meets an existing
		// schedule.
		AssetData.newAsset("DEP3", "AS1", "plustdepmethod", "SL", "plustdepperiodtype", "METER", "plustdepcost", "1000", "plustdepexplife", "1000",
			"plustdepperiods", "3");
		AssetData.sql("insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, meterltd, depreciationamt, currentassetvalue)"
			+ " values (" + AssetData.id("PLUSTDEPSCHEDULE") + ", 'DEP3', 'AS1', 'ASORG1', 0, 0, 0, 1000)");
		psdi.security.UserInfo ui = psdi.server.MXServer.getMXServer().getUserInfo("ASUSER");
		ui.setInteractive(true);
		MboRemote b = AssetData.set(ui, "ASSET", "assetnum = 'DEP3'").getMbo(0);
		// Cancel is posted before generating, so the question is answered at once instead of being
		// raised.
		psdi.util.MXApplicationYesNoCancelException.postUserInput("PlusTDepScheduleSet.handleCurrentDepSchedule()",
			psdi.util.MXApplicationYesNoCancelException.CANCEL, ui);
		PlusTDepScheduleSetRemote p = (PlusTDepScheduleSetRemote) b.getMboSet("PLUSTDEPPREVIEW");
		assertFalse(p.generateDepSchedule(b, false));
		assertEquals(0, p.count());
	}
}
