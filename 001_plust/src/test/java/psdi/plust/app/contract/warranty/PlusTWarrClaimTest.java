/*
 * Exercises warranty claims against data seeded once by SQL and shared by every test. The flows
 * covered are generation from warranty transactions through the PLUSTCLAIM dialog, status changes
 * with their history and option checks, deletion, closing on a received PO, and a non-cost PO or
 * credit invoice made from an approved claim. Rows written by one test, such as claim ids set on
 * transactions, stay visible to later ones, so the generating tests pick different transaction
 * ranges. Screen actions go through an AppInstance and its data beans, and the results are read
 * back with SQL.
 */
package psdi.plust.app.contract.warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.virtual.PlusTDGenClaimRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Warranty claims (contract.md C1-C4), generated from warranty transactions and worked in the app PLUSTCLAIM. */
public class PlusTWarrClaimTest
{
	/** Warranty transactions of CTA1 on work order CTWO1 and its task CTWO1T (contract CTW1) and of items CTI4, CTI5 (item warranty CTW3, vendor CTV3); storeroom CTS1 stocks CTI4. */
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		sql("insert into companies (companiesid, company, orgid, contact) values (-7200001, 'CTV1', 'CTORG', 'Ann')",
			"insert into companies (companiesid, company, orgid, contact) values (-7200003, 'CTV3', 'CTORG', 'Bob')",
			"insert into item (itemid, itemnum, itemsetid) values (-7200004, 'CTI4', 'CTSET')",
			"insert into item (itemid, itemnum, itemsetid, conditionenabled) values (-7200005, 'CTI5', 'CTSET', 1)",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200003, 'CTW3', 0, 'CTORG', 'ITEMWARRANTY', 'APPR')",
			"insert into contractauth (contractauthid, contractnum, revisionnum, orgid, authsiteid, vendor) values (-7200003, 'CTW3', 0, 'CTORG', 'CT1', 'CTV3')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, reportdate, plustcomp)"
				+ " values (-7200001, 'CTWO1', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 'CTA1', timestamp '2024-02-01 08:00:00', 'CTENG')",
			"insert into groupuser (groupname, userid) values ('CTGROUP', 'CTUSER')",
			"insert into maxuser (userid, personid, defsite) values ('CTCLERK', 'CTCLERK', 'CT1')",
			"insert into locations (locationsid, location, siteid, orgid, type) values (-7200001, 'CTS1', 'CT1', 'CTORG', 'STOREROOM')",
			"insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid) values (-7200001, 'CTI4', 'CTSET', 'CTS1', 'CT1', 'CTORG')");
		// CTCLERK is given no group here, so it lacks the APPROVE option the lifecycle test
		// expects it to be refused.
		for (String option : new String[] { "APPROVE", "UNAPPROVE", "CANCEL", "CLOSE", "CLAIM", "READ" })
			sql("insert into applicationauth (groupname, app, optionname) values ('CTGROUP', 'PLUSTCLAIM', '" + option + "')");
		// These three share asset, work order and contract but are out of date order: by transdate
		// -7200102 is first, -7200101 second and -7200103 third. That is the 2|3|1 claim line
		// order asserted later, and the zero-cost row still gets its line.
		trans(-7200101, "ASSETWARRANTY", "CTW1", null, 40, 20, 0, "2024-02-03");
		trans(-7200102, "ASSETWARRANTY", "CTW1", null, 60, 30, 0, "2024-02-02");
		trans(-7200103, "ASSETWARRANTY", "CTW1", null, 0, 0, 0, "2024-02-04");
		// CTI4 is stocked in CTS1 and is not condition-enabled; CTI5 is condition-enabled and has
		// no inventory in CTS1, which drives the storeroom warning.
		trans(-7200104, "ITEMWARRANTY", "CTW3", "CTI4", 10, 10, 2, "2024-02-05");
		trans(-7200105, "ITEMWARRANTY", "CTW3", "CTI5", 5, 5, 1, "2024-02-06");
		trans(-7200106, "ITEMWARRANTY", "CTW3", "CTI5", 7, 7, 1, "2024-02-07");
		// Its refwonum is the task and its parentwonum the work order, and it has no transdate,
		// claimed amount or quantity.
		sql("insert into plustwarrtrans (plustwarrtransid, transwarrid, contracttype, contractnum, contractlinenum, assetnum, siteid, orgid, refwonum, parentwonum, linecost)"
			+ " values (-7200107, 'CT-7200107', 'ASSETWARRANTY', 'CTW1', 1, 'CTA1', 'CT1', 'CTORG', 'CTWO1T', 'CTWO1', 5)");
	}

	/**
	 * The quantity is written to both quantity and qtyclaimed, a null item becomes SQL null, and
	 * transwarrid is CT plus the id, e.g. CT-7200101.
	 */
	private static void trans(long id, String type, String contract, String item, double linecost, double claimed, double qty, String day)
		throws Exception
	{
		sql("insert into plustwarrtrans (plustwarrtransid, transwarrid, contracttype, contractnum, contractlinenum, assetnum, siteid, orgid, refwonum, itemnum,"
			+ " linecost, claimedamt, quantity, qtyclaimed, transdate) values (" + id + ", 'CT" + id + "', '" + type + "', '" + contract + "', 1, 'CTA1', 'CT1', 'CTORG', 'CTWO1', "
			+ (item == null ? "null" : "'" + item + "'") + ", " + linecost + ", " + claimed + ", " + qty + ", " + qty + ", timestamp '" + day + " 00:00:00')");
	}

	/**
	 * Claims generated in the app's dialog from the transactions with ids from..to, default storeroom CTS1; the warnings of the
	 * set. The dialog's filter on CTWO1 also lists its task's transaction -7200107, which is picked, then removed from the picks.
	 */
	private static String generate(long from, long to) throws Exception
	{
		AppInstance app = open("PLUSTCLAIM");
		app.openPage("plustgclm");
		DataBean dialog = app.getDataBean("genclaim");
		DataBean trans = app.getDataBean("genclaim_trans");
		DataBean picked = app.getDataBean("genclaim_picked");
		MboSetRemote gen = dialog.getMboSet();
		dialog.setValue("defaultstoreroom", "CTS1");
		trans.setQbe("refwonum", "=CTWO1");
		event(app, "applyqbe", "genclaim_trans");
		// getMbo returns null past the last row, which ends each of these index loops.
		for (int i = 0; trans.getMbo(i) != null; i++)
		{
			long id = trans.getMbo(i).getLong("plustwarrtransid");
			// && binds tighter than ||, so a row is picked when it lies in from..to or is the
			// task's transaction.
			if (id >= from && id <= to || id == -7200107)
				trans.select(i);
		}
		// For from -7200104 and to -7200101 that is 3 + 2 = 5: the four rows in range plus
		// -7200107.
		assertEquals(to - from + 2, trans.getSelection().size());
		((PlusTDGenClaimRemote) dialog.getMbo()).copyWarrTrans(trans.getMboSet());
		for (int i = 0; picked.getMbo(i) != null; i++)
			if (picked.getMbo(i).getLong("plustwarrtransid") == -7200107)
				picked.delete(i);
		// The count falls back to the in-range rows, showing that the task's transaction left the
		// picks before generation.
		assertEquals(to - from + 1, picked.count());
		// an asset warranty's transaction takes no storeroom
		for (int i = 0; picked.getMbo(i) != null; i++)
			assertEquals(picked.getMbo(i).getString("plustwarrtrans.contracttype").equals("ASSETWARRANTY"), picked.getMbo(i).getMboValueData("storeroom").isReadOnly());
		event(app, "dialogok", "genclaim");
		// The removed pick got no claim, even though it was selected in the transaction list.
		assertEquals(null, value("select claimid from plustwarrtrans where plustwarrtransid = -7200107"));
		String warnings = "";
		// Warnings are joined in the order the set returns them, and trim drops the trailing
		// space, e.g. "plustclaim/invalidStoreRoom plustclaim/claimsGenerated".
		for (MXException w : gen.getWarnings())
			warnings += error(w) + " ";
		return warnings.trim();
	}

	/** C1: asset transactions of one asset, work order and contract make one claim with a line each; an item transaction its own claim, from the default storeroom. */
	@Test
	public void claimsGeneratedFromWarrantyTransactions() throws Exception
	{
		assertEquals("plustclaim/claimsGenerated", generate(-7200104, -7200101));
		String[] ids = { value("select claimid from plustwarrtrans where plustwarrtransid = -7200101"),
			value("select claimid from plustwarrtrans where plustwarrtransid = -7200104") };
		// Four transactions make two claims: one for the three asset rows and one for the CTI4
		// row.
		assertEquals("2", value("select count(distinct claimid) from plustwarrtrans where plustwarrtransid between -7200104 and -7200101"));
		assertEquals("2|3|1", value("select t1.claimlinenum || '|' || t3.claimlinenum || '|' || t2.claimlinenum from plustwarrtrans t1, plustwarrtrans t2, plustwarrtrans t3"
			+ " where t1.plustwarrtransid = -7200101 and t2.plustwarrtransid = -7200102 and t3.plustwarrtransid = -7200103"));
		// 100.00 is the line costs 40 + 60 + 0 and 50.00 the claimed amounts 20 + 30 + 0. Ann is
		// CTV1's contact and CTENG the work order's plustcomp. WAPPR holds because no
		// PLUSTCLAIMSTATUS row exists outside the approval test.
		assertEquals("100.00|50.00|CTWO1|CTV1|Ann|ASSETWARRANTY|WAPPR|CTENG", value("select costamt || '|' || claimedamt || '|' || wonum || '|' || vendor || '|' || contact"
			+ " || '|' || contracttype || '|' || status || '|' || plustcomp from plustclaim where claimid = '" + ids[0] + "'"));
		// 10.00 is the line cost and 2.00 the quantity of -7200104; CTS1 is kept because it stocks
		// CTI4, and the claim's only line is numbered 1.
		assertEquals("10.00|2.00|CTI4|CTV3|ITEMWARRANTY|CTS1|1", value("select costamt || '|' || qtyclaimed || '|' || itemnum || '|' || vendor || '|' || contracttype"
			+ " || '|' || storeroom || '|' || (select claimlinenum from plustwarrtrans where plustwarrtransid = -7200104) from plustclaim where claimid = '" + ids[1] + "'"));
	}

	/** C1: a default storeroom that does not stock the item is left off, with one warning for all; with PLUSTCLAIMSTATUS on, claims are approved at once. */
	@Test
	public void claimGenerationStoreroomAndApproval() throws Exception
	{
		// The finally block removes the row even when generation fails, since the data is shared
		// and the other tests expect claims to start at WAPPR.
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTCLAIMSTATUS', '1', 'CTORG')");
		try
		{
			// Both CTI5 transactions hit the unstocked storeroom, yet only one invalidStoreRoom
			// warning comes before claimsGenerated.
			assertEquals("plustclaim/invalidStoreRoom plustclaim/claimsGenerated", generate(-7200106, -7200105));
		}
		finally
		{
			sql("delete from maxvars where varname = 'PLUSTCLAIMSTATUS' and orgid = 'CTORG'");
		}
		assertEquals("2", value("select count(*) from plustclaim where status = 'APPR' and storeroom is null"
			+ " and claimid in (select claimid from plustwarrtrans where plustwarrtransid in (-7200106, -7200105))"));
	}

	/**
	 * setQbe alone does not move the bean; reset reruns its query so getMbo returns the claim with
	 * exactly that id.
	 */
	private static MboRemote load(AppInstance app, String claimid) throws Exception
	{
		AppBean bean = app.getAppBean();
		bean.setQbe("claimid", "=" + claimid);
		bean.reset();
		return bean.getMbo();
	}

	/**
	 * Returns null when the change goes through, so assertEquals reports it; only MXException is
	 * caught, and anything else fails the test.
	 */
	private static String statusRefused(AppInstance app, String status) throws Exception
	{
		try
		{
			changeStatus(app, status, null);
			return null;
		}
		catch (MXException e)
		{
			return error(e);
		}
	}

	/** C2: a claim's status moves in the change-status dialog, its history, what cancel does to its transactions, who may move it and when it may be deleted. */
	@Test
	public void claimLifecycle() throws Exception
	{
		// This item warranty transaction has no claim yet; the claim is linked to it by SQL below.
		sql("insert into plustwarrtrans (plustwarrtransid, transwarrid, contracttype, contractnum, assetnum, siteid, orgid, linecost, claimedamt, quantity, qtyclaimed)"
			+ " values (-7200110, 'CT-7200110', 'ITEMWARRANTY', 'CTW3', 'CTA1', 'CT1', 'CTORG', 8, 8, 1, 1)");
		AppInstance app = open("PLUSTCLAIM");
		event(app, "INSERT", null);
		PlusTWarrClaimRemote claim = (PlusTWarrClaimRemote) app.getAppBean().getMbo();
		String claimid = claim.getString("claimid");
		assertEquals("WAPPR", claim.getString("status"));
		assertEquals(0, claim.getDouble("qtyrecovered"), 0);
		claim.setValue("contractnum", "CTW3");
		assertEquals("CTV3", claim.getString("vendor"));
		event(app, "SAVE", null);
		// The link is made behind the Mbo layer, so the claim is loaded again before it can show
		// its line.
		sql("update plustwarrtrans set claimid = '" + claimid + "', claimlinenum = 1 where plustwarrtransid = -7200110");
		claim = (PlusTWarrClaimRemote) load(app, claimid);
		// Once the claim has a line, its item can no longer be edited.
		assertTrue(claim.getMboValueData("itemnum").isReadOnly());
		event(app, "SAVE", null);
		// After the save, the claim carries its line's figures: amount 8 and quantities 1, from
		// the transaction's claimedamt and quantity.
		assertEquals("8.00|1.00|1.00", value("select claimedamt || '|' || qtyfailed || '|' || qtyclaimed from plustclaim where claimid = '" + claimid + "'"));
		load(app, claimid);
		// A claim waiting for approval cannot go straight to CLAIM.
		assertEquals("plustclaim/invalidStatusChange", statusRefused(app, "CLAIM"));
		try
		{
			((PlusTWarrClaimRemote) load(open(MXServer.getMXServer().getUserInfo("CTCLERK"), "PLUSTCLAIM"), claimid)).changeStatus("APPR", null, null);
			fail("a user without the APPROVE option may not approve");
		}
		catch (MXException e)
		{
			assertEquals("access/notauthorized", error(e));
		}
		// an approved claim as read is read-only, so the delete rule is seen on one approved in memory and never saved
		claim = (PlusTWarrClaimRemote) set("PLUSTCLAIM", "claimid = '" + claimid + "'").getMbo(0);
		// The set is never saved, so the database still holds WAPPR for the app's approval below.
		claim.changeStatus("APPR", null, null);
		try
		{
			claim.delete();
			fail("only a claim waiting for approval may be deleted");
		}
		catch (MXException e)
		{
			assertEquals("plustclaim/cannotDelete", error(e));
		}
		// The memo Checked is stored with this status change in the claim's history.
		changeStatus(app, "APPR", "Checked");
		assertTrue(load(app, claimid).getMboValueData("description").isReadOnly());
		changeStatus(app, "CANCEL", null);
		assertEquals("CANCEL|1", value("select status || '|' || historyflag from plustclaim where claimid = '" + claimid + "'"));
		// Cancelling the claim clears its id from the linked transaction.
		assertEquals(null, value("select claimid from plustwarrtrans where plustwarrtransid = -7200110"));
		// Only the two changes appear, in id order, so adding the claim wrote no history row;
		// CANCEL had no memo, and trim removes the space left before the empty memo.
		assertEquals("APPR Checked,CANCEL", value("select listagg(trim(status || ' ' || coalesce(memo, '')), ',') within group (order by plustclaimstatusid)"
			+ " from plustclaimstatus where claimid = '" + claimid + "'"));
		load(app, claimid);
		// A cancelled claim is refused a move back to WAPPR.
		assertEquals("plustclaim/otherStatus", statusRefused(app, "WAPPR"));
	}

	/**
	 * The claim is inserted already approved, bypassing the app, with claimid CTC plus the id,
	 * e.g. CTC-7200120.
	 */
	private static String approvedClaim(long id, double qty, double amount) throws Exception
	{
		sql("insert into plustclaim (plustclaimid, claimid, status, contractnum, contracttype, vendor, assetnum, itemnum, storeroom, qtyclaimed, claimedamt, siteid, orgid, historyflag)"
			+ " values (" + id + ", 'CTC" + id + "', 'APPR', 'CTW3', 'ITEMWARRANTY', 'CTV3', 'CTA1', 'CTI4', 'CTSTORE', " + qty + ", " + amount + ", 'CT1', 'CTORG', 0)");
		return "CTC" + id;
	}

	/** C2: a claim with a PO closes once the PO is fully received, and not before. */
	@Test
	public void claimClosesOnceItsPurchaseOrderIsReceived() throws Exception
	{
		// The first case has a PO with receipts COMPLETE, which lets the claim close; the second
		// has NONE, which keeps it in CLAIM. The PO number is CTPO plus c[0].substring(5), e.g.
		// "-7200122".substring(5) gives "122" and so CTPO122.
		for (String[] c : new String[][] { { "-7200122", "COMPLETE", "CLOSE" }, { "-7200123", "NONE", "CLAIM" } })
		{
			sql("insert into po (poid, ponum, siteid, orgid, status, receipts) values (" + c[0] + ", 'CTPO" + c[0].substring(5) + "', 'CT1', 'CTORG', 'APPR', '" + c[1] + "')");
			String claimid = approvedClaim(Long.parseLong(c[0]), 1, 10);
			// Setting the CLAIM status and the PO by SQL skips NCPO, so only the close rule is
			// tested.
			sql("update plustclaim set status = 'CLAIM', ponum = 'CTPO" + c[0].substring(5) + "' where claimid = '" + claimid + "'");
			MboRemote claim = set("PLUSTCLAIM", "claimid = '" + claimid + "'").getMbo(0);
			((PlusTWarrClaimRemote) claim).changeStatus("CLOSE", null, null);
			// For the unreceived PO, changeStatus returns without an exception and the status is
			// left at CLAIM.
			assertEquals(c[2], claim.getString("status"));
		}
	}

	private static String eventRefused(AppInstance app, String type)
	{
		try
		{
			event(app, type, null);
			return null;
		}
		catch (Exception e)
		{
			// Non-MX exceptions come back as their toString, so a wrong failure is shown by
			// assertEquals; an AssertionError is not an Exception and still propagates.
			return e instanceof MXException ? error((MXException) e) : e.toString();
		}
	}

	/** C3: a non-cost PO for the quantity claimed, and a credit invoice for the amount claimed, each once per claim. */
	@Test
	public void purchaseOrderAndCreditInvoiceForClaims() throws Exception
	{
		String poClaim = approvedClaim(-7200120, 3, 30);
		AppInstance app = open("PLUSTCLAIM");
		load(app, poClaim);
		// NCPO builds the PO, stores its number on the claim and moves the claim to CLAIM.
		event(app, "NCPO", null);
		String ponum = value("select ponum from plustclaim where claimid = '" + poClaim + "'");
		assertEquals("CLAIM", value("select status from plustclaim where claimid = '" + poClaim + "'"));
		assertEquals(ponum + "|STD|CTV3|CTSTORE", value("select ponum || '|' || potype || '|' || vendor || '|' || plustclaimstore from po where plustclaimid = '" + poClaim + "'"));
		// One line ordering the claimed quantity 3 at unit cost 0, issued, receipt required, and
		// not flagged as having a warranty.
		assertEquals("1|3.00|0.00|1|1|N|CTI4|CTA1", value("select count(*) || '|' || max(orderqty) || '|' || max(unitcost) || '|' || max(issue) || '|' || max(receiptreqd)"
			+ " || '|' || max(plusthaswarranty) || '|' || max(itemnum) || '|' || max(assetnum) from poline where ponum = '" + ponum + "'"));
		// The claim now has a PO, so a second NCPO is refused.
		assertEquals("plustclaim/cannotGenPO", eventRefused(app, "NCPO"));

		// Quantity 0 and amount 250: this claim is settled by credit invoice instead.
		String invClaim = approvedClaim(-7200121, 0, 250);
		load(app, invClaim);
		event(app, "CREDITINV", null);
		String invoicenum = value("select invoicenum from plustclaim where claimid = '" + invClaim + "'");
		assertEquals("CLAIM", value("select status from plustclaim where claimid = '" + invClaim + "'"));
		assertEquals("CREDIT|CTV3", value("select documenttype || '|' || vendor from invoice where invoicenum = '" + invoicenum + "' and plustclaimid = '" + invClaim + "'"));
		// The credit line is quantity -1 at unit cost 250, the amount claimed.
		assertEquals("-1.00|250.00", value("select invoiceqty || '|' || unitcost from invoiceline where invoicenum = '" + invoicenum + "'"));
		// The claim now has an invoice, so a second CREDITINV is refused.
		assertEquals("plustclaim/cannotGenInvoice", eventRefused(app, "CREDITINV"));
	}

	/** C4: what a claim takes from its work order, contract and item, and what a warranty transaction shows. */
	@Test
	public void claimAndTransactionFields() throws Exception
	{
		// The claim is added in memory and never saved, so only the field rules are checked.
		MboRemote claim = MXServer.getMXServer().getMboSet("PLUSTCLAIM", user()).add();
		// The work order fills in its asset CTA1 and locks it.
		claim.setValue("wonum", "CTWO1");
		assertEquals("CTA1", claim.getString("assetnum"));
		assertTrue(claim.getMboValueData("assetnum").isReadOnly());
		// The quantity is set first so the test can show that the asset warranty contract clears
		// it and makes it read-only.
		claim.setValue("qtyclaimed", 2);
		claim.setValue("contractnum", "CTW1");
		assertEquals("CTV1|Ann|ASSETWARRANTY", claim.getString("vendor") + "|" + claim.getString("contact") + "|" + claim.getString("contracttype"));
		assertTrue(claim.isNull("qtyclaimed"));
		assertTrue(claim.getMboValueData("qtyclaimed").isReadOnly());
		// CTI5 is condition-enabled, so a condition code becomes required; switching to CTI4 makes
		// the field read-only.
		claim.setValue("itemnum", "CTI5");
		assertTrue(claim.getMboValueData("conditioncode").isRequired());
		claim.setValue("itemnum", "CTI4");
		assertTrue(claim.getMboValueData("conditioncode").isReadOnly());

		// The row has a labtransid, and its refwonum CTWO2 differs from its parent CTWO1.
		sql("insert into plustwarrtrans (plustwarrtransid, transwarrid, contracttype, contractnum, siteid, orgid, labtransid, refwonum, parentwonum)"
			+ " values (-7200130, 'CT-7200130', 'ASSETWARRANTY', 'CTW1', 'CT1', 'CTORG', -7200999, 'CTWO2', 'CTWO1')");
		MboRemote t = set("PLUSTWARRTRANS", "plustwarrtransid = -7200130").getMbo(0);
		// transtype reads LABOR for a row with a labtransid, and npwonum gives the parentwonum,
		// not the refwonum.
		assertEquals("LABOR|CTWO1", t.getString("transtype") + "|" + t.getString("npwonum"));
	}
}
