/*
 * Tests importing staged meter readings from PLUSTMTRIMP rows, both through the asset app's dialog
 * and through impMtrRdngs on a set. stage writes a pending row (imported 0) for meter MIR, and
 * pending reads the pending rows of site AS2 ordered by asset, meter and date. A row that fails
 * keeps imported 0 and gets a failure type and reason, which result reads back. A row that passes
 * is set to 1 and creates a meter reading. The checks cover sequence, date format, unknown assets,
 * aliases, asset status, duplicates and per-site totals.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J11: importing staged meter readings from the PLUSTASSET app. */
public class PlusTMtrImpTest
{
	/**
	 * Stages a reading on site AS1.
	 */
	private static void stage(String assetnum, String date, String reading) throws Exception
	{
		stage(assetnum, date, reading, "AS1");
	}

	private static void stage(String assetnum, String date, String reading, String site) throws Exception
	{
		// Date and reading go in as text, so a badly formed date reaches the import unchanged.
		AssetData.sql("insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, meterreadingdate, reading, meterreason, imported)"
			+ " values (" + AssetData.id("PLUSTMTRIMP") + ", 'ASORG1', '" + site + "', '" + assetnum + "', 'MIR', '" + date + "', '" + reading
			+ "', 'READING', 0)");
	}

	/** Asset with meter MIR (ACTUAL, started 2023-01-01), no readings yet. */
	private static MboRemote meteredAsset(String assetnum) throws Exception
	{
		// Assets for these tests live on site AS2, apart from the AS1 rows of the dialog test.
		MboRemote a = AssetData.newAsset(assetnum, "AS2");
		AssetData.sql("insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, active, lifetodate, rollover, plustmtrstartdt,"
			+ " plustinitltd) values (" + AssetData.id("ASSETMETER") + ", '" + assetnum + "', 'AS2', 'ASORG1', 'MIR', 'ACTUAL', 1, 0, 99999, '2023-01-01', 0)");
		return a;
	}

	private static PlusTMtrImpSetRemote pending(String where) throws Exception
	{
		PlusTMtrImpSetRemote set = (PlusTMtrImpSetRemote) psdi.server.MXServer.getMXServer().getMboSet("PLUSTMTRIMP", AssetData.user());
		// Only pending rows of AS2 are taken; where narrows them further.
		set.setWhere("imported = 0 and siteid = 'AS2' and " + where);
		// Ordering by asset, meter and date makes the readings of one meter come oldest first.
		set.setOrderBy("assetnum asc, metername asc, meterreadingdate asc");
		// reset runs the query with the new where clause and order.
		set.reset();
		return set;
	}

	private static String result(String assetnum, String date) throws Exception
	{
		// Returns failuretype|failurereason|imported for the staged row with that asset and date
		// string.
		return AssetData.value("select failuretype || '|' || failurereason || '|' || imported from plustmtrimp where assetnum = '" + assetnum
			+ "' and meterreadingdate = '" + date + "'");
	}

	@Test
	public void j11ImportOutOfSequenceAndGoodRows() throws Exception
	{
		AssetData.newAsset("MI1", "AS1");
		AssetData.sql("insert into meter (meterid, metername, metertype, readingtype) values (" + AssetData.id("METER") + ", 'MIR', 'CONTINUOUS', 'ACTUAL')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, active, lastreading, lastreadingdate, lifetodate,"
			+ " rollover, plustmtrstartdt, plustinitltd) values (" + AssetData.id("ASSETMETER") + ", 'MI1', 'AS1', 'ASORG1', 'MIR', 'ACTUAL', 1, 510,"
			+ " '2024-01-06 10:00:00', 510, 99999, '2023-01-01', 0)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, readingtype, reading, delta, readingdate, plustltd)"
			+ " values (" + AssetData.id("METERREADING") + ", 'MI1', 'AS1', 'ASORG1', 'MIR', 'ACTUAL', 500, 500, '2024-01-04 10:00:00', 500)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, readingtype, reading, delta, readingdate, plustltd)"
			+ " values (" + AssetData.id("METERREADING") + ", 'MI1', 'AS1', 'ASORG1', 'MIR', 'ACTUAL', 510, 10, '2024-01-06 10:00:00', 510)");
		// 520 falls between the stored 500 and 510 readings, so it is out of sequence.
		stage("MI1", "2024/01/05 10:00:00", "520");
		// The only valid row: dated after the last reading of 510.
		stage("MI1", "2024/01/07 10:00:00", "530");
		// The dotted date form is rejected as an invalid date format.
		stage("MI1", "07.01.2024", "540");
		// MINONE matches no asset.
		stage("MINONE", "2024/01/07 10:00:00", "1");

		SessionContext sc = AssetData.openAsset(AssetData.user(), "MI1", "AS1");
		AssetData.event(sc, "PLUSTMTRIMP", null);
		DataBean dialog = sc.getCurrentApp().getDataBean("plustmtrimp");
		AssetData.event(sc, "importReadings", "plustmtrimp");
		MboRemote totals = dialog.getMbo();
		// Totals: four processed, one imported, three failed, no warnings.
		assertEquals("4|1|3|0", totals.getString("totalimp") + "|" + totals.getString("totalsuccess") + "|" + totals.getString("totalerror") + "|"
			+ totals.getString("totalwarn"));

		assertEquals("Error|Out of Sequence|0", result("MI1", "2024/01/05 10:00:00"));
		assertEquals("1", AssetData.value("select imported from plustmtrimp where assetnum = 'MI1' and meterreadingdate = '2024/01/07 10:00:00'"));
		assertEquals("Error|mtrImpInvalidDateFormat|0", result("MI1", "07.01.2024"));
		assertEquals("Error|Asset Exception|0", result("MINONE", "2024/01/07 10:00:00"));
		// Imported reading: 530, delta 530 - 510 = 20, life-to-date 510 + 20 = 530, reference
		// READING with reference id IMPORT.
		assertEquals("530|20|530|READING|IMPORT", AssetData.value("select cast(reading as int) || '|' || cast(delta as int) || '|'"
			+ " || cast(plustltd as int) || '|' || plustref || '|' || plustrefid from meterreading where assetnum = 'MI1' and reading = 530"));
		assertEquals("530", AssetData.value("select cast(lastreading as int) from assetmeter where assetnum = 'MI1'"));

		// the site's counts of its staged readings: all, imported, failed; none staged -> 0
		psdi.mbo.MboSetRemote sites = AssetData.set(AssetData.user(), "SITE", "siteid in ('AS1', 'AS3')");
		sites.setOrderBy("siteid");
		StringBuilder counts = new StringBuilder();
		for (MboRemote site = sites.moveFirst(); site != null; site = sites.moveNext())
			counts.append(site.getString("plustmtrtotalimp") + "|" + site.getString("plustmtrtotalsuc") + "|" + site.getString("plustmtrtotalfail") + ";");
		assertEquals("4|1|3;0|0|0;", counts.toString());
	}

