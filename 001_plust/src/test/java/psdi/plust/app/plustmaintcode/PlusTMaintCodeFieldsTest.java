package psdi.plust.app.plustmaintcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** J17: component, position and reason codes on the planned materials of a work order. */
public class PlusTMaintCodeFieldsTest
{
	@Test
	public void j17CodesOnAWorkOrderAndItsPlannedMaterial() throws Exception
	{
		user();
		sql("insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917800001, 'OPSC17', 'ACTIVE', 0, 0, 1)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917800002, 'OPSC17D', 'DRAFT', 0, 0, 0)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917800003, 'OPSC17N', 'ACTIVE', 0, 0, 0)",
			"insert into item (itemid, itemnum, itemsetid, plustposreq) values (917800001, 'OPSI17', 'OPSSET', 1)",
			"insert into plustwarrexc (plustwarrexcid, orgid, plustreason) values (917800001, 'OPSORG', 'OPSEXCL')",
			"insert into workorder (workorderid, wonum, woclass, istask, siteid, orgid, status, assetnum) values (917800001, 'OPSW17', 'WORKORDER', 0, 'OPS1', 'OPSORG', 'WAPPR', 'OPSA17')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, itemsetid) values (917800001, 'MATERIAL', 'OPSW17', 'OPS1', 'OPSORG', 'OPSI17', 'OPSSET')");
		MboRemote wo = set("WORKORDER", "wonum = 'OPSW17'").getMbo(0);
		// a line of an item that needs a position, on a work order with an asset, needs one when read
		assertTrue(wo.getMboSet("WPMATERIAL").getMbo(0).isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		MboRemote line = wo.getMboSet("WPMATERIAL").add();
		line.setValue("plustcomp", "OPSC17N");
		assertFalse(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		line.setValue("plustcomp", "OPSC17");
		assertTrue(line.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
		try
		{
			line.setValue("plustcomp", "OPSC17D");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcomp/InvalidComponentCode", error(e));
		}
		// a reason the organization excludes from warranty: no warranty; leaving it: unknown again
		line.setValue("plustreason", "OPSEXCL");
		assertEquals("N", line.getString("plusthaswarranty"));
		line.setValue("plustreason", "OTHER");
		assertTrue(line.isNull("plusthaswarranty"));
		// the work order's own codes are checked the same way
		try
		{
			wo.setValue("plustcomp", "OPSC17D");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcomp/InvalidComponentCode", error(e));
		}
		wo.setValue("plustreason", "OPSEXCL");
		assertEquals("N", wo.getString("plusthaswarranty"));
	}

	/** J17: a component on warranty lines replaces an item warranty line's item; an asset warranty covers a component once. */
	@Test
	public void j17ComponentOnWarrantyLines() throws Exception
	{
		user();
		sql("insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917800011, 'OPSWC17', 'ACTIVE', 0, 0, 0)",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (917800011, 'OPSIW17', 0, 'OPSORG', 'ITEMWARRANTY', 'WAPPR')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, linetype, itemsetid, conditioncode)"
				+ " values (917800011, 'OPSIW17', 0, 'OPSORG', 1, 'ITEM', 'OPSSET', 'NEW')",
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (917800012, 'OPSAW17', 0, 'OPSORG', 'ASSETWARRANTY', 'WAPPR')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, plustcomp) values (917800012, 'OPSAW17', 0, 'OPSORG', 1, 'OPSWC17')");
		MboRemote line = set("WARRANTYVIEW", "contractnum = 'OPSIW17'").getMbo(0).getMboSet("WARRANTYVIEWLINE").getMbo(0);
		line.setValue("plustcomp", "OPSWC17");
		assertTrue(line.isNull("itemsetid"));
		assertTrue(line.getMboValueData("itemnum").isReadOnly());
		assertFalse(line.getMboValueData("conditioncode").isReadOnly());
		// neither component nor item: no condition either, and the item may be entered again
		line.setValueNull("plustcomp");
		assertTrue(line.isNull("conditioncode"));
		assertFalse(line.getMboValueData("itemnum").isReadOnly());
		assertTrue(line.getMboValueData("conditioncode").isReadOnly());

		MboRemote second = set("WARRANTYVIEW", "contractnum = 'OPSAW17'").getMbo(0).getMboSet("WARRANTYVIEWLINE").add();
		try
		{
			second.setValue("plustcomp", "OPSWC17");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustawc/doubledCompCoverage", error(e));
		}
	}
}
