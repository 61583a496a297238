/*
 * Tests the CONTRACT service's warranty engine on the CTORG rows that ContractFixture sets up. The
 * tests cover the warranty transactions written when labor, material issues and service receipts
 * are saved, and the warranty flag of purchase lines. They also cover the engine's date, reason
 * and meter helpers, expiry by dates, goodwill and meters, inherited and component coverage, the
 * coverage dialog, and release POs from a purchase contract. A class setup adds item CTI1 under
 * item warranty CTW2 and meter CTM1 on asset CTA1. Each test inserts its own rows with negative
 * -72xxxxx ids and checks results through SQL or direct service calls.
 */
package psdi.plust.app.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static psdi.plust.app.contract.ContractFixture.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.app.invoice.InvoiceLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.plustrecnrep.virtual.PlusTRecNRepRepairSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;

/** The CONTRACT service's warranty engine (contract.md A1-A6), on rows of organization CTORG. */
public class PlusTWarrantyEngineTest
{
	/**
	 * CTUSER, set once by the class setup and passed to every set and service call below.
	 */
	static UserInfo user;

	/** Item CTI1 under item warranty CTW2: 12 MONTHS plus 3 MONTHS goodwill; meter unit KM 500 plus 100; asset meter CTM1 of CTA1 read 1000. */
	@BeforeClass
	public static void data() throws Exception
	{
		// user() runs first because it creates the organization, site, CTA1 and CTW1 that these
		// inserts refer to.
		user = user();
		sql("insert into item (itemid, itemnum, itemsetid) values (-7200001, 'CTI1', 'CTSET')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200002, 'CTW2', 0, 'CTORG', 'ITEMWARRANTY', 'APPR')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, itemnum, duration, timeunit, plustgwunits, plustgwduration)"
				+ " values (-7200002, 'CTW2', 0, 'CTORG', 1, 'ITEMWARRANTY', 'APPR', 'CTI1', 12, 'MONTHS', 'MONTHS', 3)",
			"insert into contractauth (contractauthid, contractnum, revisionnum, orgid, authsiteid, vendor) values (-7200002, 'CTW2', 0, 'CTORG', 'CT1', 'CTV2')",
			"insert into contlinemeter (contlinemeterid, contractnum, revisionnum, orgid, contractlinenum, metername, measureunit, meterduration, plustgwduration)"
				+ " values (-7200001, 'CTW2', 0, 'CTORG', 1, 'CTM1', 'KM', 500, 100)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active) values (-7200001, 'CTA1', 'CT1', 'CTORG', 'CTM1', 'KM', 1)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, reading, readingdate) values (-7200001, 'CTA1', 'CT1', 'CTORG', 'CTM1', 1000, timestamp '2024-01-05 00:00:00')");
	}