	@Test
	public void aliasesInactiveAssetsAndDuplicates() throws Exception
	{
		MboRemote a = meteredAsset("MI2");
		// TRK-9 becomes an alias of MI2, saved so that the import can look it up.
		a.getMboSet("PLUSTNONIDENTITYALIASES").add().setValue("alias", "TRK-9");
		a.getThisMboSet().save();
		MboRemote d = meteredAsset("MI3");
		// MI3 is decommissioned with flags 11L, so its rows should fail.
		d.setValue("status", "DECOMMISSIONED", 11L);
		d.getThisMboSet().save();
		stage("TRK-9", "2024/03/01 10:00:00", "40", "AS2");
		stage("MI3", "2024/03/01 10:00:00", "40", "AS2");
		PlusTMtrImpSetRemote set = pending("assetnum in ('TRK-9', 'MI3')");
		set.impMtrRdngs(set, false);
		// One error, from MI3's row; the TRK-9 row resolves to MI2.
		assertEquals(1, set.getImportErrors());
		// The imported row's asset number is rewritten to MI2, with TRK-9 kept in its alias
		// column.
		assertEquals("1|MI2", AssetData.value("select imported || '|' || assetnum from plustmtrimp where alias = 'TRK-9'"));
		assertEquals("40", AssetData.value("select cast(reading as int) from meterreading where assetnum = 'MI2'"));
		// A row for the decommissioned asset fails with reason Alias Exception.
		assertEquals("Error|Alias Exception|0", result("MI3", "2024/03/01 10:00:00"));

		// the same value again the same day is a duplicate
		stage("MI2", "2024/03/01 18:00:00", "40", "AS2");
		// The staged row repeats value 40 later on the same day as the imported reading, so it is
		// a duplicate.
		set = pending("assetnum = 'MI2'");
		set.impMtrRdngs(set, false);
		assertEquals("Error|Duplicate Reading|0", result("MI2", "2024/03/01 18:00:00"));

		// a row keyed in with an alias for its asset number is taken as it is and resolved by the import
		set = pending("assetnum = 'TRK-9'");
		// A pending row added through the set, not by SQL, with an alias in the asset number
		// field.
		MboRemote keyed = set.add();
		keyed.setValue("assetnum", "TRK-9");
		keyed.setValue("siteid", "AS2", 11L);
		keyed.setValue("orgid", "ASORG1", 11L);
		keyed.setValue("metername", "MIR");
		keyed.setValue("meterreadingdate", "2024/03/02 10:00:00");
		keyed.setValue("reading", "45");
		keyed.setValue("imported", "0");
		// Saving accepts TRK-9 as the asset number without resolving it.
		set.save();
		set = pending("assetnum = 'TRK-9'");
		set.impMtrRdngs(set, false);
		// The import then resolves it to MI2, as it does for a staged alias.
		assertEquals("1|MI2", AssetData.value("select imported || '|' || assetnum from plustmtrimp where meterreadingdate = '2024/03/02 10:00:00'"));
	}
}
