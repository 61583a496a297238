/*
 * Tests setting up an asset's meters. The checks cover field defaults and read-only rules by
 * reading type, the rollover limit and duplicate meters. They also cover the meter history table,
 * rolldown under a parent with an ACTUAL meter, meter groups, and the prompt before a second
 * primary meter replaces the first. Meter definitions are inserted once per class and shared by
 * all tests; each test works on its own asset numbers.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J9: setting up the meters of an asset. */
public class PlusTAssetMeterTest
{
	@BeforeClass
	public static void meters() throws Exception
	{
		// user() runs first so that the fixture's organizations, sites and user exist before the
		// meter rows and the assets built on them. The ids come from the server's own counters, so
		// they do not collide with rows the app adds later. AMGRP holds two meters, AMA and AMG.
		AssetData.user();
		AssetData.sql("insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'AMD', 'CONTINUOUS', 'DELTA')",
			"insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'AMA', 'CONTINUOUS', 'ACTUAL')",
			"insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'AMG', 'GAUGE', 'ACTUAL')",
			"insert into metergroup (metergroupid, groupname) values (" + AssetData.id("METERGROUP") + ", 'AMGRP')",
			"insert into meteringroup (meteringroupid, groupname, metername, sequence) values (" + AssetData.id("METERINGROUP") + ", 'AMGRP', 'AMA', 1)",
			"insert into meteringroup (meteringroupid, groupname, metername, sequence) values (" + AssetData.id("METERINGROUP") + ", 'AMGRP', 'AMG', 2)");
	}

	@Test
	public void j9NewMeterByReadingType() throws Exception
	{
		MboRemote a = AssetData.newAsset("AMT1", "AS1");
		MboSetRemote meters = a.getMboSet("ASSETMETER");
		MboRemote delta = meters.add();
		delta.setValue("metername", "AMD");
		delta.setValue("readingtype", "DELTA");
		// A DELTA meter gets zero initial values and editable capacity; rollover is empty and
		// locked.
		assertEquals(0, delta.getDouble("plustinitltd"), 0);
		assertEquals(0, delta.getDouble("plustinitrdng"), 0);
		assertTrue(delta.isNull("rollover"));
		assertTrue(delta.getMboValue("rollover").isReadOnly());
		assertFalse(delta.getMboValue("plustcapacity").isReadOnly());
		assertEquals("ASSET", delta.getString("rolldownsource"));

		MboRemote actual = meters.add();
		actual.setValue("metername", "AMA");
		actual.setValue("readingtype", "ACTUAL");
		// For ACTUAL, plustinitrdng stays read-only until a rollover is set, and capacity stays
		// read-only.
		assertTrue(actual.getMboValue("plustinitrdng").isReadOnly());
		assertTrue(actual.getMboValue("plustcapacity").isReadOnly());
		actual.setValue("rollover", "1000");
		assertFalse(actual.getMboValue("plustinitrdng").isReadOnly());
		try
		{
			// 1200 is above the rollover of 1000, so it is refused, with the rollover as the first
			// message parameter.
			actual.setValue("plustinitrdng", "1200");
			fail("above the rollover");
		}
		catch (MXApplicationException e)
		{
			assertEquals("ReadingGreaterThanRollover", e.getErrorKey());
			assertEquals("1000", e.getParameters()[0]);
		}
		try
		{
			// AMD is already in this unsaved set, so the duplicate check covers rows that are not
			// yet saved.
			meters.add().setValue("metername", "AMD");
			fail("one meter of a name per asset");
		}
		catch (MXApplicationException e)
		{
			assertEquals("meter/alreadyOnAsset", e.getErrorGroup() + "/" + e.getErrorKey());
		}
	}

	/** The readings the meter history table shows for the asset's first meter in the app; none for an asset without meters. */
	private static String history(String assetnum) throws Exception
	{
		// A new app session is opened for each asset, so the table reflects only that asset's
		// meters.
		DataBean table = AssetData.openAsset(AssetData.user(), assetnum, "AS1").getCurrentApp().getDataBean("meterhistory_table");
		MboSetRemote readings = table.getMboSet();
		String r = "";
		// The loop stops when getMbo returns null past the last row. An asset with no readings
		// yields an empty string after trim.
		for (int i = 0; readings.getMbo(i) != null; i++)
			r += readings.getMbo(i).getString("metername") + "=" + readings.getMbo(i).getInt("reading") + " ";
		return r.trim();
	}

