/*
 * Checks how material issues, receipts, returns and reservations pick up the five component,
 * position, reason, accomplishment and failure codes, and how an issue on a claim's PO recovers
 * the claim. It also covers fuel issues that become meter readings, the save gate and the rules on
 * which work orders take issues, and asset lookup by alias. The class setup inserts every row
 * once, and all tests share those rows. Each source row carries its own code values, so an
 * assertion shows which row a field came from.
 */
package psdi.plust.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** Material issues (MATUSETRANS) as the server serves them: jobs J1-J5 of the supply area. */
public class PlusTMatUseTransTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		// The merge statements key on the code itself, so a code row that already exists is
		// updated rather than inserted a second time.
		server();
		// the codes the rows carry are active component and position codes (their field classes check it)
		sql("merge into plustcomp (plustcompid, component, status) key (component) values (900190, 'ENG', 'ACTIVE'), (900191, 'MC', 'ACTIVE'), (900192, 'PC', 'ACTIVE'), (900193, 'RC', 'ACTIVE'), (900194, 'TSK', 'ACTIVE'), (900195, 'WC', 'ACTIVE')",
			"merge into plustpos (plustposid, position, status) key (position) values (900196, 'MP', 'ACTIVE'), (900197, 'P1', 'ACTIVE'), (900198, 'PP', 'ACTIVE'), (900199, 'RP', 'ACTIVE'), (900200, 'WP', 'ACTIVE')");
		// The codes start with a letter naming their source: work order ENG/P1, task TSK/RT,
		// reservation R, planned material W, PO line P and receipt M. Claim SUPCL1 has 4 of 7
		// recovered. SUPA1 has an active alias SUPBUS7, an inactive alias SUPOLD7 and a single
		// meter, SUPFUEL. SUPW1W waits for approval. SUPW1V takes no charges itself, but its task
		// does.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
			+ " values (900101, 'SUPW1', 'SUPS', 'SUPO', 'APPR', 0, 'ENG', 'P1', 'R1', 'A1', 'F1')",
			"insert into workorder (workorderid, wonum, parent, taskid, siteid, orgid, status, istask, plustcomp, plustreason)"
				+ " values (900102, 'SUPW1T', 'SUPW1', 10, 'SUPS', 'SUPO', 'APPR', 1, 'TSK', 'RT')",
			"insert into invreserve (invreserveid, itemnum, location, siteid, orgid, wonum, reservedqty, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900101, 'SUPI1', 'SUPST', 'SUPS', 'SUPO', 'SUPW1', 2, 'RC', 'RP', 'RR', 'RA', 'RF')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, location, itemqty, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900101, 'MATERIAL', 'SUPW1', 'SUPS', 'SUPO', 'SUPI1', 'SUPST', 3, 'WC', 'WP', 'WR', 'WA', 'WF')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900101, 'SUPPO1', 'SUPS', 'SUPO', 'APPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900101, 'SUPPO1', 1, 'SUPS', 'SUPO', 'SUPI1', 'PC', 'PP', 'PR', 'PA', 'PF')",
			"insert into matrectrans (matrectransid, itemnum, siteid, orgid, ponum, polinenum, quantity, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900101, 'SUPI1', 'SUPS', 'SUPO', 'SUPPO1', 1, 1, 'MC', 'MP', 'MR', 'MA', 'MF')",
			"insert into item (itemid, itemnum, itemsetid) values (900101, 'SUPI1', 'SUPI')",
			"insert into locations (locationsid, location, siteid, orgid, type) values (900101, 'SUPST', 'SUPS', 'SUPO', 'STOREROOM')",
			"insert into locations (locationsid, location, siteid, orgid, type) values (900102, 'SUPCS', 'SUPS', 'SUPO', 'STOREROOM')",
			"insert into po (poid, ponum, siteid, orgid, status, plustclaimid, plustclaimstore) values (900102, 'SUPPO2', 'SUPS', 'SUPO', 'APPR', 'SUPCL1', 'SUPCS')",
			"insert into item (itemid, itemnum, itemsetid, plustfluidind) values (900102, 'SUPFUEL', 'SUPI', 1)",
			"insert into locations (locationsid, location, siteid, orgid, type) values (900103, 'SUPFS', 'SUPS', 'SUPO', 'STOREROOM')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900101, 900101, 'SUPA1', 'SUPS', 'SUPO')",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive) values (900101, 'SUPBUS7', 'SUPA1', 'SUPS', 'SUPO', 1)",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive) values (900102, 'SUPOLD7', 'SUPA1', 'SUPS', 'SUPO', 0)",
			"insert into meter (meterid, metername, metertype) values (900101, 'SUPFUEL', 'CONTINUOUS')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, active, readingtype, lifetodate, plustmtrstartdt)"
				+ " values (900101, 'SUPA1', 'SUPS', 'SUPO', 'SUPFUEL', 1, 'DELTA', 100, timestamp '2000-01-01 00:00:00')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask, woacceptscharges, historyflag) values (900103, 'SUPW1W', 'SUPS', 'SUPO', 'WAPPR', 'WORKORDER', 0, 1, 0)",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask, woacceptscharges, historyflag) values (900104, 'SUPW1V', 'SUPS', 'SUPO', 'APPR', 'WORKORDER', 0, 0, 0)",
			"insert into workorder (workorderid, wonum, parent, taskid, siteid, orgid, status, woclass, istask, woacceptscharges, historyflag)"
				+ " values (900105, 'SUPW1VT', 'SUPW1V', 10, 'SUPS', 'SUPO', 'APPR', 'WORKORDER', 1, 1, 0)",
			"insert into plustclaim (plustclaimid, claimid, siteid, orgid, status, itemnum, qtyclaimed, qtyrecovered)"
				+ " values (900101, 'SUPCL1', 'SUPS', 'SUPO', 'APPR', 'SUPI1', 7, 4)");
	}

	/** J1: an issue charged to a work order takes the work order's five codes. */
	@Test
	public void issueTakesWorkOrderCodes() throws Exception
	{
		// The where clause 1=0 gives an empty set to add new rows to. This pattern recurs
		// throughout the class.
		MboSetRemote issues = set("MATUSETRANS", "1=0");
		MboRemote issue = issues.add();
		// siteid is set before wonum, since the work order is identified by its number together
		// with the site.
		issue.setValue("siteid", SITE);
		issue.setValue("wonum", "SUPW1");
		// Only three of the five copied codes are asserted here. The test that follows checks
		// reason and accomplishment codes on other rows.
		assertEquals("ENG", issue.getString("plustcomp"));
		assertEquals("P1", issue.getString("plustpos"));
		assertEquals("F1", issue.getString("plustfailure"));
	}

	/** J1: receipts, returns, reservations and task charges carry the five codes along. */
	@Test
	public void codesFollowInventoryTransactions() throws Exception
	{
		MboRemote receipt = row("MATRECTRANS", "matrectransid = 900101");
		// The issue is added through the receipt's own relationship, so the receipt is its owner,
		// and it takes the receipt's M codes rather than those of the work order or PO line.
		MboRemote issue = receipt.getMboSet("$issue", "MATUSETRANS", "1=0").add();
		assertEquals("MC", issue.getString("plustcomp"));
		assertEquals("MF", issue.getString("plustfailure"));
		// The issue has no asset, so both meter fields stay read-only, as fuelIssueRules also
		// checks.
		assertTrue(issue.isFieldFlagSet("plustmetername", MboConstants.READONLY) && issue.isFieldFlagSet("plustmeterreason", MboConstants.READONLY));
		// A return built from that issue carries the issue's codes on, including the receipt's
		// accomplishment code MA.
		MboRemote ret = ((PlusTMatUseTrans) issue).returnIssue(set("MATUSETRANS", "1=0"));
		assertEquals("MC", ret.getString("plustcomp"));
		assertEquals("MA", ret.getString("plustaccomp"));

		PlusTMatUseTransSet issues = (PlusTMatUseTransSet) set("MATUSETRANS", "1=0");
		// An issue made from reservation 900101 takes the reservation's R codes.
		MboRemote fromReserve = issues.addMatUseFromInvReserve(row("INVRESERVE", "invreserveid = 900101"));
		assertEquals("RC", fromReserve.getString("plustcomp"));
		assertEquals("RR", fromReserve.getString("plustreason"));

		MboRemote onTask = issues.add();
		onTask.setValue("siteid", SITE);
		onTask.setValue("wonum", "SUPW1");
		// Adding taskid to wonum moves the charge to task SUPW1T, and the codes switch from the
		// parent's ENG/R1 to the task's TSK/RT.
		onTask.setValue("taskid", 10);
		assertEquals("SUPW1T", onTask.getString("refwo"));
		assertEquals("TSK", onTask.getString("plustcomp"));
		assertEquals("RT", onTask.getString("plustreason"));

		PlusTInvReserveSet reserves = (PlusTInvReserveSet) set("INVRESERVE", "1=0");
		// A reservation made from SUPW1's first planned material takes that planned row's W codes.
		MboRemote reserve = reserves.addWorkOrderReservation(row("WORKORDER", "workorderid = 900101").getMboSet("WPMATERIAL").getMbo(0), false, null, null);
		assertEquals("WC", reserve.getString("plustcomp"));
		assertEquals("WF", reserve.getString("plustfailure"));

		MboRemote newReceipt = set("MATRECTRANS", "1=0").add();
		newReceipt.setValue("siteid", SITE);
		newReceipt.setValue("ponum", "SUPPO1");
		newReceipt.setValue("polinenum", 1);
		assertEquals("PC", newReceipt.getString("plustcomp"));
		assertEquals("PA", newReceipt.getString("plustaccomp"));
	}

	/** J3: an issue on a claim's PO counts toward the claim, closes it when all is recovered and returns the items to the claim store, which must be a location of the site. */
	@Test
	public void issueOnClaimPoRecoversClaim() throws Exception
	{
		// The set comes from storeroom SUPST's issue relationship, so the owner location supplies
		// the store of each row added.
		MboSetRemote issues = row("LOCATIONS", "location = 'SUPST'").getMboSet("MATUSETRANSISSUE");
		MboRemote issue = issues.add();
		issue.setValue("itemnum", "SUPI1");
		// Issue quantities are negative; see positivequantity 40 becoming -40 in the fuel test.
		// This row gives out 3.
		issue.setValue("quantity", -3);
		issue.setValue("ponum", "SUPPO2");
		issue.setValue("gldebitacct", "D1");
		issue.setValue("glcreditacct", "C1");
		// SUPPO2 names claim SUPCL1 and claim store SUPCS, so this save also updates the claim and
		// writes a return.
		issues.save();
		// The claim had 4 of 7 recovered. Adding 3 gives 7, which equals the claimed quantity, so
		// the claim is closed.
		assertEquals("7", value("select cast(qtyrecovered as int) from plustclaim where claimid = 'SUPCL1'"));
		assertEquals("CLOSE", value("select status from plustclaim where claimid = 'SUPCL1'"));
		// The return puts the 3 back into claim store SUPCS with the GL accounts swapped (debit
		// C1, credit D1) and plusthaswarranty N.
		assertEquals("1", value("select count(*) from matusetrans where storeloc = 'SUPCS' and issuetype = 'RETURN' and quantity = 3"
			+ " and gldebitacct = 'C1' and glcreditacct = 'D1' and plusthaswarranty = 'N'"));
		// a claim store that is no location of the site stops the save
		sql("insert into po (poid, ponum, siteid, orgid, status, plustclaimid, plustclaimstore) values (900103, 'SUPPO3', 'SUPS', 'SUPO', 'APPR', 'SUPCL2', 'SUPNOS')",
			"insert into plustclaim (plustclaimid, claimid, siteid, orgid, status, itemnum, qtyclaimed, qtyrecovered) values (900102, 'SUPCL2', 'SUPS', 'SUPO', 'APPR', 'SUPI1', 7, 0)");
		// The first issue was already saved, so only this new row is left to save. Its PO names
		// store SUPNOS, which exists in no locations row.
		issue = issues.add();
		issue.setValue("itemnum", "SUPI1");
		issue.setValue("quantity", -3);
		issue.setValue("ponum", "SUPPO3");
		try
		{
			issues.save();
			fail();
		}
		catch (MXException e)
		{
			// The bad claim store is reported with the storeroom error key, and the save does not
			// go through.
			assertEquals("invalidStoreRoom", e.getErrorKey());
		}
	}

	/** J2: a fuel issue on an asset with one meter names that meter, and saving it records the quantity as a meter reading. */
	@Test
	public void fuelIssueRecordsMeterReading() throws Exception
	{
		// Opens the fuel issue app PLUSTFLISS on fuel store SUPFS (location row 900103). The issue
		// is then added through the issue tab's table bean, as a user would add it.
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, "PLUSTFLISS");
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere("location = 'SUPFS'");
		app.getAppBean().getMboForUniqueId(900103);
		MboRemote issue = app.getDataBean("main_issuetab_table").getMboSet().add();
		issue.setValue("itemnum", "SUPFUEL");
		issue.setValue("assetnum", "SUPA1");
		// SUPA1 has exactly one meter, SUPFUEL, so the issue names it and gives ISSUE as the meter
		// reason.
		assertEquals("SUPFUEL", issue.getString("plustmetername"));
		assertEquals("ISSUE", issue.getString("plustmeterreason"));
		issue.setValue("positivequantity", 40);
		// The positive quantity entered, 40, is stored as the issue quantity -40.
		assertEquals(-40, issue.getDouble("quantity"), 0.001);
		sc.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, sc));
		assertEquals("1", value("select count(*) from matusetrans where storeloc = 'SUPFS' and itemnum = 'SUPFUEL' and quantity = -40"));
		// The save writes the issue, and it also writes a reading of 40 on the asset's meter,
		// marked with plustref FUEL.
		assertEquals("1", value("select count(*) from meterreading where assetnum = 'SUPA1' and metername = 'SUPFUEL' and reading = 40"
			+ " and plustref = 'FUEL'"));
	}

	/** J2: the fuel issue app takes only fluid items; an issue without an asset has no meter. */
	@Test
	public void fuelIssueRules() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, "PLUSTFLISS");
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere("location = 'SUPFS'");
		app.getAppBean().getMboForUniqueId(900103);
		MboRemote issue = app.getDataBean("main_issuetab_table").getMboSet().add();
		// Every row of the item lookup must be a fluid item, so the list can offer no non-fluid
		// item.
		MboSetRemote items = issue.getList("itemnum");
		for (MboRemote item = items.moveFirst(); item != null; item = items.moveNext())
			assertTrue(item.getBoolean("plustfluidind"));
		try
		{
			// SUPI1 is not a fluid item, so entering it directly is refused with invaliditem.
			issue.setValue("itemnum", "SUPI1");
			fail("non-fluid item issued as fuel");
		}
		catch (MXException e)
		{
			assertEquals("invaliditem", e.getErrorKey());
		}
		issue.setValue("assetnum", "SUPA1");
		// Clearing the asset again clears the meter name and makes it read-only, not just empty.
		issue.setValueNull("assetnum");
		assertTrue(issue.isNull("plustmetername") && issue.isFieldFlagSet("plustmetername", MboConstants.READONLY));
	}

	/** J4: an issue whose PLUSTALLOWSAVE is off is dropped at save; a work manager assignment not yet approved takes no issues. */
	@Test
	public void saveGateAndAddPermission() throws Exception
	{
		MboSetRemote issues = row("LOCATIONS", "location = 'SUPST'").getMboSet("MATUSETRANSISSUE");
		// Both rows sit in one set and are told apart by memo. Only the second has plustallowsave
		// turned off.
		MboRemote kept = issues.add();
		kept.setValue("itemnum", "SUPI1");
		kept.setValue("quantity", -1);
		kept.setValue("memo", "SUPKEPT");
		MboRemote dropped = issues.add();
		dropped.setValue("itemnum", "SUPI1");
		dropped.setValue("quantity", -1);
		dropped.setValue("memo", "SUPDROPPED");
		dropped.setValue("plustallowsave", false);
		// The save completes without error. The dropped row is simply not written, as the two
		// counts show.
		issues.save();
		assertEquals("1", value("select count(*) from matusetrans where memo = 'SUPKEPT'"));
		assertEquals("0", value("select count(*) from matusetrans where memo = 'SUPDROPPED'"));

		MboRemote assignment = row("WMASSIGNMENT", "wonum = 'SUPW1W'");
		try
		{
			// SUPW1W is still waiting for approval, so adding an issue under its assignment is
			// refused at add time with ActualsAppr.
			assignment.getMboSet("$issues", "MATUSETRANS", "1=0").add();
			fail("issue added to a work order waiting for approval");
		}
		catch (MXException e)
		{
			assertEquals("ActualsAppr", e.getErrorKey());
		}

		// a vehicle dispatch (PLUSTVS) not accepting charges itself takes issues while one of its tasks does
		row("PLUSTVS", "wonum = 'SUPW1V'").getMboSet("MATUSETRANS").add();
		// Once the dispatch's only task stops taking charges, neither the dispatch nor any task
		// accepts them, and the next add is refused.
		sql("update workorder set woacceptscharges = 0 where wonum = 'SUPW1VT'");
		try
		{
			// The dispatch row is read again each time, so the add sees the work order rows as
			// just updated.
			row("PLUSTVS", "wonum = 'SUPW1V'").getMboSet("MATUSETRANS").add();
			fail("issue added to a dispatch whose tasks take no charges");
		}
		catch (MXException e)
		{
			assertEquals("WOandTasksAcceptsChargesNo", e.getErrorKey());
		}
		// Now both the approval status and the charge acceptance fail, and the expected error is
		// the approval one.
		sql("update workorder set status = 'WAPPR' where wonum = 'SUPW1V'");
		try
		{
			row("PLUSTVS", "wonum = 'SUPW1V'").getMboSet("MATUSETRANS").add();
			fail("issue added to a dispatch waiting for approval");
		}
		catch (MXException e)
		{
			assertEquals("ActualsAppr", e.getErrorKey());
		}
	}

	/**
	 * J6: the asset of an issue is looked up among the active aliases of the site's assets, picking an alias gives its asset;
	 * the other asset fields of the area (current item issue, job plan asset link, PM, rotating asset) list aliases too.
	 */
	@Test
	public void assetFoundByAlias() throws Exception
	{
		MboSetRemote issues = row("LOCATIONS", "location = 'SUPST'").getMboSet("MATUSETRANSISSUE");
		MboRemote issue = issues.add();
		// The asset lookup of an issue is the alias view, not the plain asset list.
		MboSetRemote list = issue.getList("assetnum");
		assertEquals("PLUSTALIASVIEW", list.getName());
		MboRemote alias = null;
		for (MboRemote m = list.moveFirst(); m != null; m = list.moveNext())
		{
			// The inactive alias SUPOLD7 must never appear. The active SUPBUS7 is kept to be
			// picked.
			assertTrue(!"SUPOLD7".equals(m.getString("plustalias")));
			if ("SUPBUS7".equals(m.getString("plustalias")))
				alias = m;
		}
		((PlusTFldMatUseTransAssetnum) ((Mbo) issue).getMboValue("assetnum").getMboValueListeners().get(0)).setValueFromLookup(alias);
		// Picking the alias row through the asset field's lookup handler sets assetnum to the
		// alias's asset, SUPA1, not the alias text.
		assertEquals("SUPA1", issue.getString("assetnum"));
		// Typing the alias SUPBUS7 into a smart find on assetnum finds exactly one row, and that
		// row names SUPA1.
		MboSetRemote found = issues.add().smartFind("assetnum", "SUPBUS7", true);
		assertEquals(1, found.count());
		assertEquals("SUPA1", found.getMbo(0).getString("assetnum"));
		// The current item issue row is made straight from the server. The job plan link and PM
		// rows are added through storeroom relationships. Each gets a site before its lists are
		// read.
		MboRemote current = server().getMboSet("ISSUECURRENTITEM", ui()).add();
		current.setValue("siteid", SITE);
		MboRemote link = row("LOCATIONS", "location = 'SUPST'").getMboSet("$link", "JPASSETSPLINK", "1=0").add();
		link.setValue("siteid", SITE);
		MboRemote pm = row("LOCATIONS", "location = 'SUPST'").getMboSet("$pm", "PM", "1=0").add();
		pm.setValue("siteid", SITE, 11L);
		// Each of the five other asset fields must list from the alias view as well.
		for (MboSetRemote other : new MboSetRemote[] { current.getList("assetnum"), current.getList("rotassetnum"), link.getList("assetnum"),
			pm.getList("assetnum"), issue.getList("rotassetnum") })
			assertEquals("PLUSTALIASVIEW", other.getName());
	}
}
