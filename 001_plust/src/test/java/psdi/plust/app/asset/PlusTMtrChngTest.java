/*
 * Walks through one meter change-out on an asset: the warning, the change record filled in the
 * PLUSTMTRCH dialog, and what is stored on OK. The fixture leaves meter MCR at reading 100 with
 * life-to-date 500 and an open change record 0. The new record therefore becomes change 1. Stored
 * results are read back with SQL, and rows joins the first column of several rows into one string.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J12: changing out the meter of an asset. */
public class PlusTMtrChngTest
{
	@Test
	public void j12MeterChangeOut() throws Exception
	{
		AssetData.newAsset("MC1", "AS1");
		AssetData.sql("insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'MCR', 'CONTINUOUS', 'ACTUAL')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, active, lastreading, lastreadingdate, lifetodate,"
			+ " rollover, plustmtrstartdt, plustinitltd) values (" + AssetData.id("ASSETMETER") + ", 'MC1', 'AS1', 'ASORG1', 'MCR', 'ACTUAL', 1, 100,"
			+ " '2024-01-01 10:00:00', 500, 99999, '2023-01-01', 0)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, readingtype, reading, delta, readingdate, plustltd)"
			+ " values (" + AssetData.id("METERREADING") + ", 'MC1', 'AS1', 'ASORG1', 'MCR', 'ACTUAL', 100, 100, '2024-01-01 10:00:00', 500)",
			"insert into plustmtrchng (plustmtrchngid, assetnum, metername, siteid, orgid, change, startreading, startdate)"
			+ " values (" + AssetData.id("PLUSTMTRCHNG") + ", 'MC1', 'MCR', 'AS1', 'ASORG1', 0, 0, '2023-01-01')");
		UserInfo ui = MXServer.getMXServer().getUserInfo("ASUSER");
		SessionContext sc = AssetData.openAsset(ui, "MC1", "AS1");
		try
		{
			// The first attempt raises the MeterChangeOutWarning question; once Yes is posted
			// under that key, the same event goes through.
			AssetData.event(sc, "PLUSTMTRCH", null);
			fail("the user is warned first");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("MeterChangeOutWarning", e.getErrorKey());
		}
		MXApplicationYesNoCancelException.postUserInput("MeterChangeOutWarning", MXApplicationYesNoCancelException.YES, ui);
		assertEquals(2, AssetData.event(sc, "PLUSTMTRCH", null));
		sc.getCurrentApp().openPage("plustmtrch");
		DataBean dialog = sc.getCurrentApp().getDataBean("plustmtrch");
		MboRemote change = dialog.getMbo();
		change.setValue("metername", "MCR");
		// Choosing the meter numbers the new change 1, one above the open record 0.
		assertEquals(1, change.getInt("change"));
		try
		{
			// An end reading below the last reading of 100 is refused.
			change.setValue("endreading", "90");
			fail("below the last reading");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CantBeLessThan", e.getErrorKey());
		}
		change.setValue("endreading", "120");
		// End reading 120 gives a delta of 120 - 100 = 20 and a life-to-date of 500 + 20 = 520,
		// which the new meter starts from.
		assertEquals("20|520|520", change.getString("enddelta") + "|" + change.getString("endltdt") + "|" + change.getString("startltdt"));
		change.setValue("startreading", "0");
		AssetData.event(sc, "dialogok", "plustmtrch");

		// Two METER CHANGE readings are written: the old meter's end (120, delta 20, life 520) and
		// then the new meter's start (0, delta 0, life 520), so life-to-date carries across the
		// swap.
		assertEquals("120|20|520;0|0|520;", rows("select cast(reading as int) || '|' || cast(coalesce(delta, 0) as int) || '|' || cast(plustltd as int)"
			+ " from meterreading where assetnum = 'MC1' and plustref = 'METER CHANGE' order by readingdate"));
		// Change 0 is closed at 120, change 1 stays open with no end reading, and the asset
		// meter's last reading becomes the new meter's 0.
		assertEquals("120", AssetData.value("select cast(endreading as int) from plustmtrchng where assetnum = 'MC1' and change = 0"));
		assertEquals("1|null", AssetData.value("select change || '|' || coalesce(cast(endreading as varchar), 'null') from plustmtrchng"
			+ " where assetnum = 'MC1' and change = 1"));
		assertEquals("0", AssetData.value("select cast(lastreading as int) from assetmeter where assetnum = 'MC1'"));
	}

	/**
	 * Runs the query and joins the first column of each row, each followed by a semicolon; no rows
	 * gives the empty string.
	 */
	private static String rows(String query) throws Exception
	{
		StringBuilder b = new StringBuilder();
		java.sql.Statement st = MXServer.getMXServer().getConnection().createStatement();
		java.sql.ResultSet rs = st.executeQuery(query);
		while (rs.next())
			b.append(rs.getString(1)).append(";");
		st.close();
		return b.toString();
	}
}
