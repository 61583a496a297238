/*
 * Drives the PLUSTWO work order app and quick reporting (PLUSTQRP) through web client events, and
 * asserts on what comes back. Each test seeds records, either server side through a WORKORDER set
 * that it then saves, or with raw SQL through WOFixture. It then opens an app on a wonum and fires
 * events. Checks cover the event's return value, the current page id, warning or error keys, and
 * database values read back as strings. Tests that change maxvars settings delete them in a
 * finally block, so the next test does not start under that setting.
 */
package psdi.plust.webclient.beans.plustwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.plust.app.workorder.WOFixture;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** The work order app (PLUSTWO) and its dialogs, as the web client calls them. */
public class PlusTWOAppBeanTest
{
	/** J8: the invoice of a selected repair order, made from the work order app. */
	@Test
	public void repairOrderInvoice() throws Exception
	{
		// The work order and its planned repair orders are built as one set for the UI user, so
		// the single wos.save() below commits the parent together with its child rows.
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("glaccount", "6100");
		MboSetRemote repairs = wo.getMboSet("PLUSTPLANREPAIRORDER");
		// Unit cost is 40 * i, so repair 1 costs 40 and repair 2 costs 80. The 80.00 line cost
		// asserted at the end identifies repair 2 as the one invoiced.
		for (int i = 1; i <= 2; i++)
		{
			MboRemote ro = repairs.add();
			ro.setValue("vendor", "WV8");
			ro.setValue("actdesc", "W8 repair " + i);
			ro.setValue("unitcost", 40 * i);
		}
		wos.save();
		String wonum = wo.getString("wonum");

		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		// The new work order has not been approved yet, so PLUSTCRINV must throw
		// repairOrderInvoiceWOStatus before any invoice is created.
		try
		{
			WOFixture.event(app, "PLUSTCRINV", null);
			fail("a work order waiting for approval gets no invoices");
		}
		catch (MXApplicationException e)
		{
			assertEquals("repairOrderInvoiceWOStatus", e.getErrorKey());
		}
		((StatefulMboRemote) app.getAppBean().getMbo()).changeStatus("APPR", null, null);
		// The APPR status change is saved before the invoice event is fired a second time. That
		// second call returns 2 instead of throwing.
		WOFixture.event(app, "SAVE", null);
		assertEquals(2, WOFixture.event(app, "PLUSTCRINV", null));
		app.openPage("plustcrinv");
		DataBean dialog = app.getDataBean("plustcrinv");
		// The dialog lists both repair orders of the work order.
		assertEquals(2, dialog.count());
		try
		{
			// Executing with no row selected must throw CreateInvoiceNoLinesSelected and create
			// nothing.
			WOFixture.event(app, "execute", "plustcrinv");
			fail("no line is selected");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CreateInvoiceNoLinesSelected", e.getErrorKey());
		}
		// Index 1 selects the second listed row. The asserts below expect 'W8 repair 2' to carry
		// an invoice and 'W8 repair 1' not to.
		dialog.select(1);
		WOFixture.event(app, "execute", "plustcrinv");
		assertEquals("InvoicesCreated", WOFixture.warnings(app));
		String invoicenum = WOFixture.value("select invoicenum from plustwpserv where wonum = '" + wonum + "' and actdesc = 'W8 repair 2'");
		// plustrepwo is 1 on the invoice made from the repair order.
		assertEquals("1", WOFixture.value("select plustrepwo from invoice where invoicenum = '" + invoicenum + "'"));
		assertEquals("80.00", WOFixture.value("select linecost from invoiceline where invoicenum = '" + invoicenum + "'"));
		// The query only matches when repair 1 has an invoicenum. The expected "none" therefore
		// means no such row: exactly one of the two repairs was invoiced.
		assertEquals("none", WOFixture.value("select invoicenum from plustwpserv where wonum = '" + wonum + "' and actdesc = 'W8 repair 1' and invoicenum is not null"));
	}

