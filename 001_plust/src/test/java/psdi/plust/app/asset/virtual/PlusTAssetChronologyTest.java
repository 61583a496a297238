/*
 * Tests of an asset's history views in the PLUSTASSET app: the chronology that merges work orders
 * and meter readings, fuel consumption per fluid item, and the list of all charges. Each test
 * inserts its rows with plain SQL through AssetData, opens the asset in a web client session, then
 * reads the set behind a table's data bean. It compares that set against a comma- or space-joined
 * string of record types or totals. Each test uses its own asset numbers (CHR1, FC1, FC2, CHG1),
 * so its counts and orders do not depend on the rows of the others.
 */
package psdi.plust.app.asset.virtual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** asset.md J15: the asset's chronology in the PLUSTASSET app. */
public class PlusTAssetChronologyTest
{
	/**
	 * Joins the recordtype of each row with commas, walking by index until getMbo returns null. An
	 * empty set gives an empty string, so a comparison against a list also catches missing or
	 * extra rows.
	 */
	private static String types(MboSetRemote set) throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; set.getMbo(i) != null; i++)
			b.append(b.length() > 0 ? "," : "").append(set.getMbo(i).getString("recordtype"));
		return b.toString();
	}

	/**
	 * Sets up work order CHRWO1 dated 2024-01-02 and a meter reading dated 2024-01-01 for CHR1 at
	 * AS1. The test then checks the merged order, the meter filter and the details dialog opened
	 * from the work order.
	 */
	@Test
	public void j15ChronologyMergesByDate() throws Exception
	{
		AssetData.newAsset("CHR1", "AS1");
		AssetData.sql("insert into workorder (workorderid, wonum, siteid, orgid, assetnum, status, statusdate, description)"
			+ " values (" + AssetData.id("WORKORDER") + ", 'CHRWO1', 'AS1', 'ASORG1', 'CHR1', 'WAPPR', '2024-01-02 09:00:00', 'Brakes')",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, reading, delta, readingdate)"
			+ " values (" + AssetData.id("METERREADING") + ", 'CHR1', 'AS1', 'ASORG1', 'CHRM', 100, 100, '2024-01-01 09:00:00')");
		SessionContext sc = AssetData.openAsset(AssetData.user(), "CHR1", "AS1");
		// The bean id is the chronology table nested in the history tab. The chron reference taken
		// from it is asserted again after the refresh, so the refresh must rebuild this same set
		// rather than hand out a new one.
		DataBean table = sc.getCurrentApp().getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chronologytab_table");
		MboSetRemote chron = table.getMboSet();
		// merged oldest first, each row added on top: the newest shows first
		assertEquals("WO,METER", types(chron));
		MboRemote wo = chron.getMbo(0);
		// shortdetails is one string of NAME = value pairs for the work order's number,
		// description and status, in that order.
		assertEquals("WONUM = CHRWO1, DESCRIPTION = Brakes, STATUS = WAPPR", wo.getString("shortdetails"));

		DataBean options = sc.getCurrentApp().getDataBean("plustastdt_chronology_options");
		// Setting meterreadings to N on the options record alone is not what the next assertion
		// relies on; the refreshChronology event sent to the options bean rebuilds the table,
		// leaving only the work order row.
		options.getMbo().setValue("meterreadings", "N");
		AssetData.event(sc, "refreshChronology", "plustastdt_chronology_options");
		assertEquals("WO", types(chron));

		// from a work order's asset number the details dialog shows that asset, not its namesake at another site
		AssetData.newAsset("CHR1", "AS2");
		AppInstance woApp = AssetData.open(AssetData.user(), "PLUSTWO");
		woApp.setCurrentTab("main");
		woApp.getAppBean().getMboSet().setWhere("wonum = 'CHRWO1'");
		woApp.getAppBean().reset();
		// The page opens as a click on the main tab's asset field would: a handler bound to
		// assetnum of MAINRECORD becomes the source control of the session's current event before
		// openPage runs.
		ControlHandler field = new ControlHandler("main_assetnum", null);
		field.getProperties().put("datasrc", "MAINRECORD");
		field.getProperties().put("dataattribute", "assetnum");
		WebClientEvent opening = new WebClientEvent("plustastdt", "MAINRECORD", null, AssetData.session(woApp));
		opening.setSourceControl(field);
		AssetData.session(woApp).setCurrentEvent(opening);
		woApp.openPage("plustastdt");
		assertEquals("CHR1", woApp.getDataBean("plustastdt").getMbo().getString("assetnum"));
		// With the namesake at AS2 present, a count above 1 would mean the dialog matched on
		// assetnum alone.
		assertEquals(1, woApp.getDataBean("plustastdt").count());
	}

	/** An issue of the item to the asset, the days before now. */
	private static String issue(String assetnum, String itemnum, int quantity, int days) throws Exception
	{
		// Backdates by days times 86,400,000 ms plus one more second, so days 0 still lands before
		// now; days 45 gives now minus 3,888,001,000 ms. The long literal matters: in int
		// arithmetic, 25 days or more would overflow past 2,147,483,647.
		java.sql.Timestamp at = new java.sql.Timestamp(System.currentTimeMillis() - days * 86400000L - 1000);
		// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss form the SQL literal takes. The callers
		// pass negative quantities, and the table is expected to show them as positive totals.
		return "insert into matusetrans (matusetransid, assetnum, siteid, orgid, itemnum, description, quantity, actualdate) values ("
			+ AssetData.id("MATUSETRANS") + ", '" + assetnum + "', 'AS1', 'ASORG1', '" + itemnum + "', 'Fluid " + itemnum + "', " + quantity + ", '" + at + "')";
	}

	/** The asset's fuel consumption rows in the app: item, then the quantity issued in the last 30 days, the year, the asset's life. */
	private static String fuel(String assetnum) throws Exception
	{
		// Opens the asset in a new session on each call, so the table is built from the rows
		// present at that moment.
		MboSetRemote rows = AssetData.openAsset(AssetData.user(), assetnum, "AS1").getCurrentApp().getDataBean("fuelconsumption_table").getMboSet();
		StringBuilder b = new StringBuilder();
		for (int i = 0; rows.getMbo(i) != null; i++)
			b.append(rows.getMbo(i).getString("itemnum")).append(":").append(rows.getMbo(i).getInt("mtd")).append("/").append(rows.getMbo(i).getInt("ytd"))
				.append("/").append(rows.getMbo(i).getInt("ltd")).append(" ");
		return b.toString().trim();
	}

	/** J15: the asset's fuel consumption, a row per fluid item issued to it. */
	@Test
	public void j15FuelConsumption() throws Exception
	{
		// FCF1 and FCF2 are flagged as fluids (plustfluidind 1) and FCN is not, so FCN's issue of
		// 7 is expected in no row.
		AssetData.newAsset("FC1", "AS1");
		AssetData.newAsset("FC2", "AS1");
		AssetData.sql("insert into item (itemid, itemnum, itemsetid, plustfluidind) values (" + AssetData.id("ITEM") + ", 'FCF1', 'ASSET1', 1)",
			"insert into item (itemid, itemnum, itemsetid, plustfluidind) values (" + AssetData.id("ITEM") + ", 'FCF2', 'ASSET1', 1)",
			"insert into item (itemid, itemnum, itemsetid, plustfluidind) values (" + AssetData.id("ITEM") + ", 'FCN', 'ASSET1', 0)",
			issue("FC1", "FCF1", -10, 0), issue("FC1", "FCF1", -20, 400), issue("FC1", "FCF2", -3, 0), issue("FC1", "FCF2", -4, 45),
			issue("FC1", "FCF2", -5, 800), issue("FC1", "FCN", -7, 0), issue("FC2", "FCF1", -6, 1));
		// The issue 45 days back counts toward the year only while that date is still in the
		// current year. In that case FCF2's ytd is 3 + 4 = 7; otherwise it is just the 3 issued
		// today.
		java.util.Calendar before = java.util.Calendar.getInstance();
		before.add(java.util.Calendar.DATE, -45);
		int ytd = before.get(java.util.Calendar.YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) ? 7 : 3;
		// each row is added on top of the set
		assertEquals("FCF2:3/" + ytd + "/12 FCF1:10/10/30", fuel("FC1"));
		// FC2's single issue of 6 a day ago falls in all three windows, and none of FC1's issues
		// show for it.
		assertEquals("FCF1:6/6/6", fuel("FC2"));
	}

	@Test
	public void j15ChargesOfTheAsset() throws Exception
	{
		// One charge of each kind for CHG1 on four consecutive days: labor of 40 on CHGWO1, an
		// issue of 2 filters costing 12, a service receipt of 90 also on CHGWO1, and a tool charge
		// of 5.
		AssetData.newAsset("CHG1", "AS1");
		AssetData.sql("insert into labtrans (labtransid, assetnum, siteid, orgid, transtype, craft, refwo, linecost, startdate)"
			+ " values (" + AssetData.id("LABTRANS") + ", 'CHG1', 'AS1', 'ASORG1', 'WORK', 'MECH', 'CHGWO1', 40, '2024-01-01 09:00:00')",
			"insert into matusetrans (matusetransid, assetnum, tositeid, siteid, orgid, itemnum, description, quantity, linecost, actualdate)"
			+ " values (" + AssetData.id("MATUSETRANS") + ", 'CHG1', 'AS1', 'AS1', 'ASORG1', 'CHGI1', 'Filter', -2, 12, '2024-01-02 09:00:00')",
			"insert into servrectrans (servrectransid, assetnum, siteid, orgid, itemnum, description, invoicenum, quantity, linecost, refwo, transdate)"
			+ " values (" + AssetData.id("SERVRECTRANS") + ", 'CHG1', 'AS1', 'ASORG1', 'CHGS1', 'Tow', 'CHGINV1', 1, 90, 'CHGWO1', '2024-01-03 09:00:00')",
			"insert into tooltrans (tooltransid, assetnum, siteid, orgid, itemnum, itemsetid, toolqty, linecost, enterdate)"
			+ " values (" + AssetData.id("TOOLTRANS") + ", 'CHG1', 'AS1', 'ASORG1', 'CHGT1', 'ASSET1', 1, 5, '2024-01-04 09:00:00')");
		SessionContext sc = AssetData.openAsset(AssetData.user(), "CHG1", "AS1");
		DataBean table = sc.getCurrentApp().getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_allchargestab_table");
		MboSetRemote charges = table.getMboSet();
		// one list by date, newest first; an issue shows its positive quantity
		assertEquals("TOOLS,SERVICE,MATERIALS,LABOR", types(charges));
		// The total is 40 + 12 + 90 + 5 = 147.
		assertEquals(147.0, charges.sum("linecost"), 0.001);
		// Row 2 is the material issue, stored with quantity -2 and shown as 2.
		assertEquals(2.0, charges.getMbo(2).getDouble("quantity"), 0.001);

		// direct charges only: the labor and the receipt of work order CHGWO1 drop out
		AssetData.bean(sc).setValue(0, "plustdirectchargesonly", "Y", 0L);
		// The same charges reference read before the flag was set is checked, so setting the flag
		// must re-filter that set in place.
		assertEquals("TOOLS,MATERIALS", types(charges));
	}
}