	/** J9: the meter history of the asset's meter. */
	@Test
	public void meterHistoryOfTheAssetMeter() throws Exception
	{
		AssetData.newAsset("AMH1", "AS1");
		AssetData.newAsset("AMH2", "AS1");
		AssetData.newAsset("AMH3", "AS1");
		String[][] readings = { { "AMH1", "AMA", "10" }, { "AMH1", "AMA", "20" }, { "AMH2", "AMD", "5" } };
		// The day of readingdate comes from the first digit of the reading (10, 20 and 5 give days
		// 1, 2 and 5), so each reading has its own time. Each reading also stores the same number
		// as its delta.
		for (String[] r : readings)
			AssetData.sql("insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, reading, delta, readingdate) values ("
				+ AssetData.id("METERREADING") + ", '" + r[0] + "', 'AS1', 'ASORG1', '" + r[1] + "', " + r[2] + ", " + r[2] + ", '2024-01-0" + r[2].charAt(0) + " 08:00:00')");
		// Only AMH1 and AMH2 get meters. AMH3 has neither meters nor readings, which is why its
		// history is empty.
		AssetData.sql("insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, active) values (" + AssetData.id("ASSETMETER") + ", 'AMH1', 'AS1', 'ASORG1', 'AMA', 1)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, active) values (" + AssetData.id("ASSETMETER") + ", 'AMH2', 'AS1', 'ASORG1', 'AMD', 1)");
		assertEquals("AMA=10 AMA=20", history("AMH1"));
		assertEquals("AMD=5", history("AMH2"));
		assertEquals("", history("AMH3"));
	}

	@Test
	public void actualParentForbidsRolldownAndGroupAddsMeters() throws Exception
	{
		MboRemote parent = AssetData.newAsset("AMT2", "AS1");
		MboRemote pm = parent.getMboSet("ASSETMETER").add();
		pm.setValue("metername", "AMA");
		pm.setValue("readingtype", "ACTUAL");
		pm.setValue("rollover", "99999");
		pm.setValue("plustinitltd", "0");
		pm.setValue("plustinitrdng", "0");
		parent.getThisMboSet().save();

		MboRemote child = AssetData.newAsset("AMT2C", "AS1", "parent", "AMT2");
		MboSetRemote meters = child.getMboSet("ASSETMETER");
		MboRemote m = meters.add();
		m.setValue("metername", "AMA");
		m.setValue("readingtype", "ACTUAL");
		// Because the parent AMT2 has an ACTUAL AMA meter, the child's meter cannot roll down. Its
		// source is forced to NONE and locked.
		assertEquals("NONE", m.getString("rolldownsource"));
		assertTrue(m.getMboValue("rolldownsource").isReadOnly());
		assertFalse(((PlusTAssetMeterRemote) m).canRolldownFromSource());
		MXException[] w = meters.getWarnings();
		// Warnings collect on the set, so the last one is the one from this meter.
		assertEquals("rolldownForbidden", w[w.length - 1].getErrorKey());
		// a meter that is not continuous cannot be the primary one
		MboRemote gauge = meters.add();
		gauge.setValue("metername", "AMG");
		assertTrue(gauge.getMboValue("plustprimeter").isReadOnly());

		// a meter group puts its meters on the asset
		MboRemote grouped = AssetData.newAsset("AMT3", "AS1");
		// Setting the group on the asset adds both of AMGRP's meters, AMA and AMG, giving a count
		// of 2.
		grouped.setValue("groupname", "AMGRP");
		assertEquals(2, grouped.getMboSet("ASSETMETER").count());
	}

	@Test
	public void singlePrimaryMeterAsksFirst() throws Exception
	{
		MboRemote a = AssetData.newAsset("AMT4", "AS1");
		MboSetRemote ms = a.getMboSet("ASSETMETER");
		MboRemote m1 = ms.add();
		m1.setValue("metername", "AMD");
		m1.setValue("plustprimeter", "Y");
		ms.add().setValue("metername", "AMA");
		a.getThisMboSet().save();

		UserInfo ui = MXServer.getMXServer().getUserInfo("ASUSER");
		// Interactive mode makes the primary-meter check ask the user, raising a yes/no/cancel
		// exception instead of deciding on its own.
		ui.setInteractive(true);
		SessionContext sc = AssetData.openAsset(ui, "AMT4", "AS1");
		DataBean table = sc.getCurrentApp().getDataBean("assetmeter_table");
		// Sorted by name, AMA comes before AMD, so row 0 is AMA.
		table.getMboSet().setOrderBy("metername");
		table.reset();
		try
		{
			table.setValue(0, "plustprimeter", "true", 0L);
			fail("AMD is the primary meter already");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("priMeterAlreadyExists", e.getErrorKey());
		}
		// The YES answer is posted under the same key. Repeating the setValue then goes through,
		// and AMD loses the primary flag; the query expects AMA as the single primary meter.
		MXApplicationYesNoCancelException.postUserInput("priMeterAlreadyExists", MXApplicationYesNoCancelException.YES, ui);
		table.setValue(0, "plustprimeter", "true", 0L);
		AssetData.bean(sc).SAVE();
		assertEquals("AMA", AssetData.value("select metername from assetmeter where assetnum = 'AMT4' and plustprimeter = 1"));
	}
}
