/*
 * Drives the PLUSTCLIP app through its beans: work orders are inserted by sql, loaded into the app
 * bean with an exact wonum query, and then events and bean methods are called. Errors are compared
 * as strings produced by the fixture's error method.
 */
package psdi.plust.webclient.beans.plustclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;

/** The assignment app PLUSTCLIP (contract.md F): condition dialog, meter reference, repairs, actual labor and materials. */
public class PlusTClipAppTest
{
	/**
	 * The leading "=" makes the query match the number exactly, and reset runs the query.
	 */
	private static void load(AppInstance app, String wonum) throws Exception
	{
		AppBean bean = app.getAppBean();
		bean.setQbe("wonum", "=" + wonum);
		bean.reset();
	}

	/**
	 * Returns the error of a refused event, or null when the event goes through.
	 */
	private static String refused(AppInstance app, String type) throws Exception
	{
		try
		{
			event(app, type, null);
			return null;
		}
		catch (MXException e)
		{
			return error(e);
		}
	}

	/** F: the condition dialog and the recent and repeat repairs need an assignment with an asset; meters read here refer to the work order; usage needs saved labor. */
	@Test
	public void assignmentDialogsAndReferences() throws Exception
	{
		user();
		// CTCL1 has no asset and CTCL2 has asset CTA1, so they cover both cases of the asset
		// checks.
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, historyflag) values (-7200080, 'CTCL1', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 0)",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, historyflag) values (-7200081, 'CTCL2', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 'CTA1', 0)");
		AppInstance app = open("PLUSTCLIP");
		PlusTClipAppBean bean = (PlusTClipAppBean) app.getAppBean();
		load(app, "CTCL1");
		event(app, "PLUSTCOND", null);
		// Without an asset, PLUSTCOND adds a warning rather than throwing.
		assertEquals("plustwrkmn/NullAsset", error((MXException) session(app).getWarnings().get(0)));
		assertEquals("plustrecnreprepairs/invalidWO", refused(app, "getRecentRepairs"));
		assertEquals("plustrecnreprepairs/invalidWO", refused(app, "getRepeatedRepairs"));
		app = open("PLUSTCLIP");
		bean = (PlusTClipAppBean) app.getAppBean();
		load(app, "CTCL2");
		assertEquals("CTCL2|WO", bean.getReferenceId() + "|" + bean.getReference());
		event(app, "PLUSTCOND", null);
		assertEquals("plustcond", app.getCurrentPageId());

		PlusTActualLaborBean labor = (PlusTActualLaborBean) app.getDataBean("actuallabor_table");
		// The new labor row is unsaved, so asking for its qualification usage must throw.
		labor.addrow();
		try
		{
			labor.plustviewQualUsage();
			fail("usage of unsaved labor");
		}
		catch (MXException e)
		{
			assertEquals("plustcomp/UnsavedNoUsage", error(e));
		}
	}

	/** F: spare parts picked for the assignment's work order become its actual materials. */
	@Test
	public void sparePartsToActualMaterials() throws Exception
	{
		user();
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, historyflag, woacceptscharges) values (-7200082, 'CTCL3', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 'CTA1', 0, 1)",
			"insert into item (itemid, itemnum, itemsetid) values (-7200082, 'CTI1', 'CTSET')",
			"insert into sparepart (sparepartid, assetnum, siteid, orgid, itemnum, itemsetid, quantity) values (-7200082, 'CTA1', 'CT1', 'CTORG', 'CTI1', 'CTSET', 2)");
		AppInstance app = open("PLUSTCLIP");
		load(app, "CTCL3");
		MboSetRemote spares = set("SPAREPART", "sparepartid = -7200082");
		// The spare part is selected so that copySpareParts takes it; the count it returns, 1, is
		// the number of rows copied into actual materials for CTCL3.
		spares.getMbo(0).select();
		PlusTActualMaterialBean materials = (PlusTActualMaterialBean) app.getDataBean("actualmaterial_table");
		assertEquals(1, materials.copySpareParts(spares));
		assertEquals(1, materials.count());
		assertEquals("CTI1|CTCL3", materials.getMbo(0).getString("itemnum") + "|" + materials.getMbo(0).getString("refwo"));
	}
}