	/** J10: a task without the planned labor its qualification needs stops approval when the setting says ERROR. */
	@Test
	public void qualificationGateOnStatusChange() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		// The gate setting is switched to ERROR before the app opens. The finally block deletes it
		// so later tests run without the gate.
		WOFixture.maxvar("PLUSTQUALWPLABOR", "ERROR");
		try
		{
			AppInstance app = WOFixture.open("PLUSTWO", w[0]);
			WOFixture.event(app, "STATUS", null);
			DataBean status = app.getDataBean("status");
			status.setValue("status", "APPR");
			// Executing the status dialog does not approve the work order. It opens
			// plustwoqualerrors, which lists the one task that lacks qualified planned labor.
			assertEquals(1, WOFixture.event(app, "execute", "status"));
			assertEquals("plustwoqualerrors", app.getCurrentPageId());
			assertEquals(1, app.getDataBean("plustwoqualerrors").count());
			MboRemote wo = app.getAppBean().getMbo();
			// After the failed check, plustallowchgstat is false and read-only and plustplannotmet
			// is true.
			assertFalse(wo.getBoolean("plustallowchgstat"));
			assertTrue(wo.getBoolean("plustplannotmet"));
			assertTrue(wo.getMboValueData("plustallowchgstat").isReadOnly());
			((StatefulMboRemote) wo).changeStatus("APPR", null, null);
			// A direct server-side changeStatus to APPR is also held back, and the status stays
			// WAPPR.
			assertEquals("WAPPR", wo.getString("status"));
		}
		finally
		{
			WOFixture.sql("delete from maxvars where varname = 'PLUSTQUALWPLABOR'");
		}
	}

	/** J12: saving an approved work order whose asset has a maintenance alert shows the alert dialog instead. */
	@Test
	public void maintenanceAlertAndHierarchy() throws Exception
	{
		WOFixture.server();
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9120, 9120, 'WA12', 'WOS', 'WOO', 'OPERATING')");
		// The maintenance alert setting is enabled before the work orders are built. The alert
		// check below runs on an approved work order with plustmalert set.
		WOFixture.maxvar("PLUSTMAWOSTATAPPR", "1");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		// The parent is saved first so it has a wonum that the child can reference.
		MboRemote parent = wos.add();
		wos.save();
		PlusTWORemote wo = (PlusTWORemote) wos.add();
		wo.setValue("assetnum", "WA12");
		wo.setValue("parent", parent.getString("wonum"));
		wo.setValue("plustmalert", true);
		((StatefulMboRemote) wo).changeStatus("APPR", null, null);
		// checkforMaintAlert is called on the set itself and must find the alert for this approved
		// child.
		assertTrue(((PlusTWOSetRemote) wos).checkforMaintAlert(wo));
		wos.save();
		String wonum = wo.getString("wonum");

		// showHierarchy runs on a fresh copy read from the database. It returns two rows, the
		// parent first and then the work order itself.
		MboSetRemote hierarchy = ((PlusTWORemote) WOFixture.wo(wonum)).showHierarchy();
		assertEquals(2, hierarchy.count());
		assertEquals(parent.getString("wonum"), hierarchy.getMbo(0).getString("wonum"));
		assertEquals(wonum, hierarchy.getMbo(1).getString("wonum"));

		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		app.getAppBean().getMbo().setValue("description", "W12 changed");
		// The app's SAVE is diverted to the plustwopms_bymaalert dialog. The changed description
		// never reaches the database, so the "is not null" query finds no row.
		assertEquals(1, WOFixture.event(app, "SAVE", null));
		assertEquals("plustwopms_bymaalert", app.getCurrentPageId());
		assertEquals("none", WOFixture.value("select description from workorder where wonum = '" + wonum + "' and description is not null"));

		// the alert dialog associates an open work order of the asset with this one
		MboRemote open = wos.add();
		// A second alerted work order, saved in the same set, becomes the one the dialog
		// associates.
		open.setValue("plustmalert", true);
		wos.save();
		MboSetRemote listed = WOFixture.set("WORKORDER", "wonum = '" + open.getString("wonum") + "' and siteid = 'WOS'");
		((PlusTWOSetRemote) wos).doWorkOrderAssociation(listed, WOFixture.wo(wonum));
		// After the association, the listed order's parent is the alerted work order and its
		// plustmalert flag is 0.
		assertEquals(wonum + " 0", WOFixture.value("select parent || ' ' || plustmalert from workorder where wonum = '" + open.getString("wonum") + "'"));
	}

	/** J13: a primary reading entered on the work order goes to the asset's primary meter on save. */
	@Test
	public void primaryMeterReading() throws Exception
	{
		WOFixture.server();
		// WA13's only meter is flagged plustprimeter with a last reading of 100. A reading of 120
		// entered on the work order must replace that on save.
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9130, 9130, 'WA13', 'WOS', 'WOO', 'OPERATING')",
			"insert into meter (meterid, metername, metertype, readingtype) values (9130, 'WM13', 'CONTINUOUS', 'ACTUAL')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, readingtype, active, lastreading, lastreadingdate, plustprimeter)"
				+ " values (9130, 'WA13', 'WOS', 'WOO', 'WM13', 'ACTUAL', 1, 100, timestamp '2024-01-01 00:00:00', 1)");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("assetnum", "WA13");
		wos.save();
		String wonum = wo.getString("wonum");

		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		app.getAppBean().getMbo().setValue("plustprireading", "120");
		// Entering the reading fills plustprirdngdate at once, before any save.
		assertTrue(!app.getAppBean().getMbo().isNull("plustprirdngdate"));
		WOFixture.event(app, "SAVE", null);
		// Readings are cast to int in SQL because the asserts compare plain strings such as "120".
		assertEquals("120", WOFixture.value("select cast(lastreading as int) from assetmeter where assetmeterid = 9130"));
		assertEquals("120", WOFixture.value("select cast(plustprireading as int) from workorder where wonum = '" + wonum + "'"));
	}

	/** J13: quick reporting saves a primary reading of a work order without asset; a save without a current record passes. */
	@Test
	public void primaryReadingWithoutMeter() throws Exception
	{
		// This work order has no asset, so no asset meter exists to receive the reading; only the
		// work order keeps it.
		String wonum = WOFixture.savedWo();
		AppInstance app = WOFixture.open("PLUSTQRP", wonum);
		app.getAppBean().getMbo().setValue("plustprireading", "120");
		WOFixture.event(app, "SAVE", null);
		assertEquals("120", WOFixture.value("select cast(plustprireading as int) from workorder where wonum = '" + wonum + "'"));
		// No shown fixture inserts W13NONE, so each app opens with no current record. SAVE must
		// still return 1 in both apps instead of throwing.
		for (String appId : new String[] { "PLUSTWO", "PLUSTQRP" })
			assertEquals(1, WOFixture.event(WOFixture.open(appId, "W13NONE"), "SAVE", null));
	}

	/** J14 (and the completion of J5): a quick PM done on a work order is counted when the work order completes. */
	@Test
	public void quickPM() throws Exception
	{
		WOFixture.server();
		// PM WP14 starts with pmcounter 0 on asset WA14. One quick PM followed by completion must
		// raise it to 1.
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9140, 9140, 'WA14', 'WOS', 'WOO', 'OPERATING')",
			"insert into pm (pmuid, pmnum, siteid, orgid, assetnum, status, pmcounter, pluststartdate) values (9140, 'WP14', 'WOS', 'WOO', 'WA14', 'ACTIVE', 0, timestamp '2020-01-01 00:00:00')");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("assetnum", "WA14");
		wos.save();
		String wonum = wo.getString("wonum");

		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		app.openPage("plustqpm");
		DataBean pms = app.getDataBean("plustqpm_table");
		// The quick PM dialog offers the one active PM of the work order's asset.
		assertEquals(1, pms.count());
		try
		{
			WOFixture.event(app, "execute", "plustqpm");
			fail("no PM is selected");
		}
		catch (MXApplicationException e)
		{
			// Executing without a selected PM throws quickPMNoSelection.
			assertEquals("quickPMNoSelection", e.getErrorKey());
		}
		pms.select(0);
		WOFixture.event(app, "execute", "plustqpm");
		// Executing with the PM selected already writes a plustpmhist row for this work order,
		// visible in the database before the app's SAVE. It also sets plustquickpm on the work
		// order.
		assertEquals("1", WOFixture.value("select count(*) from plustpmhist where pmnum = 'WP14' and wonum = '" + wonum + "'"));
		assertTrue(app.getAppBean().getMbo().getBoolean("plustquickpm"));
		WOFixture.event(app, "SAVE", null);

		// Reloaded from the database to prove that plustquickpm was saved and not just held in the
		// app.
		wo = WOFixture.wo(wonum);
		assertTrue(wo.getBoolean("plustquickpm"));
		((StatefulMboRemote) wo).changeStatus("COMP", null, null);
		// The counter and the history's datecomp only change once the completion is saved through
		// the work order's own set.
		wo.getThisMboSet().save();
		assertEquals("1", WOFixture.value("select pmcounter from pm where pmnum = 'WP14'"));
		assertEquals("1", WOFixture.value("select count(*) from plustpmhist where pmnum = 'WP14' and datecomp is not null"));
	}

	/** J15: picking an asset with recent work on a new work order opens the automatic recent repairs dialog; the app's searches run on the saved one. */
	@Test
	public void recentRepairsOnAssetChoice() throws Exception
	{
		WOFixture.server();
		// The completed W15OLD on WA15 is two days old, inside the 30-day window set just below.
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9150, 9150, 'WA15', 'WOS', 'WOO', 'OPERATING')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, statusdate, woclass, istask, assetnum)"
				+ " values (9150, 'W15OLD', 'WOS', 'WOO', 'COMP', dateadd(day, -2, current_timestamp), 'WORKORDER', 0, 'WA15')");
		// Automatic mode plus DAYS and 30 make the recent repairs search run as soon as an asset
		// is chosen.
		WOFixture.maxvar("PLUSTRECENTAUTO", "1");
		WOFixture.maxvar("PLUSTRECENTTYPE", "DAYS");
		WOFixture.maxvar("PLUSTRECENTNUMBER", "30");
		try
		{
			AppInstance app = WOFixture.open("PLUSTWO", null);
			WOFixture.event(app, "INSERT", null);
			MboRemote asset = WOFixture.set("ASSET", "assetnum = 'WA15'").getMbo(0);
			// Setting the return attribute and then firing setvalue with the asset mbo does what a
			// lookup does when it returns a value into assetnum.
			app.getAppBean().setReturnAttribute("assetnum");
			WOFixture.event(app, "setvalue", null, asset);
			// Choosing the asset opens plustrecentauto straight away on the unsaved work order.
			assertEquals("plustrecentauto", app.getCurrentPageId());
			MboRemote wo = app.getAppBean().getMbo();
			assertEquals("WA15", wo.getString("assetnum"));
			assertFalse(wo.getBoolean("plustrecopen"));
			MboSetRemote recent = wo.getMboSet("PLUSTRECNREP");
			// PLUSTRECNREP finds exactly one recent work order, 9150.
			assertEquals(1, recent.count());
			assertEquals(9150, recent.getMbo(0).getLong("workorderid"));
			// the events of the saved work order search from it again (PLUSTRECNREPWO)
			WOFixture.event(app, "SAVE", null);
			// Reopened on the saved wonum. getRecentRepairs opens plustrecent, and
			// getRepeatedRepairs finds nothing and only warns noRepeatFound.
			app = WOFixture.open("PLUSTWO", wo.getString("wonum"));
			WOFixture.event(app, "getRecentRepairs", null);
			assertEquals("plustrecent", app.getCurrentPageId());
			WOFixture.event(app, "getRepeatedRepairs", null);
			assertEquals("noRepeatFound", WOFixture.warnings(app));
		}
		finally
		{
			WOFixture.sql("delete from maxvars where varname = 'PLUSTRECENTAUTO'");
		}
	}

	/** J22: moving the plan's assets saves the work order first (the move itself is the host's). */
	@Test
	public void moveAllAssetsSavesAround() throws Exception
	{
		String wonum = WOFixture.savedWo();
		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		app.getAppBean().getMbo().setValue("description", "W22 moved");
		app.openPage("plustmsmv");
		// MOVEALLASSETS writes the pending description change to the database. Afterwards the app
		// set has nothing left to save.
		assertEquals(1, WOFixture.event(app, "MOVEALLASSETS", "plustmsmv"));
		assertEquals("W22 moved", WOFixture.value("select description from workorder where wonum = '" + wonum + "'"));
		assertFalse(app.getAppBean().getMboSet().toBeSaved());
	}

	/** Plan move/modify: the chosen specifications of a plan row's asset and location become the work order's attribute updates, one an attribute. */
	@Test
	public void planModifyCopiesSpecifications() throws Exception
	{
		WOFixture.server();
		// Asset WA16 has two specifications and location WL16 has one. W16A refers to both, so its
		// plan row offers three attributes in all.
		WOFixture.sql("insert into assetspec (assetspecid, assetnum, siteid, orgid, assetattrid, alnvalue) values (999161, 'WA16', 'WOS', 'WOO', 'COLOR', 'RED')",
			"insert into assetspec (assetspecid, assetnum, siteid, orgid, assetattrid, numvalue, measureunitid) values (999162, 'WA16', 'WOS', 'WOO', 'LENGTH', 12, 'M')",
			"insert into locationspec (locationspecid, location, siteid, orgid, assetattrid, alnvalue) values (999163, 'WL16', 'WOS', 'WOO', 'ZONE', 'NORTH')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, location) values (999161, 'W16A', 'WOS', 'WOO', 'WAPPR', 0, 'WORKORDER', 'WA16', 'WL16')");
		AppInstance app = WOFixture.open("PLUSTWO", "W16A");
		app.openPage("plustmsmv");
		DataBean plan = app.getDataBean("plustmsmv_PlanMassMoveTable");
		// The plan table is narrowed to W16A before the specification tables are read.
		plan.setQbe("wonum", "=W16A");
		plan.reset();
		DataBean specs = app.getDataBean("plustmsmv_assetspec");
		specs.selectAll();
		// The first copy adds the two selected asset attributes as updates.
		assertEquals(1, WOFixture.event(app, "COPYASSETATTRSET", "plustmsmv_assetspec"));
		// copied again after a change: the attribute's row takes the new value
		MboSetRemote specSet = specs.getMboSet();
		// getMbo returns null past the last row, which ends the scan.
		for (int i = 0; specSet.getMbo(i) != null; i++)
			if (specSet.getMbo(i).getString("assetattrid").equals("COLOR"))
				specSet.getMbo(i).setValue("alnvalue", "BLUE");
		WOFixture.event(app, "COPYASSETATTRSET", "plustmsmv_assetspec");
		// After COLOR changes to BLUE, a second copy still leaves 2 rows. The existing COLOR row
		// took the new value and no duplicate was added.
		assertEquals(2, app.getDataBean("plustmsmv_allautoattrupdate1").count());
		app.getDataBean("plustmsmv_locspec").selectAll();
		assertEquals(1, WOFixture.event(app, "COPYLOCATTRSET", "plustmsmv_locspec"));
		// The location copy adds ZONE, making 3 updates: 2 asset plus 1 location.
		assertEquals(3, app.getDataBean("plustmsmv_allautoattrupdate2").count());
		WOFixture.event(app, "SAVE", null);
		// concat_ws skips null columns. The alphanumeric rows therefore show no number or unit,
		// and LENGTH shows its numvalue with four decimals (12.0000) plus its unit M.
		assertEquals("WA16,COLOR,BLUE|WA16,LENGTH,12.0000,M|WL16,ZONE,NORTH", WOFixture.value("select listagg(concat_ws(',', coalesce(assetnum, location), assetattrid,"
			+ " alnvalue, numvalue, measureunitid), '|') within group (order by coalesce(assetnum, location), assetattrid) from autoattrupdate where wonum = 'W16A'"));
	}

	/** J21: viewing a task's qualifications asks to save the work order first; the work order's own list is read-only. */
	@Test
	public void qualificationViews() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		AppInstance app = WOFixture.open("PLUSTWO", w[0]);
		// Interactive mode lets answerYes supply a yes to the UnsavedNoUsage question. The event
		// then saves first and returns 2.
		WOFixture.interactive(app);
		app.getAppBean().getMbo().setValue("description", "W21 viewed");
		WOFixture.answerYes(app, "plustviewQualReq", "plans_plans_tasks_table", "UnsavedNoUsage");
		assertEquals(2, WOFixture.event(app, "plustviewQualReq", "plans_plans_tasks_table"));
		// The description changed before the view is in the database, showing that the yes
		// triggered a save.
		assertEquals("W21 viewed", WOFixture.value("select description from workorder where wonum = '" + w[0] + "'"));
		app.openPage("plustviewQualReq");
		// The work order's own qualification list opens with its set flagged READONLY.
		assertTrue(app.getDataBean("plustviewQualReq").getMboSet().isFlagSet(MboConstants.READONLY));
	}

	/** J21: the work order's actual labor shows qualification usage only when saved; a tool needing qualifications warns or, at ERROR, is refused. */
	@Test
	public void actualsQualification() throws Exception
	{
		String wonum = WOFixture.savedWo();
		WOFixture.sql("insert into labtrans (labtransid, laborcode, refwo, siteid, orgid) values (9210, 'WL9', '" + wonum + "', 'WOS', 'WOO')",
			"insert into tooltrans (tooltransid, refwo, siteid, orgid) values (9210, '" + wonum + "', 'WOS', 'WOO')",
			"insert into item (itemid, itemnum, itemsetid, itemtype) values (9210, 'WT21', 'WOI', 'TOOL')",
			"insert into toolqual (toolqualid, itemnum, itemsetid, orgid, qualificationid) values (9210, 'WT21', 'WOI', 'WOO', 'Q9')");
		AppInstance app = WOFixture.open("PLUSTWO", wonum);
		// The saved labor row opens its qualification usage, returning 2.
		assertEquals(2, WOFixture.event(app, "plustviewQualUsage", "actuallabor_table"));
		app.getDataBean("actuallabor_table").setValue("craft", "WMECH");
		try
		{
			// After craft changes, the labor row has unsaved edits, and the view throws
			// plustcomp/UnsavedNoUsage.
			WOFixture.event(app, "plustviewQualUsage", "actuallabor_table");
			fail("an unsaved labor row shows no usage");
		}
		catch (MXApplicationException e)
		{
			assertEquals("plustcomp/UnsavedNoUsage", e.getErrorGroup() + "/" + e.getErrorKey());
		}

		MboRemote item = WOFixture.set("ITEM", "itemnum = 'WT21'").getMbo(0);
		DataBean tools = app.getDataBean("actualtools_table");
		tools.setReturnAttribute("itemnum");
		// The inner try lets the outer finally delete PLUSTQUALTOOL even when an assertion fails.
		WOFixture.maxvar("PLUSTQUALTOOL", "ERROR");
		try
		{
			try
			{
				WOFixture.event(app, "setvalue", "actualtools_table", item);
				fail("at ERROR the tool is refused");
			}
			catch (MXApplicationException e)
			{
				// At ERROR the lookup's value is refused with toolTransQualItemnum, and itemnum
				// stays null.
				assertEquals("toolTransQualItemnum", e.getErrorKey());
				assertTrue(tools.getMbo().isNull("itemnum"));
			}
			WOFixture.maxvar("PLUSTQUALTOOL", "WARNING");
			// At WARNING the same tool is accepted and the same key comes back only as a warning.
			WOFixture.event(app, "setvalue", "actualtools_table", item);
			assertEquals("WT21", tools.getString("itemnum"));
			assertEquals("toolTransQualItemnum", WOFixture.warnings(app));
		}
		finally
		{
			WOFixture.sql("delete from maxvars where varname = 'PLUSTQUALTOOL'");
		}
	}

	/** J21: quick reporting's tasks open the qualifications of a saved work order at once, and ask to save an unsaved one first; an open work order's qualifications are re-evaluated. */
	@Test
	public void quickReportingTasksSaveFirst() throws Exception
	{
		AppInstance app = WOFixture.open("PLUSTQRP", WOFixture.woWithQualifiedTask()[0]);
		// A saved work order's task opens its qualifications at once, returning 2 without asking.
		assertEquals(2, WOFixture.event(app, "plustviewQualReq", "tasks_table"));
		String wonum = WOFixture.woWithQualifiedTask()[0];
		app = WOFixture.open("PLUSTQRP", wonum);
		WOFixture.interactive(app);
		app.getAppBean().getMbo().setValue("description", "W21 reported");
		// A second fixture work order is changed but not saved, so quick reporting asks first.
		// Answering yes saves the description before the view opens.
		WOFixture.answerYes(app, "plustviewQualReq", "tasks_table", "UnsavedNoUsage");
		assertEquals(2, WOFixture.event(app, "plustviewQualReq", "tasks_table"));
		assertEquals("W21 reported", WOFixture.value("select description from workorder where wonum = '" + wonum + "'"));
		// re-evaluating the qualifications of an open work order from quick reporting
		WOFixture.event(app, "PLUSTREQL", null);
		assertEquals("plustwo/QualificationsReevaluated", WOFixture.error((MXApplicationException) WOFixture.session(app).getWarnings().get(0)));
	}

	/** J21: the qualification detail dialog re-evaluates the task's qualifications; each requirement then shows the planned labor that meets it or not. */
	@Test
	public void qualificationDetails() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		// The extra Q8 requirement gives the work order two requirements. Both are measured
		// against the same planned laborer WL9.
		WOFixture.sql("insert into wplabor (wplaboruid, wonum, siteid, orgid, laborcode) values (9211, '" + w[1] + "', 'WOS', 'WOO', 'WL9')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid) values (9211, '" + w[1] + "', 'WOS', 'WOO', 'Q8')");
		AppInstance app = WOFixture.open("PLUSTWO", w[1]);
		app.openPage("plustviewQualReq");
		DataBean reqs = app.getDataBean("plustviewQualReq");
		app.openPage("plustviewQualDetails");
		// Before re-evaluation the planned labor table of the details dialog is empty.
		// reevaluateQual fills it for each requirement.
		assertEquals(0, app.getDataBean("plustviewQualDetails_tg_1_tb").count());
		assertEquals(1, WOFixture.event(app, "reevaluateQual", "plustviewQualDetails"));
		for (int row = 0; row < 2; row++)
		{
			reqs.setCurrentRow(row);
			app.openPage("plustviewQualDetails");
			DataBean planned = app.getDataBean("plustviewQualDetails_tg_1_tb");
			// Only the Q9 requirement counts as met by WL9, so qualplanmet is Y for it and N for
			// Q8.
			boolean met = "Q9".equals(reqs.getString("qualificationid"));
			assertEquals(1, planned.count());
			assertEquals("WL9", planned.getString("laborcode"));
			assertEquals(met, planned.getMbo().getBoolean("qualificationmet"));
			assertEquals(met ? "Y" : "N", reqs.getString("qualplanmet"));
			assertEquals(0, app.getDataBean("plustviewQualDetails_tg_3_tb").count());
			// Closing the dialog lets the next pass reopen it on the newly current requirement.
			app.closePage("plustviewQualDetails");
		}
		// With one requirement met and one not, the work order's wplabormet summary is PARTIAL.
		assertEquals("PARTIAL", app.getAppBean().getMbo().getMboSet("PLUSTWOQUALFLG").getMbo(0).getString("wplabormet"));
	}

	/** J14: the quick PMs done on a work order: its PM history rows without a meter, other than its own PM's. */
	@Test
	public void viewQuickPMs() throws Exception
	{
		WOFixture.server();
		// W14A has its own PM WP14A, whose history row is left out, and WP14C has a meter, so only
		// WP14B shows. W14B has no PM of its own, so WP14A shows and the metered WP14C does not.
		WOFixture.sql("insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask, pmnum) values (9141, 'W14A', 'WOS', 'WOO', 'WAPPR', 'WORKORDER', 0, 'WP14A')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask) values (9142, 'W14B', 'WOS', 'WOO', 'WAPPR', 'WORKORDER', 0)",
			"insert into plustpmhist (plustpmhistid, pmnum, wonum, siteid, metername) values (9141, 'WP14A', 'W14A', 'WOS', null), (9142, 'WP14B', 'W14A', 'WOS', null),"
				+ " (9143, 'WP14C', 'W14A', 'WOS', 'WM14'), (9144, 'WP14A', 'W14B', 'WOS', null), (9145, 'WP14C', 'W14B', 'WOS', 'WM14')");
		// Each pair is a work order and the single quick PM its dialog must list.
		String[][] shown = { { "W14A", "WP14B" }, { "W14B", "WP14A" } };
		for (String[] wo : shown)
		{
			AppInstance app = WOFixture.open("PLUSTWO", wo[0]);
			app.openPage("plustvwqpm");
			DataBean pms = app.getDataBean("plustvwqpm_table");
			assertEquals(1, pms.count());
			assertEquals(wo[1], pms.getString("pmnum"));
		}
	}
}
