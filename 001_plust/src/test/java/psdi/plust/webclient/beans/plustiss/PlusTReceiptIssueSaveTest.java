package psdi.plust.webclient.beans.plustiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;

/** J23: the saves of the receiving, issue and fuel issue apps. */
public class PlusTReceiptIssueSaveTest
{
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		sql("insert into locations (locationsid, location, siteid, orgid, type) values (918000001, 'OPSIS', 'OPS1', 'OPSORG', 'STOREROOM')",
			"insert into item (itemid, itemnum, itemsetid, itemtype) values (918000001, 'OPSTOOL', 'OPSSET', 'TOOL')",
			"insert into toolqual (toolqualid, itemnum, itemsetid, orgid, qualificationid) values (918000001, 'OPSTOOL', 'OPSSET', 'OPSORG', 'OPSQT')",
			"insert into labor (laborid, laborcode, personid, orgid) values (918000001, 'OPSLAB', 'OPSPER', 'OPSORG')",
			"insert into po (poid, ponum, siteid, orgid, status, plustclaimid) values (918000001, 'OPSPO23', 'OPS1', 'OPSORG', 'APPR', 'OPSCL')",
			"insert into matrectrans (matrectransid, itemnum, siteid, orgid, ponum, polinenum, quantity) values (918000001, 'OPSTOOL', 'OPS1', 'OPSORG', 'OPSPO23', 1, 1)");
	}

	/** The app with its main record found by the attribute's value. */
	private static AppInstance openOn(String appId, String attr, String value) throws Exception
	{
		AppInstance app = open(appId);
		app.setCurrentTab("main");
		AppBean bean = app.getAppBean();
		bean.setQbe(attr, "=" + value);
		bean.reset();
		return app;
	}

	@Test
	public void j23ReceiptAndIssueSaves() throws Exception
	{
		// a receipt of a PO raised for a warranty claim carries no warranty
		AppInstance rec = openOn("PLUSTREC", "ponum", "OPSPO23");
		assertEquals(1, rec.getDataBean("main_matreceiptstable").count());
		event(rec, "SAVE", null);
		assertEquals("N", value("select plusthaswarranty from matrectrans where ponum = 'OPSPO23'"));

		// a tool issued to a person who lacks its qualification: the first save shows the errors, the next one saves
		AppInstance iss = openOn("PLUSTISS", "location", "OPSIS");
		MboRemote issue = iss.getDataBean("main_issuetab_table").getMboSet().add();
		issue.setValue("itemnum", "OPSTOOL", 11L);
		issue.setValue("itemsetid", "OPSSET", 11L);
		issue.setValue("linetype", "TOOL", 11L);
		issue.setValue("issueto", "OPSPER", 11L);
		issue.setValue("actualdate", new java.util.Date(), 11L);
		issue.setValue("quantity", -1, 11L);
		event(iss, "SAVE", null);
		assertEquals("plustLocQualErrors", iss.getCurrentPageId());
		assertEquals("NONE", issue.getString("plustqualmet"));
		assertEquals("0", value("select count(*) from matusetrans where storeloc = 'OPSIS'"));
		event(iss, "SAVE", null);
		assertEquals("1", value("select count(*) from matusetrans where storeloc = 'OPSIS' and itemnum = 'OPSTOOL'"));

		// the fuel issue history needs the record saved first
		AppInstance fl = openOn("PLUSTFLISS", "location", "OPSIS");
		fl.getAppBean().getMbo().setValue("description", "changed");
		try
		{
			event(fl, "PLUSTITHY", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustfliss/UnsavedNoUsage", error(e));
		}
		fl = openOn("PLUSTFLISS", "location", "OPSIS");
		event(fl, "PLUSTITHY", null);
		assertEquals("plustithy", fl.getCurrentPageId());
	}

	/** J23: a saved issue under warranty shows the warranty message; a fuel issue failing the save's reading pass stays unsaved in the issue table. */
	@Test
	public void warrantyMessageAndInvalidFuelReadings() throws Exception
	{
		sql("insert into locations (locationsid, location, siteid, orgid, type) values (918000002, 'OPSFS', 'OPS1', 'OPSORG', 'STOREROOM')",
			"insert into item (itemid, itemnum, itemsetid, plustfluidind) values (918000002, 'OPSFUEL', 'OPSSET', 1)",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTWARRINV', '1', 'OPSORG')",
			"insert into plustcomp (plustcompid, component, status, positionreq) values (918000001, 'OPSPRC', 'ACTIVE', 1)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (918000001, 918000001, 'OPSFA', 'OPS1', 'OPSORG')");
		AppInstance iss = openOn("PLUSTISS", "location", "OPSFS");
		MboRemote issue = iss.getDataBean("main_issuetab_table").getMboSet().add();
		issue.setValue("itemnum", "OPSFUEL");
		issue.setValue("quantity", -1);
		issue.setValue("plusthaswarranty", "Y", 11L);
		event(iss, "SAVE", null);
		assertEquals("warrantyMessage", ((MXException) session(iss).getWarnings().get(0)).getErrorKey());

		// a fuel issue that fails in the save's reading pass (its component needs a position) is not saved and comes back into the issue table
		AppInstance fl = openOn("PLUSTFLISS", "location", "OPSFS");
		MboRemote fuel = fl.getDataBean("main_issuetab_table").getMboSet().add();
		fuel.setValue("itemnum", "OPSFUEL");
		fuel.setValue("assetnum", "OPSFA");
		fuel.setValue("positivequantity", 80);
		fuel.setValue("plustcomp", "OPSPRC");
		event(fl, "SAVE", null);
		assertEquals("0", value("select count(*) from matusetrans where storeloc = 'OPSFS' and quantity = -80"));
		MboSetRemote back = fl.getAppBean().getMbo().getMboSet("MATUSETRANSISSUE");
		MboRemote copy = back.getMbo(0);
		assertTrue(copy.toBeAdded());
		assertEquals("OPSFA/-80/OPSPRC", copy.getString("assetnum") + "/" + copy.getInt("quantity") + "/" + copy.getString("plustcomp"));
	}
}
