/*
 * Tests asset meter readings: entry through the METREAD dialog with its capacity warning, the
 * rights and status checks on meter actions, and the rules on references and modified readings.
 * meterWithReading builds each fixture in SQL so that a known last reading, life-to-date and
 * capacity are in place. data adds meter MRA and a user ASMTR whose group holds the METREAD option
 * in PLUSTASSET. That user is interactive, so yes/no questions reach the test as exceptions and
 * are answered with postUserInput before the step is repeated.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J10: entering and checking meter readings. */
public class PlusTMeterReadingTest
{
	/**
	 * Interactive user with the METREAD option, created once in data and used by several tests.
	 */
	private static UserInfo reader;

	@BeforeClass
	public static void data() throws Exception
	{
		AssetData.user();
		AssetData.sql("insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'MRA', 'CONTINUOUS', 'ACTUAL')",
			"insert into maxuser (userid, personid, defsite) values ('ASMTR', 'ASMTR', 'AS1')",
			"insert into groupuser (groupname, userid) values ('ASMTRGRP', 'ASMTR')",
			"insert into applicationauth (groupname, app, optionname) values ('ASMTRGRP', 'PLUSTASSET', 'METREAD')");
		reader = MXServer.getMXServer().getUserInfo("ASMTR");
		reader.setInteractive(true);
	}

	/** An asset with meter MRA (ACTUAL, rollover 99999): one reading of the value at 2024-01-01 08:00. */
	static void meterWithReading(String assetnum, double reading, String capacity) throws Exception
	{
		AssetData.newAsset(assetnum, "AS1");
		// Last reading, life-to-date and the one stored reading all take the same value, so a new
		// reading's delta is measured from it; capacity goes into the SQL as a literal, which is
		// why callers pass it as text.
		AssetData.sql("insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, active, lastreading, lastreadingdate,"
			+ " lifetodate, rollover, plustcapacity, plustmtrstartdt, plustinitltd) values (" + AssetData.id("ASSETMETER") + ", '" + assetnum + "', 'AS1', 'ASORG1', 'MRA',"
			+ " 'ACTUAL', 1, " + reading + ", '2024-01-01 08:00:00', " + reading + ", 99999, " + capacity + ", '2023-01-01', 0)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, readingtype, reading, delta, readingdate, plustltd)"
			+ " values (" + AssetData.id("METERREADING") + ", '" + assetnum + "', 'AS1', 'ASORG1', 'MRA', 'ACTUAL', " + reading + ", " + reading + ", '2024-01-01 08:00:00', "
			+ reading + ")");
	}

	@Test
	public void j10ReadingOverCapacityAsksThenSaves() throws Exception
	{
		meterWithReading("MR1", 1000, "100");
		SessionContext sc = AssetData.openAsset(reader, "MR1", "AS1");
		AssetData.event(sc, "METREAD", null);
		DataBean dialog = sc.getCurrentApp().getDataBean("metread");
		MboRemote meter = dialog.getMbo(0);
		meter.setValue("newreadingdate", new GregorianCalendar(2024, 0, 5, 10, 0).getTime());
		try
		{
			// Last reading 1000 and new 1150 give a delta of 150, above the capacity of 100, so a
			// yes/no question with id limitcheck is raised.
			meter.setValue("newreading", "1150");
			fail("150 is over the capacity");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("limitcheck", e.getId());
			assertEquals("capacityExceedWarning", e.getErrorKey());
		}
		// With Yes posted under limitcheck, setting the same reading again is accepted.
		MXApplicationYesNoCancelException.postUserInput("limitcheck", MXApplicationYesNoCancelException.YES, reader);
		meter.setValue("newreading", "1150");
		AssetData.event(sc, "dialogok", "metread");
		// Stored: reading 1150, delta 150, life-to-date 1000 + 150 = 1150, reference READING, with
		// the asset number as reference id.
		assertEquals("1150|150|1150|READING|MR1", AssetData.value("select cast(reading as int) || '|' || cast(delta as int) || '|' || cast(plustltd as int)"
			+ " || '|' || plustref || '|' || plustrefid from meterreading where assetnum = 'MR1' and readingdate > '2024-01-02'"));
		assertEquals("1150", AssetData.value("select cast(lastreading as int) from assetmeter where assetnum = 'MR1'"));
	}

