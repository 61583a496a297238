/*
 * Checks four things about invoice lines: how they take the five codes from their PO line and from
 * the work order or task their cost is charged to, and hand them to receipts; how an approved
 * invoice on a claim adds to the claim's recovered amount; how warranty fields pass from PO lines
 * to lines and receipts; and how the leased asset is found by alias. The class setup inserts rows
 * once, and all tests share them.
 */
package psdi.plust.app.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

/** Invoices (INVOICE, INVOICELINE, INVOICECOST) as the server serves them. */
public class PlusTInvoiceTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		// The merges key on the code, so a code row that is already there is updated instead of
		// being inserted twice.
		server();
		// the codes the rows carry are active component and position codes (their field classes check it)
		sql("merge into plustcomp (plustcompid, component, status) key (component) values (900490, 'ENG', 'ACTIVE'), (900491, 'PC', 'ACTIVE'), (900492, 'TSK', 'ACTIVE')",
			"merge into plustpos (plustposid, position, status) key (position) values (900493, 'P1', 'ACTIVE'), (900494, 'PP', 'ACTIVE')");
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900401, 'SUPW4', 'SUPS', 'SUPO', 'APPR', 0, 'ENG', 'P1', 'R1', 'A1', 'F1')",
			"insert into workorder (workorderid, wonum, parent, taskid, siteid, orgid, status, istask, plustcomp, plustfailure)"
				+ " values (900402, 'SUPW4T', 'SUPW4', 10, 'SUPS', 'SUPO', 'APPR', 1, 'TSK', 'FT')",
			"insert into plustcomp (plustcompid, component, status, positionreq) values (900401, 'SUPX4', 'ACTIVE', 1)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900401, 900401, 'SUPA4', 'SUPS', 'SUPO')",
			"insert into po (poid, ponum, siteid, orgid, status) values (900401, 'SUPPO4', 'SUPS', 'SUPO', 'APPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900401, 'SUPPO4', 1, 'SUPS', 'SUPO', 'SUPI4', 'PC', 'PP', 'PR', 'PA', 'PF')",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status, plustrepwo) values (900401, 'SUPIV4', 'SUPS', 'SUPO', 'ENTERED', 1)",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, linetype, orderqty, plustcontractnum, plustwarrvalue, plusthaswarranty)"
				+ " values (900402, 'SUPPO4', 2, 'SUPS', 'SUPO', 'SUPI4', 'SERVICE', 1, 'SUPC4', 60, 'N')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum) values (900402, 'SUPIV4', 2, 'SUPS', 'SUPO', 'SUPA4')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (900401, 'SUPC4', 0, 'SUPO', 'ASSETWARRANTY', 'APPR')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values (900401, 'SUPC4', 0, 'SUPO', 900401, 'SUPA4', 'SUPS')",
			"insert into invoicecost (invoicecostid, invoicenum, invoicelinenum, siteid, orgid) values (900402, 'SUPIV4', 2, 'SUPS', 'SUPO')",
			"insert into plustclaim (plustclaimid, claimid, siteid, orgid, status, claimedamt, recoveredamt) values (900401, 'SUPCL4', 'SUPS', 'SUPO', 'APPR', 300, 0)",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status, totalcost, plustclaimid) values (900402, 'SUPIV4A', 'SUPS', 'SUPO', 'ENTERED', -100, 'SUPCL4')",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status, totalcost, plustclaimid) values (900403, 'SUPIV4B', 'SUPS', 'SUPO', 'PAID', -250, 'SUPCL4')",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status, totalcost, plustclaimid) values (900404, 'SUPIV4C', 'SUPS', 'SUPO', 'ENTERED', -40, 'SUPCX4')",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive) values (900401, 'SUPBUS4', 'SUPA4', 'SUPS', 'SUPO', 1)");
	}

	/**
	 * J1, J5: an invoice line takes the codes of its PO line, of the work order or task its cost is charged to, and hands them
	 * to its receipts; the asset of its cost decides whether it needs a position.
	 */
	@Test
	public void invoiceLinesCarryCodes() throws Exception
	{
		MboRemote invoice = row("INVOICE", "invoicenum = 'SUPIV4'");
		MboRemote line = invoice.getMboSet("INVOICELINE").add();
		line.setValue("invoicenum", "SUPIV4");
		line.setValue("invoicelinenum", 1);
		line.setValue("siteid", SITE);
		line.setValue("ponum", "SUPPO4");
		line.setValue("polinenum", 1);
		// With only the PO line set, the line carries that line's P codes.
		assertEquals("PC", line.getString("plustcomp"));
		assertEquals("PF", line.getString("plustfailure"));
		MboRemote cost = line.getMboSet("INVOICECOST").add();
		cost.setValue("siteid", SITE);
		// Charging the cost to work order SUPW4 replaces the PO line's codes on the line with the
		// work order's ENG/R1.
		cost.setValue("wonumnonper", "SUPW4");
		assertEquals("ENG", line.getString("plustcomp"));
		assertEquals("R1", line.getString("plustreason"));
		// Narrowing the charge to task 10 replaces them again with the task's TSK/FT.
		cost.setValue("taskidnonper", 10);
		assertEquals("TSK", line.getString("plustcomp"));
		assertEquals("FT", line.getString("plustfailure"));

		MboSetRemote receipts = line.getMboSet("$receipts", "SERVRECTRANS", "1=0");
		// The receipt made from the line carries the line's current codes. The invoice has
		// plustrepwo set, and the receipt comes out with plustrepord true.
		MboRemote receipt = ((PlusTInvoiceLine) line).createDefaultReceipt(receipts);
		assertEquals("TSK", receipt.getString("plustcomp"));
		assertTrue(receipt.getBoolean("plustrepord"));
		// SUPX4 requires a position, and a warranty flag is set beforehand so that its clearing
		// can be seen.
		line.setValue("plustcomp", "SUPX4", 11L);
		line.setValue("plusthaswarranty", "Y", 11L);
		cost.setValue("assetnumnonper", "SUPA4");
		// With asset SUPA4 on the cost, the line's component requires a position, so plustpos
		// becomes required and the warranty flag is cleared.
		assertTrue(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		assertTrue(line.isNull("plusthaswarranty"));
	}

	/** J3: an approved invoice on a claim adds its total and its siblings' to the claim's recovered amount and closes the claim; a closed claim stays as it is. */
	@Test
	public void approvedInvoiceRecoversClaim() throws Exception
	{
		// SUPIV4A (-100) is approved while its sibling SUPIV4B (-250) is already paid.
		MboSetRemote invoices = set("INVOICE", "invoicenum = 'SUPIV4A'");
		((PlusTInvoice) invoices.getMbo(0)).changeStatus("APPR", null, "", 0L);
		invoices.save();
		// Recovered becomes 100 + 250 = 350. That reaches the 300 claimed, so the claim is closed.
		assertEquals("350", value("select cast(recoveredamt as int) from plustclaim where claimid = 'SUPCL4'"));
		assertEquals("CLOSE", value("select status from plustclaim where claimid = 'SUPCL4'"));
		// SUPIV4C (-40) is moved onto the closed claim and approved.
		sql("update invoice set plustclaimid = 'SUPCL4' where invoicenum = 'SUPIV4C'");
		invoices = set("INVOICE", "invoicenum = 'SUPIV4C'");
		((PlusTInvoice) invoices.getMbo(0)).changeStatus("APPR", null, "", 0L);
		invoices.save();
		// The closed claim keeps 350; the 40 is not added.
		assertEquals("350", value("select cast(recoveredamt as int) from plustclaim where claimid = 'SUPCL4'"));
	}

	/** J8: an invoice line takes its PO line's warranty fields and hands contract and value to its service receipts. */
	@Test
	public void warrantyFollowsInvoiceLines() throws Exception
	{
		MboRemote line = row("INVOICE", "invoicenum = 'SUPIV4'").getMboSet("INVOICELINE").getMboForUniqueId(900402);
		// On the stored line the contract and warranty value are read-only, so they change only
		// through the PO line copy below.
		assertTrue(line.isFieldFlagSet("plustcontractnum", MboConstants.READONLY) && line.isFieldFlagSet("plustwarrvalue", MboConstants.READONLY));
		line.setValue("ponum", "SUPPO4", 11L);
		line.setValue("polinenum", 2, 11L);
		((PlusTInvoiceLine) line).copyPOLine();
		assertEquals("SUPC4", line.getString("plustcontractnum"));
		assertEquals(60, line.getDouble("plustwarrvalue"), 0.001);
		assertEquals("N", line.getString("plusthaswarranty"));
		// A service receipt made from the line carries the same contract and value.
		MboRemote receipt = ((PlusTInvoiceLine) line).createDefaultServiceReceipt();
		assertEquals("SUPC4", receipt.getString("plustcontractnum"));
		assertEquals(60, receipt.getDouble("plustwarrvalue"), 0.001);
		MboRemote cost = line.getMboSet("INVOICECOST").getMbo(0);
		cost.setValue("refwo", "SUPW4", 11L);
		// A receipt made from the line's cost, now charged to SUPW4, carries the line's contract
		// together with the cost's work order.
		MboRemote costReceipt = ((PlusTInvoiceCost) cost).createReceipt();
		assertEquals("SUPC4", costReceipt.getString("plustcontractnum"));
		assertEquals("SUPW4", costReceipt.getString("refwo"));
	}

	/** J6: the leased asset of an invoice line is looked up through the asset aliases, in a list of its own. */
	@Test
	public void leaseAssetFoundByAlias() throws Exception
	{
		MboRemote line = row("INVOICE", "invoicenum = 'SUPIV4'").getMboSet("INVOICELINE").add();
		// The line's asset lookup is the alias view, the same view the issue asset field uses.
		MboSetRemote list = line.getList("assetnum");
		assertEquals("PLUSTALIASVIEW", list.getName());
		MboRemote alias = null;
		for (MboRemote m = list.moveFirst(); m != null; m = list.moveNext())
			if ("SUPBUS4".equals(m.getString("plustalias")))
				alias = m;
		((PlusTFldInvoiceLineLeaseAsset) ((psdi.mbo.Mbo) line).getMboValue("assetnum").getMboValueListeners().get(0)).setValueFromLookup(alias);
		// Picking alias SUPBUS4 through the lease asset field's lookup handler puts its asset,
		// SUPA4, into assetnum.
		assertEquals("SUPA4", line.getString("assetnum"));
	}
}
