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
		MboRemote item = reorder.add();
		item.setValue("itemnum", "SUPI9");
		item.setValue("itemsetid", "SUPI");
		item.setValue("siteid", SITE);
		item.setValue("orgid", ORG);
		item.setValue("storeloc", "SUPST9");
		item.setValue("orderqty", 4);
		reorder.execute();
		String prnum = item.getString("startprnum");
		assertEquals(prnum, item.getString("endprnum"));
		assertEquals("N", value("select plusthaswarranty from prline where prnum = '" + prnum + "' and siteid = 'SUPS' and itemnum = 'SUPI9'"));
	}
}
