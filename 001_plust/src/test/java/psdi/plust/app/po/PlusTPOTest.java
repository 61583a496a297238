/*
 * Checks the purchasing extensions against the supply fixture's server: the codes plustcomp,
 * plustpos, plustreason, plustaccomp and plustfailure that purchase lines take from PR lines, work
 * orders and work-package items, when those codes lock, when a line's position is required, how
 * warranty contract and value fields open, clear and carry over to receipts and quote-made lines,
 * and when the warranty message is shown on POs, PRs, RFQs and invoices. Rows are inserted once
 * before the tests. Most tests change records in memory without saving; the message tests post
 * SAVE and STATUS events through app instances.
 */
package psdi.plust.app.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.po.virtual.PlusTReceiptInput;
import psdi.plust.app.pr.PlusTPR;
import psdi.plust.app.rfq.PlusTRFQ;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** Purchasing (PO, PR, RFQ and their lines) as the server serves them: the supply area's jobs on purchase lines. */
public class PlusTPOTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// the codes the rows carry are active component and position codes (their field classes check it)
		sql("merge into plustcomp (plustcompid, component, status) key (component) values (900390, 'ENG', 'ACTIVE'), (900391, 'QC', 'ACTIVE'), (900392, 'WC', 'ACTIVE')",
			"merge into plustpos (plustposid, position, status) key (position) values (900393, 'P1', 'ACTIVE'), (900394, 'QP', 'ACTIVE'), (900395, 'WP', 'ACTIVE')");
		// The work order (ENG, P1, R1, A1, F1), its work-package item (W codes) and the PR line (Q
		// codes) each carry a distinct set, so an asserted code shows its source. The two maxvars
		// rows set to '1' for SUPO are the settings warrantyMessageRules switches off.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900301, 'SUPW3', 'SUPS', 'SUPO', 'APPR', 0, 'ENG', 'P1', 'R1', 'A1', 'F1')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900301, 'MATERIAL', 'SUPW3', 'SUPS', 'SUPO', 'SUPI3', 'WC', 'WP', 'WR', 'WA', 'WF')",
			"insert into pr (prid, prnum, siteid, orgid, status) values (900301, 'SUPPR3', 'SUPS', 'SUPO', 'APPR')",
			"insert into prline (prlineid, prnum, prlinenum, siteid, orgid, itemnum, orderqty, plustcomp, plustpos, plustreason, plustaccomp, plustfailure,"
				+ " plusthaswarranty) values (900301, 'SUPPR3', 1, 'SUPS', 'SUPO', 'SUPI3', 2, 'QC', 'QP', 'QR', 'QA', 'QF', 'Y')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900301, 'SUPPO3', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900302, 'SUPPO3A', 'SUPS', 'SUPO', 'APPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum) values (900302, 'SUPPO3A', 1, 'SUPS', 'SUPO', 'SUPI3')",
			"insert into rfq (rfqid, rfqnum, siteid, orgid, status) values (900301, 'SUPRFQ3', 'SUPS', 'SUPO', 'ENTERED')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900307, 'SUPPO7', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, plusthaswarranty) values (900307, 'SUPPO7', 1, 'SUPS', 'SUPO', 'SUPI3', 'Y')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900308, 'SUPPO8', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, plusthaswarranty) values (900308, 'SUPPO8', 1, 'SUPS', 'SUPO', 'SUPI3', 'Y')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, plusthaswarranty) values (900309, 'SUPPO8', 2, 'SUPS', 'SUPO', 'SUPI3', 'N')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900301, 900301, 'SUPA3', 'SUPS', 'SUPO')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900302, 900302, 'SUPA3B', 'SUPS', 'SUPO')",
			"insert into contract (contractid, contractnum, orgid, contracttype, status) values (900301, 'SUPC3', 'SUPO', 'ASSETWARRANTY', 'APPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, assetnum) values (900303, 'SUPPO3', 9, 'SUPS', 'SUPO', 'SUPI3', 'SUPA3')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, linetype, orderqty, plustcontractnum, plustwarrvalue)"
				+ " values (900304, 'SUPPO3A', 2, 'SUPS', 'SUPO', 'SUPI3', 'SERVICE', 1, 'SUPC3', 80)",
			"insert into rfqline (rfqlineid, rfqnum, rfqlinenum, siteid, orgid, itemnum, plusthaswarranty) values (900301, 'SUPRFQ3', 9, 'SUPS', 'SUPO', 'SUPI3', 'Y')",
			"insert into quotationline (quotationlineid, rfqnum, rfqlinenum, siteid, orgid, vendor, orderqty) values (900301, 'SUPRFQ3', 9, 'SUPS', 'SUPO', 'V1', 1)",
			"insert into plustcomp (plustcompid, component, status, positionreq) values (900301, 'SUPX', 'ACTIVE', 1)",
			"insert into plustcomp (plustcompid, component, status, positionreq) values (900302, 'SUPY', 'ACTIVE', 0)",
			"insert into item (itemid, itemnum, itemsetid, plustposreq) values (900301, 'SUPI3P', 'SUPI', 1)",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, itemsetid, plustcomp) values (900305, 'SUPPO3', 10, 'SUPS', 'SUPO', 'SUPI3P', 'SUPI', 'SUPX')",
			"insert into pr (prid, prnum, siteid, orgid, status) values (900307, 'SUPPR7', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into prline (prlineid, prnum, prlinenum, siteid, orgid, itemnum, plusthaswarranty) values (900307, 'SUPPR7', 1, 'SUPS', 'SUPO', 'SUPI3', 'Y')",
			"insert into rfq (rfqid, rfqnum, siteid, orgid, status) values (900307, 'SUPRFQ7', 'SUPS', 'SUPO', 'ENTERED')",
			"insert into rfqline (rfqlineid, rfqnum, rfqlinenum, siteid, orgid, itemnum, plusthaswarranty) values (900307, 'SUPRFQ7', 1, 'SUPS', 'SUPO', 'SUPI3', 'Y')",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status, documenttype) values (900307, 'SUPIV7', 'SUPS', 'SUPO', 'ENTERED', 'INVOICE')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, plusthaswarranty) values (900307, 'SUPIV7', 1, 'SUPS', 'SUPO', 'Y')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARRPOSAVE', '1', 'SUPO')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARRPOSTATUS', '1', 'SUPO')");
	}

	/** J1: lines made from a PR line, lines charged to a work order and reordered lines take the five codes. */
	@Test
	public void purchaseLinesCarryCodes() throws Exception
	{
		MboRemote pr = row("PR", "prnum = 'SUPPR3'");
		MboRemote prLine = pr.getMboSet("PRLINE").getMbo(0);
		PlusTPO po = (PlusTPO) row("PO", "ponum = 'SUPPO3'");
		// A PO line made from the PR line takes its codes, QC and QF, and its warranty mark Y.
		MboRemote poLine = po.createPOLineFromPR(pr, prLine, po.getMboSet("POLINE"));
		assertEquals("QC", poLine.getString("plustcomp"));
		assertEquals("QF", poLine.getString("plustfailure"));
		assertEquals("Y", poLine.getString("plusthaswarranty"));
		PlusTRFQ rfq = (PlusTRFQ) row("RFQ", "rfqnum = 'SUPRFQ3'");
		// The RFQ line made from the same PR line takes the same codes and mark.
		rfq.createRFQLineFromPR(pr, prLine);
		MboRemote rfqLine = rfq.getMboSet("RFQLINE").getMbo(0);
		assertEquals("QR", rfqLine.getString("plustreason"));
		assertEquals("Y", rfqLine.getString("plusthaswarranty"));

		// Charging the PO line to SUPW3 replaces the PR codes with the work order's: ENG and A1.
		poLine.setValue("wonum", "SUPW3");
		assertEquals("ENG", poLine.getString("plustcomp"));
		assertEquals("A1", poLine.getString("plustaccomp"));

		// A reorder entry tied to SUPW3 and its work-package item 900301.
		MboSetRemote reorder = server().getMboSet("REORDERITEMS", ui());
		MboRemote item = reorder.add();
		item.setValue("itemnum", "SUPI3");
		item.setValue("siteid", SITE);
		item.setValue("wonum", "SUPW3");
		item.setValue("wpitemid", 900301);
		PlusTPR newPr = (PlusTPR) set("PR", "1=0").add();
		newPr.setValue("siteid", SITE);
		// The line made from the reorder is marked plustmcodesfromwpitem and takes the item's
		// codes, starting with WC.
		MboRemote reordered = newPr.createPRLineFromReorder("reorder", "SUPST", (psdi.app.inventory.ReorderRemote) item);
		assertTrue(newPr.isFromReorder());
		assertTrue(reordered.getBoolean("plustmcodesfromwpitem"));
		assertEquals("WC", reordered.getString("plustcomp"));
		// With that mark set, charging it to SUPW3 keeps WC and WR instead of ENG and R1.
		reordered.setValue("wonum", "SUPW3");
		assertEquals("WC", reordered.getString("plustcomp"));
		assertEquals("WR", reordered.getString("plustreason"));
		reordered.setValue("plustcomp", "SUPX", 11L);
		reordered.setValue("assetnum", "SUPA3");
		assertFalse(reordered.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
	}

	/** J1: on an approved PO the codes of its lines are read-only; on an approved PR too. */
	@Test
	public void approvedLinesLockCodes() throws Exception
	{
		// SUPPO3A is approved, so its line's codes, warranty value and contract are read-only.
		MboRemote apprLine = row("PO", "ponum = 'SUPPO3A'").getMboSet("POLINE").getMbo(0);
		assertTrue(apprLine.isFieldFlagSet("plustcomp", MboConstants.READONLY) && apprLine.isFieldFlagSet("plustwarrvalue", MboConstants.READONLY));
		assertTrue(apprLine.isFieldFlagSet("plustcontractnum", MboConstants.READONLY));
		MboRemote prLine = row("PR", "prnum = 'SUPPR3'").getMboSet("PRLINE").getMbo(0);
		assertTrue(prLine.isFieldFlagSet("plustfailure", MboConstants.READONLY));
		// A new line on SUPPO3, still waiting approval, stays editable.
		MboRemote openLine = row("PO", "ponum = 'SUPPO3'").getMboSet("POLINE").add();
		assertFalse(openLine.isFieldFlagSet("plustcomp", MboConstants.READONLY));
	}

	/**
	 * Counts the session's warnings that are MXExceptions with key warrantyMessage; any other
	 * warning object is skipped.
	 */
	private static int warrantyMessages(SessionContext sc)
	{
		int n = 0;
		for (Object w : sc.getWarnings())
			if (w instanceof MXException && "warrantyMessage".equals(((MXException) w).getErrorKey()))
				n++;
		return n;
	}

	/** J7: saving a PO with a possibly warranted line shows the warranty message once, not again on the next save. */
	@Test
	public void saveShowsWarrantyMessageOnce() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, "PLUSTPO");
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere("ponum = 'SUPPO7'");
		app.getAppBean().getMboForUniqueId(900307);
		sc.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, sc));
		assertEquals(1, warrantyMessages(sc));
		// The second save on the same PO adds no message, so the count stays at 1.
		sc.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, sc));
		assertEquals(1, warrantyMessages(sc));
	}

	/** J7: the message is shown again for a PO once another one had it, never while the setting is off, and lines marked deleted do not count. */
	@Test
	public void warrantyMessageRules() throws Exception
	{
		MboSetRemote pos = set("PO", "ponum in ('SUPPO7', 'SUPPO8')");
		// Both POs come from one set. In call order: po7 on save is true; po7 on status change is
		// false since po7 just had it; po8 on status is true; po7 on save is true again since po8
		// had it last.
		PlusTPO po7 = (PlusTPO) pos.getMboForUniqueId(900307);
		PlusTPO po8 = (PlusTPO) pos.getMboForUniqueId(900308);
		assertTrue(po7.showWarrantyMessageOnSave());
		assertFalse(po7.showWarrantyMessageOnChangeStatus());
		assertTrue(po8.showWarrantyMessageOnChangeStatus());
		assertTrue(po7.showWarrantyMessageOnSave());
		// Deleting po8's warranted line leaves only its 'N' line, so nothing is left to warn about
		// on save.
		po8.getMboSet("POLINE").getMbo(0).delete();
		assertFalse(po8.showWarrantyMessageOnSave());
		// With the save setting off for SUPO, a PO read through a new set gives no message.
		sql("update maxvars set varvalue = '0' where varname = 'PLUSTWARRPOSAVE' and orgid = 'SUPO'");
		try
		{
			assertFalse(((PlusTPO) set("PO", "ponum = 'SUPPO7'").getMbo(0)).showWarrantyMessageOnSave());
		}
		finally
		{
			// Restored in finally so later tests still run with the setting on.
			sql("update maxvars set varvalue = '1' where varname = 'PLUSTWARRPOSAVE' and orgid = 'SUPO'");
		}
	}

	/** J8: choosing a warranty contract on a PO line with an asset marks it not yet warranted and opens its value; clearing it empties and locks both. */
	@Test
	public void contractOpensWarrantyValue() throws Exception
	{
		MboRemote line = row("POLINE", "polineid = 900303");
		assertFalse(line.isFieldFlagSet("plustcontractnum", MboConstants.READONLY));
		assertTrue(line.isFieldFlagSet("plustwarrvalue", MboConstants.READONLY));
		// Choosing contract SUPC3 sets the warranty mark to N and unlocks the value.
		line.setValue("plustcontractnum", "SUPC3");
		assertEquals("N", line.getString("plusthaswarranty"));
		assertFalse(line.isFieldFlagSet("plustwarrvalue", MboConstants.READONLY));
		line.setValue("plustwarrvalue", 120);
		// Clearing the contract empties mark and value and locks the value again.
		line.setValueNull("plustcontractnum");
		assertTrue(line.isNull("plusthaswarranty") && line.isNull("plustwarrvalue"));
		assertTrue(line.isFieldFlagSet("plustwarrvalue", MboConstants.READONLY));
	}

	/** J8: a new asset or enter date clears the warranty mark; on a PO line the asset also clears the contract and locks it without an asset. */
	@Test
	public void assetAndDateClearWarranty() throws Exception
	{
		MboRemote line = row("POLINE", "polineid = 900303");
		line.setValue("plustcontractnum", "SUPC3");
		line.setValue("plustwarrvalue", 50);
		// A different asset clears mark, contract and value but keeps the contract editable, since
		// an asset is still set.
		line.setValue("assetnum", "SUPA3B");
		assertTrue(line.isNull("plusthaswarranty") && line.isNull("plustcontractnum") && line.isNull("plustwarrvalue"));
		assertFalse(line.isFieldFlagSet("plustcontractnum", MboConstants.READONLY));
		// With no asset the contract locks.
		line.setValueNull("assetnum");
		assertTrue(line.isFieldFlagSet("plustcontractnum", MboConstants.READONLY));
		line.setValue("plusthaswarranty", "Y");
		// A new enter date clears a warranty mark of Y as well.
		line.setValue("enterdate", new java.util.Date());
		assertTrue(line.isNull("plusthaswarranty"));
	}

	/** J8: a service receipt of a PO line and a PO line ordered from a quotation carry the warranty fields. */
	@Test
	public void warrantyFollowsReceiptsAndQuotes() throws Exception
	{
		PlusTReceiptInput input = (PlusTReceiptInput) server().getMboSet("RECEIPTINPUT", ui()).add();
		input.setPOLineMbo((psdi.app.po.POLineRemote) row("POLINE", "polineid = 900304"));
		// SERVRECTRANS with where 1=0 is an empty set that receives the new receipt.
		MboRemote receipt = input.createReceipt(set("SERVRECTRANS", "1=0"));
		assertEquals("SUPC3", receipt.getString("plustcontractnum"));
		assertEquals(80, receipt.getDouble("plustwarrvalue"), 0.001);

		MboRemote quote = row("QUOTATIONLINE", "quotationlineid = 900301");
		MboRemote rfqLine = row("RFQLINE", "rfqlineid = 900301");
		MboRemote po = row("PO", "ponum = 'SUPPO3'");
		((psdi.plust.app.rfq.PlusTQuotationLine) quote).copyThisQuotationLineToPOLine(po, rfqLine, null);
		// The new PO line is found through the RFQ line's polineid, which the copy fills in; it
		// carries the RFQ line's warranty mark Y.
		assertEquals("Y", po.getMboSet("POLINE").getMboForUniqueId(rfqLine.getLong("polineid")).getString("plusthaswarranty"));
	}

	/** J5: a line's position is required when its component asks for one, else when its item does and it names an asset. */
	@Test
	public void positionRequiredByComponentOrItem() throws Exception
	{
		MboRemote line = row("POLINE", "polineid = 900305");
		line.setValue("assetnum", "SUPA3");
		assertTrue(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		// SUPY does not ask, but item SUPI3P does and an asset is named, so the position stays
		// required.
		line.setValue("plustcomp", "SUPY", 11L);
		line.setValue("assetnum", "SUPA3B");
		assertTrue(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		// Without component and asset the item's rule no longer makes it required.
		line.setValueNull("plustcomp", 11L);
		line.setValueNull("assetnum");
		assertFalse(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		// With item SUPI3 and no component, naming an asset does not make the position required.
		line.setValue("itemnum", "SUPI3", 11L);
		line.setValue("assetnum", "SUPA3");
		assertFalse(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
	}

	/**
	 * Opens the app on its main tab with the list narrowed to the record whose key column equals
	 * id, makes that record current, and returns the session so events can be posted to it.
	 */
	private static SessionContext openOn(String appId, String key, long id) throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, appId);
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere(key + " = " + id);
		app.getAppBean().getMboForUniqueId(id);
		return sc;
	}

	/** J7: requisitions, quotations and invoices show the message on save or status change, not twice in a row. */
	@Test
	public void otherDocumentsShowWarrantyMessage() throws Exception
	{
		// PR: the save shows the message; the status change right after it does not.
		SessionContext pr = openOn("PLUSTPR", "prid", 900307);
		pr.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, pr));
		pr.handleEvent(new WebClientEvent("STATUS", "MAINRECORD", null, pr));
		assertEquals(1, warrantyMessages(pr));
		// RFQ: the other order, status first then save, still gives one message.
		SessionContext rfq = openOn("PLUSTRFQ", "rfqid", 900307);
		rfq.handleEvent(new WebClientEvent("STATUS", "MAINRECORD", null, rfq));
		rfq.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, rfq));
		assertEquals(1, warrantyMessages(rfq));
		// Invoice: one message on save.
		SessionContext invoice = openOn("PLUSTIVO", "invoiceid", 900307);
		invoice.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, invoice));
		assertEquals(1, warrantyMessages(invoice));
		// The status change is posted from the list tab and adds no second message.
		invoice.getCurrentApp().setCurrentTab("list");
		invoice.handleEvent(new WebClientEvent("STATUS", "MAINRECORD", null, invoice));
		assertEquals(1, warrantyMessages(invoice));
	}
}