	@Test
	public void readingRightsAndDecommissionedAsset() throws Exception
	{
		meterWithReading("MR2", 10, "0");
		// This user lacks the METREAD option that reader has, so opening the dialog's bean fails.
		SessionContext sc = AssetData.openAsset(AssetData.user(), "MR2", "AS1");
		AssetData.event(sc, "METREAD", null);
		try
		{
			sc.getCurrentApp().getDataBean("metread");
			fail("the user has no METREAD option");
		}
		catch (RuntimeException e)
		{
			// Runtime exceptions are rethrown, so only the checked application error reaches the
			// cast and the assertion.
			throw e;
		}
		catch (Exception e)
		{
			assertEquals("unauthEnterMtrRdngs", ((MXApplicationException) e).getErrorKey());
		}
		AssetData.sql("update asset set status = 'DECOMMISSIONED' where assetnum = 'MR2'");
		sc = AssetData.openAsset(reader, "MR2", "AS1");
		// Each of the four meter actions is refused on a decommissioned asset, even for the user
		// who holds METREAD.
		for (String action : new String[] { "METREAD", "METHIST", "METRESET", "PLUSTMTRED" })
			try
			{
				AssetData.event(sc, action, null);
				fail(action + " on a decommissioned asset");
			}
			catch (MXApplicationException e)
			{
				assertEquals("decommissionedAsset", e.getErrorKey());
			}
	}

	@Test
	public void referencesModificationsAndTotals() throws Exception
	{
		meterWithReading("MR3", 1000, "0");
		// A change-out record from start reading 0 to end reading 1200, whose interval encloses
		// the stored reading.
		AssetData.sql("insert into plustmtrchng (plustmtrchngid, assetnum, metername, siteid, orgid, change, startreading, startdate, endreading, enddate)"
			+ " values (" + AssetData.id("PLUSTMTRCHNG") + ", 'MR3', 'MRA', 'AS1', 'ASORG1', 0, 0, '2023-12-01', 1200, '2024-02-01')");
		MboRemote asset = AssetData.asset("MR3", "AS1");
		MboRemote meter = asset.getMboSet("ASSETMETER").getMbo(0);
		assertEquals(1000, meter.getDouble("plustltd"), 0);
		try
		{
			// INITIAL READING cannot be chosen as a reference by hand.
			meter.setValue("plustrefnew", "INITIAL READING");
			fail("an initial reading is not entered by hand");
		}
		catch (MXApplicationException e)
		{
			assertEquals("RefNotAllowed", e.getErrorKey());
		}
		MboRemote reading = asset.getMboSet("METERREADINGS").getMbo(0);
		try
		{
			// Changing this reading to 1100 is refused, with the change-out's end reading 1200 as
			// the parameter.
			reading.setValue("modifiedreading", "1100");
			fail("inside a change-out the reading stays above its end reading");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CannotExceedMeterChangeOutReading", e.getErrorKey());
			assertEquals("1200", e.getParameters()[0]);
		}
		meterWithReading("MR4", 10, "0");
		reading = AssetData.asset("MR4", "AS1").getMboSet("METERREADINGS").getMbo(0);
		try
		{
			// A modified delta cannot be negative.
			reading.setValue("modifieddelta", "-5");
			fail("a delta is not negative");
		}
		catch (MXApplicationException e)
		{
			assertEquals("deltanegative", e.getErrorKey());
		}
	}

	/** A reading modified twice moves its life-to-date once, from the stored value. */
	@Test
	public void modifiedTwiceCountsOnce() throws Exception
	{
		meterWithReading("MR5", 1000, "0");
		MboRemote reading = AssetData.asset("MR5", "AS1").getMboSet("METERREADINGS").getMbo(0);
		reading.setValue("modifiedreading", "1100");
		reading.setValue("modifiedreading", "1150");
		// 1150 is the stored 1000 plus the 150 difference from the stored reading; the earlier
		// edit to 1100 adds nothing of its own.
		assertEquals(1150, reading.getDouble("plustltd"), 0);
	}
}
