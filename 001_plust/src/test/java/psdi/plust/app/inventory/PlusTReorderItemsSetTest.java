package psdi.plust.app.inventory;

import static org.junit.Assert.assertEquals;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;

/** Reorder (REORDERITEMS) as the server serves it: job J9 of the supply area. */
public class PlusTReorderItemsSetTest
{
	/** J9: the PRs a reorder makes have their lines checked for warranty and saved with the result. */
	@Test
	public void reorderValidatesWarrantyOfNewPRs() throws Exception
	{
		PlusTReorderItemsSet reorder = (PlusTReorderItemsSet) server().getMboSet("REORDERITEMS", ui());
		MboRemote item = row(reorder);
		reorder.execute();
		String prnum = item.getString("startprnum");
		assertEquals(prnum, item.getString("endprnum"));
		assertEquals("N", value("select plusthaswarranty from prline where prnum = '" + prnum + "' and siteid = 'SUPS' and itemnum = 'SUPI9'"));
	}

	/** J9: the POs of the reorder's PO range have their lines checked for warranty and saved with the result. */
	@Test
	public void reorderValidatesWarrantyOfPOs() throws Exception
	{
		server();
		sql("insert into po (poid, ponum, siteid, orgid, status) values (900901, 'SUPPO9', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum) values (900901, 'SUPPO9', 1, 'SUPS', 'SUPO', 'SUPI9')");
		PlusTReorderItemsSet reorder = (PlusTReorderItemsSet) server().getMboSet("REORDERITEMS", ui());
		MboRemote item = row(reorder);
		item.setValue("startponum", "SUPPO9");
		item.setValue("endponum", "SUPPO9");
		reorder.execute();
		assertEquals("N", value("select plusthaswarranty from poline where ponum = 'SUPPO9' and siteid = 'SUPS'"));
	}

	/** A reorder row: 4 of item SUPI9 for storeroom SUPST9. */
	private static MboRemote row(PlusTReorderItemsSet reorder) throws Exception
	{
		MboRemote item = reorder.add();
		item.setValue("itemnum", "SUPI9");
		item.setValue("itemsetid", "SUPI");
		item.setValue("siteid", SITE);
		item.setValue("orgid", ORG);
		item.setValue("storeloc", "SUPST9");
		item.setValue("orderqty", 4);
		return item;
	}
}
