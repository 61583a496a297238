package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J11: importing staged meter readings from the PLUSTASSET app. */
public class PlusTMtrImpTest
{
	private static void stage(String assetnum, String date, String reading) throws Exception
	{
		AssetData.sql("insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, meterreadingdate, reading, meterreason, imported)"
			+ " values (" + AssetData.id("PLUSTMTRIMP") + ", 'ASORG1', 'AS1', '" + assetnum + "', 'MIR', '" + date + "', '" + reading + "', 'READING', 0)");
	}

	private static String result(String assetnum, String date) throws Exception
	{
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
		stage("MI1", "2024/01/05 10:00:00", "520");
		stage("MI1", "2024/01/07 10:00:00", "530");
		stage("MI1", "07.01.2024", "540");
		stage("MINONE", "2024/01/07 10:00:00", "1");

		SessionContext sc = AssetData.openAsset(AssetData.user(), "MI1", "AS1");
		AssetData.event(sc, "PLUSTMTRIMP", null);
		DataBean dialog = sc.getCurrentApp().getDataBean("plustmtrimp");
		AssetData.event(sc, "importReadings", "plustmtrimp");
		MboRemote totals = dialog.getMbo();
		assertEquals("4|1|3|0", totals.getString("totalimp") + "|" + totals.getString("totalsuccess") + "|" + totals.getString("totalerror") + "|"
			+ totals.getString("totalwarn"));

		assertEquals("Error|Out of Sequence|0", result("MI1", "2024/01/05 10:00:00"));
		assertEquals("1", AssetData.value("select imported from plustmtrimp where assetnum = 'MI1' and meterreadingdate = '2024/01/07 10:00:00'"));
		assertEquals("Error|mtrImpInvalidDateFormat|0", result("MI1", "07.01.2024"));
		assertEquals("Error|Asset Exception|0", result("MINONE", "2024/01/07 10:00:00"));
		assertEquals("530|20|530|READING|IMPORT", AssetData.value("select cast(reading as int) || '|' || cast(delta as int) || '|'"
			+ " || cast(plustltd as int) || '|' || plustref || '|' || plustrefid from meterreading where assetnum = 'MI1' and reading = 530"));
		assertEquals("530", AssetData.value("select cast(lastreading as int) from assetmeter where assetnum = 'MI1'"));
	}
}