	/**
	 * A service receipt made from an invoice line carries the line's asset and site; its contract lookup lists the approved asset
	 * warranties of that asset authorized for the site (CTW1, not CTW7), and a contract that does not cover the asset is refused.
	 */
	@Test
	public void serviceReceiptContractOfItsAsset() throws Exception
	{
		// Both CTW1 and CTW7 list CTA1 in warrantyasset, but only CTW1 has an authorization for
		// site CT1. CTX7 belongs to another organization and covers nothing of CTA1.
		sql("insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values (-7200070, 'CTW1', 0, 'CTORG', -7200001, 'CTA1', 'CT1')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200070, 'CTW7', 0, 'CTORG', 'ASSETWARRANTY', 'APPR')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values (-7200071, 'CTW7', 0, 'CTORG', -7200001, 'CTA1', 'CT1')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200071, 'CTX7', 0, 'CTORGX', 'ASSETWARRANTY', 'APPR')",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status) values (-7200070, 'CTIV7', 'CT1', 'CTORG', 'ENTERED')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum, linetype, invoiceqty) values (-7200070, 'CTIV7', 1, 'CT1', 'CTORG', 'CTA1', 'SERVICE', 1)");
		MboRemote line = set("INVOICE", "invoicenum = 'CTIV7'").getMbo(0).getMboSet("INVOICELINE").getMbo(0);
		MboRemote receipt = ((InvoiceLineRemote) line).createDefaultServiceReceipt();
		assertEquals("CTA1|CT1", receipt.getString("assetnum") + "|" + receipt.getString("siteid"));
		MboSetRemote list = receipt.getList("plustcontractnum");
		// Joining the count with the first contract number makes one assertion check both that the
		// list holds a single row and that the row is CTW1.
		assertEquals("1|CTW1", list.count() + "|" + list.getMbo(0).getString("contractnum"));
		receipt.setValue("plustcontractnum", "CTW1");
		try
		{
			// CTX7 is refused with group system and key notvalid.
			receipt.setValue("plustcontractnum", "CTX7");
			fail("CTX7 does not cover CTA1");
		}
		catch (MXException e)
		{
			assertEquals("system/notvalid", error(e));
		}
	}

	/**
	 * Adds an unsaved labor row for CTA1 on 2024-03-01 costing 200, with an exclusion reason only
	 * when one is given. Flag 11 combines no validation (1), no access check (2) and no action
	 * (8).
	 */
	private static MboRemote labor(MboSetRemote set, String reason) throws Exception
	{
		MboRemote lt = set.add();
		lt.setValue("assetnum", "CTA1", 11L);
		lt.setValue("startdate", "2024-03-01", 11L);
		lt.setValue("linecost", 200, 11L);
		if (reason != null)
			lt.setValue("plustreason", reason, 11L);
		return lt;
	}

	/** A2: an issue of a warranted item to a covered asset writes the warranty transaction and the item's own warranty with its meter; a service receipt its warranty transaction. */
	@Test
	public void materialIssueWritesItemWarranty() throws Exception
	{
		// An issue of 3 CTI1 to CTA1 on 2024-01-10 with line cost 120, saved so the engine runs.
		MboSetRemote set = MXServer.getMXServer().getMboSet("MATUSETRANS", user);
		MboRemote mu = set.add();
		mu.setValue("itemnum", "CTI1", 11L);
		mu.setValue("itemsetid", "CTSET", 11L);
		mu.setValue("assetnum", "CTA1", 11L);
		mu.setValue("issuetype", "ISSUE", 11L);
		mu.setValue("actualdate", "2024-01-10 14:00:00", 11L);
		mu.setValue("quantity", -3, 11L);
		mu.setValue("linecost", 120, 11L);
		set.save();
		long id = mu.getLong("matusetransid");
		assertEquals("Y", value("select plusthaswarranty from matusetrans where matusetransid = " + id));
		// The transaction stores the quantity as 3, though the issue row holds -3.
		assertEquals("3.00", value("select quantity from plustwarrtrans where matusetransid = " + id));
		assertEquals("30.00", value("select claimedamt from plustwarrtrans where matusetransid = " + id));
		// The issue date of 2024-01-10 rolled 12 months plus 3 goodwill months gives 2025-04-10,
		// at midnight.
		assertEquals("2025-04-10 00:00:00", value("select enddate from plustitemwarr where matusetransid = " + id));
		// 1600 is the meter's last reading of 1000 plus 500 plus 100 goodwill KM.
		assertEquals("1600.00", value("select m.endreading from plustitemwarrmtr m join plustitemwarr w on m.plustitemwarrid = w.plustitemwarrid"
			+ " where w.matusetransid = " + id));

		// a service receipt on the asset is checked before it is saved
		MboSetRemote receipts = MXServer.getMXServer().getMboSet("SERVRECTRANS", user);
		MboRemote sr = receipts.add();
		sr.setValue("assetnum", "CTA1", 11L);
		sr.setValue("issuetype", "RECEIPT", 11L);
		sr.setValue("transdate", date("2024-03-01 00:00:00"), 11L);
		sr.setValue("linecost", 80, 11L);
		receipts.save();
		// One query returns both the flag and the count of warranty transactions for the receipt,
		// expecting Y and 1.
		assertEquals("Y|1", value("select plusthaswarranty || '|' || (select count(*) from plustwarrtrans t where t.servrectransid = s.servrectransid)"
			+ " from servrectrans s where servrectransid = " + sr.getLong("servrectransid")));
	}

	/**
	 * Builds an unsaved PO with one line for CTA1 entered 2024-03-01. The claim id is set only
	 * when given.
	 */
	private static MboRemote poWithLine(String claimid) throws Exception
	{
		MboSetRemote pos = MXServer.getMXServer().getMboSet("PO", user);
		MboRemote po = pos.add();
		if (claimid != null)
			po.setValue("plustclaimid", claimid, 11L);
		MboRemote line = po.getMboSet("POLINE").add();
		line.setValue("assetnum", "CTA1", 11L);
		line.setValue("enterdate", "2024-03-01", 11L);
		return po;
	}

	/** A3: a purchase line on a covered asset is flagged Y; on a PO raised for a claim, N. */
	@Test
	public void purchaseLineWarrantyFlag() throws Exception
	{
		PlusTContractServiceRemote svc = contractService();
		MboRemote po = poWithLine(null);
		// Calls the service directly on the unsaved lines; the flag is read from the same line
		// object afterwards.
		svc.warrantyPurchaseLineValidation(po.getMboSet("POLINE"), user);
		assertEquals("Y", po.getMboSet("POLINE").getMbo(0).getString("plusthaswarranty"));
		// C6: the coverage dialog of the line lists the asset's full coverage line in force
		MboSetRemote view = coverage(po.getMboSet("POLINE").getMbo(0));
		assertEquals(1, view.count());
		assertEquals("CTW1|CTA1", view.getMbo(0).getString("contractnum") + "|" + view.getMbo(0).getString("assetnum"));
		// The same line under a PO raised for claim CTC1 is expected to get N.
		MboRemote claimPo = poWithLine("CTC1");
		svc.warrantyPurchaseLineValidation(claimPo.getMboSet("POLINE"), user);
		assertEquals("N", claimPo.getMboSet("POLINE").getMbo(0).getString("plusthaswarranty"));
		// the lines of a credit invoice, read without the invoice as their owner, are N
		sql("insert into invoice (invoiceid, invoicenum, siteid, orgid, status, documenttype) values (-7200074, 'CTIV8', 'CT1', 'CTORG', 'ENTERED', 'CREDIT')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum, linetype, invoiceqty) values (-7200074, 'CTIV8', 1, 'CT1', 'CTORG', 'CTA1', 'SERVICE', 1)");
		// The lines are read through their own set, so their owner is not the credit invoice.
		MboSetRemote invLines = set("INVOICELINE", "invoicenum = 'CTIV8'");
		svc.warrantyPurchaseLineValidation(invLines, user);
		assertEquals("N", invLines.getMbo(0).getString("plusthaswarranty"));
	}

	/** The full-coverage lines in force for the asset on the date (A4 viewAllFullCoverage). */
	private static int inForce(PlusTContractServiceRemote svc, String assetnum, String on) throws Exception
	{
		// Builds an unsaved labor row only to give the service an asset. The Vector collects the
		// coverage lines found, and their number is the result.
		MboRemote lt = MXServer.getMXServer().getMboSet("LABTRANS", user).add();
		lt.setValue("assetnum", assetnum, 11L);
		Vector lines = new Vector();
		svc.viewAllFullCoverage(lt, date(on), user, lines);
		return lines.size();
	}

	/** A4, A5: the engine's helpers, the expiry rules (FIRST, ALL, goodwill, meters), inherited and component coverage. */
	@Test
	public void coverageRules() throws Exception
	{
		PlusTContractServiceRemote svc = contractService();
		// 2024-01-31 plus one month clamps to 2024-02-29 in a leap year, and 2024-01-14 plus two
		// weeks gives 2024-01-28. A null unit leaves the date unrolled. Each result drops the
		// 10:00 time to midnight.
		assertEquals(date("2024-02-29 00:00:00"), svc.rollsDate(date("2024-01-31 10:00:00"), "MONTHS", 1));
		assertEquals(date("2024-01-28 00:00:00"), svc.rollsDate(date("2024-01-14 10:00:00"), "WEEKS", 2));
		assertEquals(date("2024-01-14 00:00:00"), svc.rollsDate(date("2024-01-14 10:00:00"), null, 2));
		// ACCIDENT matches CTORG's exclusion, while lowercase "accident" and an empty reason do
		// not.
		assertTrue(svc.checkReasonExclusion("CTORG", "ACCIDENT", user));
		assertFalse(svc.checkReasonExclusion("CTORG", "accident", user));
		assertFalse(svc.checkReasonExclusion("CTORG", "", user));
		// Unique id -7200001 is meter CTM1 of CTA1 from the class setup.
		MboRemote meter = MXServer.getMXServer().getMboSet("ASSETMETER", user).getMboForUniqueId(-7200001);
		// CTM1 reads 1000 on 2024-01-05, so that reading counts for 2024-02-01. For 2024-01-01
		// there is no earlier reading, and the result is 0.
		assertEquals(1000, svc.getLastMeterReading(meter, date("2024-02-01 00:00:00")), 0);
		assertEquals(0, svc.getLastMeterReading(meter, date("2024-01-01 00:00:00")), 0);

		// CTA4: dates ended 2022-01-01, goodwill to 2023-06-01; CTA5: dates ended, meter (end 5000) read 4000
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200004, -7200004, 'CTA4', 'CT1', 'CTORG', 0)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200005, -7200005, 'CTA5', 'CT1', 'CTORG', 0)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustgwenddate, plustfullcoverage)"
				+ " values (-7200004, 'CTW1', 0, 'CTORG', 1, -7200004, 'CTA4', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2022-01-01 00:00:00', timestamp '2023-06-01 00:00:00', 1)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage)"
				+ " values (-7200005, 'CTW1', 0, 'CTORG', 1, -7200005, 'CTA5', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2022-01-01 00:00:00', 1)",
			"insert into contassetmeter (contassetmeterid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, metername, endreading)"
				+ " values (-7200005, 'CTW1', 0, 'CTORG', 1, -7200005, 'CTA5', 'CT1', 'CTM5', 5000)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, reading, plustltd, readingdate) values (-7200005, 'CTA5', 'CT1', 'CTORG', 'CTM5', 4000, 4000, timestamp '2023-01-01 00:00:00')");
		// CTA4's dates ended on 2022-01-01, but goodwill runs to 2023-06-01: the line is in force
		// on 2023-01-01 and not on 2023-07-01.
		assertEquals(1, inForce(svc, "CTA4", "2023-01-01 00:00:00"));
		assertEquals(0, inForce(svc, "CTA4", "2023-07-01 00:00:00"));
		// Without PLUSTWARREXPTYPE set for CTORG, CTA5's line is out of force because its dates
		// ended, though the meter at 4000 is still below 5000.
		assertEquals(0, inForce(svc, "CTA5", "2023-02-01 00:00:00"));
		// With ALL, the line stays in force while any limit is still open, so the meter keeps CTA5
		// covered. The finally block removes the variable so later checks see it unset even when
		// the assertion fails.
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARREXPTYPE', 'ALL', 'CTORG')");
		try
		{
			assertEquals(1, inForce(svc, "CTA5", "2023-02-01 00:00:00"));
		}
		finally
		{
			sql("delete from maxvars where varname = 'PLUSTWARREXPTYPE' and orgid = 'CTORG'");
		}

		// CTA17: dates in force, meter end 5000 and goodwill 5500 read 5200: the goodwill keeps it in force
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200017, -7200017, 'CTA17', 'CT1', 'CTORG', 0)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage)"
				+ " values (-7200017, 'CTW1', 0, 'CTORG', 1, -7200017, 'CTA17', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2030-01-01 00:00:00', 1)",
			"insert into contassetmeter (contassetmeterid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, metername, endreading, plustgwendreading)"
				+ " values (-7200017, 'CTW1', 0, 'CTORG', 1, -7200017, 'CTA17', 'CT1', 'CTM17', 5000, 5500)",
			"insert into meterreading (meterreadingid, assetnum, siteid, orgid, metername, reading, plustltd, readingdate) values (-7200017, 'CTA17', 'CT1', 'CTORG', 'CTM17', 5200, 5200, timestamp '2023-01-01 00:00:00')");
		assertEquals(1, inForce(svc, "CTA17", "2023-02-01 00:00:00"));

		// CTA2 accepts warranties and was moved under CTA3 on 2023-01-01, whose line covers children
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved, plustacceptwarr) values (-7200002, -7200002, 'CTA2', 'CT1', 'CTORG', 0, 1)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200003, -7200003, 'CTA3', 'CT1', 'CTORG', 0)",
			"insert into assettrans (assettransid, assetid, assetnum, siteid, toparent, datemoved) values (-7200001, -7200002, 'CTA2', 'CT1', 'CTA3', timestamp '2023-01-01 00:00:00')",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage, coverschildren)"
				+ " values (-7200003, 'CTW1', 0, 'CTORG', 1, -7200003, 'CTA3', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2030-01-01 00:00:00', 1, 1)");
		// On 2024-01-01, CTA2 is under CTA3, whose line covers children. On 2022-01-01, before the
		// move, CTA2 has no parent and no line of its own.
		assertEquals(1, inForce(svc, "CTA2", "2024-01-01 00:00:00"));
		assertEquals(0, inForce(svc, "CTA2", "2022-01-01 00:00:00"));

		// a line on component CTENG that covers its children covers CTPISTON under it
		sql("insert into plustcomp (plustcompid, component, parent, status) values (-7200001, 'CTENG', null, 'ACTIVE')",
			"insert into plustcomp (plustcompid, component, parent, status) values (-7200002, 'CTPISTON', 'CTENG', 'ACTIVE')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200006, -7200006, 'CTA6', 'CT1', 'CTORG', 0)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustcomp, plustchildcomp)"
				+ " values (-7200006, 'CTW1', 0, 'CTORG', 1, -7200006, 'CTA6', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2030-01-01 00:00:00', 'CTENG', 1)");
		// CTA6 carries a line on component CTENG with plustchildcomp 1.
		MboRemote lt = MXServer.getMXServer().getMboSet("LABTRANS", user).add();
		lt.setValue("assetnum", "CTA6", 11L);
		// CTPISTON, whose parent is CTENG, is covered through that line, and CTENG itself is
		// covered too.
		assertTrue(svc.findOneComponentCoverage(lt, "CTPISTON", date("2024-01-01 00:00:00"), user));
		assertTrue(svc.findOneComponentCoverage(lt, "CTENG", date("2024-01-01 00:00:00"), user));
		// With plustchildcomp cleared, the same line no longer reaches CTPISTON. A new labor row
		// is built for this check rather than reusing lt.
		sql("update contlineasset set plustchildcomp = 0 where contlineassetid = -7200006");
		MboRemote lt2 = MXServer.getMXServer().getMboSet("LABTRANS", user).add();
		lt2.setValue("assetnum", "CTA6", 11L);
		assertFalse(svc.findOneComponentCoverage(lt2, "CTPISTON", date("2024-01-01 00:00:00"), user));
	}

	/** C6: the coverage dialog of a record with a warranty (its helper row's set). */
	private static MboSetRemote coverage(MboRemote owner) throws Exception
	{
		// setup() on the non-persistent PLUSTDHELPERWARR set gives the helper row, and its
		// PLUSTDVIEWWARR set is what the dialog lists.
		MboRemote helper = ((NonPersistentMboSetRemote) owner.getMboSet("PLUSTDHELPERWARR")).setup();
		return helper.getMboSet("PLUSTDVIEWWARR");
	}

	/** C6: the coverage dialog of a work order, of its planned material and of a recent repair (the repair's work order) lists the asset's full coverage; the material's also its item warranty. */
	@Test
	public void coverageDialogOfWorkOrders() throws Exception
	{
		// CTA8 under CTW1; CTWO8 a repair of it finished yesterday, with a warranty; CTWO9 plans item CTI1 for it, under item warranty CTW2 on CTA8
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200008, -7200008, 'CTA8', 'CT1', 'CTORG', 0)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate, plustfullcoverage)"
				+ " values (-7200008, 'CTW1', 0, 'CTORG', 1, -7200008, 'CTA8', 'CT1', timestamp '2020-01-01 00:00:00', timestamp '2030-01-01 00:00:00', 1)",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, statusdate, plusthaswarranty)"
				+ " values (-7200008, 'CTWO8', 'CT1', 'CTORG', 'COMP', 0, 'WORKORDER', 'CTA8', dateadd(day, -1, current_timestamp), 'Y')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, reportdate)"
				+ " values (-7200009, 'CTWO9', 'CT1', 'CTORG', 'WAPPR', 0, 'WORKORDER', 'CTA8', timestamp '2024-03-01 00:00:00')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, itemsetid) values (-7200009, 'MATERIAL', 'CTWO9', 'CT1', 'CTORG', 'CTI1', 'CTSET')",
			"insert into plustitemwarr (plustitemwarrid, assetid, itemnum, enddate, contractnum, siteid, orgid) values (-7200009, -7200008, 'CTI1', timestamp '2030-01-01 00:00:00', 'CTW2', 'CT1', 'CTORG')");
		MboRemote wo = set("WORKORDER", "wonum = 'CTWO9'").getMbo(0);
		((PlusTWORemote) wo).performWarrantyLogicValidation();
		MboRemote material = wo.getMboSet("SHOWPLANMATERIAL").getMbo(0);
		assertEquals("Y|Y", wo.getString("plusthaswarranty") + "|" + material.getString("plusthaswarranty"));
		PlusTRecNRepRepairSetRemote repairs = (PlusTRecNRepRepairSetRemote) wo.getMboSet("PLUSTRECNREP");
		// Fills the repairs set from the work order. Row 0 is expected to be CTWO8, completed a
		// day ago on the same asset.
		repairs.getRecentRepairs(wo);
		// Each owner's dialog shows CTW1 for CTA8 first; the material's holds one more row for its
		// item warranty.
		for (MboRemote owner : new MboRemote[] { wo, material, repairs.getMbo(0) })
		{
			MboSetRemote view = coverage(owner);
			assertEquals((owner == material ? 2 : 1) + "|CTW1|CTA8", view.count() + "|" + view.getMbo(0).getString("contractnum") + "|" + view.getMbo(0).getString("assetnum"));
		}
		MboRemote itemWarr = coverage(material).getMbo(1);
		assertEquals("CTW2|CTI1", itemWarr.getString("contractnum") + "|" + itemWarr.getString("itemnum"));
	}

	/** A1: saving labor on an asset under full coverage writes a warranty transaction; an excluded reason writes none. */
	@Test
	public void laborUnderWarrantyWritesWarrantyTransaction() throws Exception
	{
		// Both labor rows are saved in one call, so the covered and the excluded paths run in the
		// same save.
		MboSetRemote set = MXServer.getMXServer().getMboSet("LABTRANS", user);
		MboRemote covered = labor(set, null);
		MboRemote excluded = labor(set, "ACCIDENT");
		set.save();
		long id = covered.getLong("labtransid");
		assertEquals("Y", value("select plusthaswarranty from labtrans where labtransid = " + id));
		assertEquals("1", value("select count(*) from plustwarrtrans where labtransid = " + id));
		// 100.00 is half of the 200 line cost, at CTW1's 50% labor coverage.
		assertEquals("100.00", value("select claimedamt from plustwarrtrans where labtransid = " + id));
		// The vendor CTV1 comes from CTW1's authorization for CT1, not from the contract's own
		// vendor CTV0.
		assertEquals("CTV1", value("select vendor from plustwarrtrans where labtransid = " + id));
		assertEquals("1", value("select fullcoverage from plustwarrtrans where labtransid = " + id));
		long ex = excluded.getLong("labtransid");
		// ACCIDENT is excluded for CTORG, so this row gets N and no transaction.
		assertEquals("N", value("select plusthaswarranty from labtrans where labtransid = " + ex));
		assertEquals("0", value("select count(*) from plustwarrtrans where labtransid = " + ex));

		// C6: the coverage dialog of the labor lists its warranty transaction
		MboSetRemote view = coverage(set("LABTRANS", "labtransid = " + id).getMbo(0));
		assertEquals(1, view.count());
		assertEquals("CTW1", view.getMbo(0).getString("contractnum"));
		assertEquals(0, coverage(set("LABTRANS", "labtransid = " + ex).getMbo(0)).count());
	}

	/** A6: a release PO line from a purchase contract takes the codes and asset entered for it and its warranty flag. */
	@Test
	public void releasePurchaseOrderFromContract() throws Exception
	{
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status, vendor) values (-7200060, 'CTP1', 0, 'CTORG', 'PURCHASE', 'APPR', 'CTV1')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, linestatus, itemnum, itemsetid, unitcost)"
				+ " values (-7200060, 'CTP1', 0, 'CTORG', 1, 'APPR', 'CTI1', 'CTSET', 5)",
			"insert into plustcomp (plustcompid, component, status) values (-7200060, 'CTPUMP', 'ACTIVE')");
		AppInstance app = open("PLUSTPOCON");
		AppBean bean = app.getAppBean();
		// The QBE on contractnum followed by reset makes CTP1 the app's current record before the
		// dialog opens.
		bean.setQbe("contractnum", "=CTP1");
		bean.reset();
		app.openPage("createrelpo");
		MboRemote input = app.getDataBean("createrelpo").getMboSet().add();
		input.setValue("contractlinenum", 1);
		input.setValue("orderqty", 4);
		input.setValue("assetnum", "CTA1");
		input.setValue("plustcomp", "CTPUMP");
		input.setValue("plustreason", "WEAR");
		event(app, "dialogok", "createrelpo");
		// The line is found through its PO's vendor CTV1 and item CTI1. The quantity reads back as
		// 4.00, and the warranty flag is Y because CTA1 is under CTW1.
		assertEquals("CTI1|4.00|CTA1|CTPUMP|WEAR|Y", value("select l.itemnum || '|' || l.orderqty || '|' || l.assetnum || '|' || l.plustcomp || '|' || l.plustreason"
			+ " || '|' || l.plusthaswarranty from poline l join po on po.ponum = l.ponum and po.siteid = l.siteid where po.vendor = 'CTV1' and l.itemnum = 'CTI1'"));
	}
}
