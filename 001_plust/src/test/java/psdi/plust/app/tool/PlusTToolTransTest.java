/*
 * Checks two behaviours of tool transactions. A transaction given a work order reference picks up
 * that work order's five code fields and keeps them after saving. Adding a tool transaction
 * through an assignment works for approved work and throws for work in WAPPR. The rotating asset
 * field takes its list from the alias view and resolves a typed alias to its asset.
 */
package psdi.plust.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** J22: tool transactions take the codes of their work order; unapproved work takes none. J21: their rotating asset is found by alias. */
public class PlusTToolTransTest
{
	@Test
	public void j22ToolTransactionTakesTheWorkOrdersCodes() throws Exception
	{
		user();
		// Two work orders at one site: the approved one carries all five codes and the WAPPR one
		// carries none, so the later add through its assignment tests the approval rule.
		sql("insert into workorder (workorderid, wonum, woclass, siteid, orgid, status, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
			+ " values (917600001, 'OPSW22', 'WORKORDER', 'OPS1', 'OPSORG', 'APPR', 'ENG', 'FRONT', 'WEAR', 'FIXED', 'LEAK')",
			"insert into workorder (workorderid, wonum, woclass, siteid, orgid, status) values (917600002, 'OPSW22B', 'WORKORDER', 'OPS1', 'OPSORG', 'WAPPR')");
		// The where clause 1=0 matches no row, which gives an empty TOOLTRANS set to add a fresh
		// transaction to.
		MboRemote trans = set("TOOLTRANS", "1=0").add();
		trans.setValue("refwo", "OPSW22");
		// Joining the five fields with slashes checks all of them in one assertion, in a fixed
		// order.
		assertEquals("ENG/FRONT/WEAR/FIXED/LEAK", trans.getString("plustcomp") + "/" + trans.getString("plustpos") + "/" + trans.getString("plustreason")
			+ "/" + trans.getString("plustaccomp") + "/" + trans.getString("plustfailure"));
		trans.getThisMboSet().save();
		// Reading the value back by SQL shows the copied code was stored, not just held on the
		// unsaved record.
		assertEquals("ENG", value("select plustcomp from tooltrans where refwo = 'OPSW22'"));
		// tools are charged to approved work only
		set("WMASSIGNMENT", "wonum = 'OPSW22'").getMbo(0).getMboSet("TOOLTRANS").add();
		try
		{
			set("WMASSIGNMENT", "wonum = 'OPSW22B'").getMbo(0).getMboSet("TOOLTRANS").add();
			// Reaching fail() means the add on the WAPPR work order's assignment was let through.
			fail();
		}
		catch (MXException e)
		{
			// The error is checked by its group and key, and its first parameter must name the
			// refused work order.
			assertEquals("workorder/ActualsAppr", error(e));
			assertEquals("OPSW22B", e.getParameters()[0]);
		}
	}

	/** J21: the rotating asset of a tool transaction lists aliases; typing an alias gives its asset. */
	@Test
	public void j21RotatingAssetFoundByAlias() throws Exception
	{
		user();
		// The alias OPSTOOL21 differs from the asset number OPSRTA21, so a match can only come
		// through the alias row.
		sql("insert into asset (assetuid, assetnum, siteid, orgid, plustalias) values (917600001, 'OPSRTA21', 'OPS1', 'OPSORG', 'OPSRTA21')",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isdefault, isactive, isassetnum)"
				+ " values (917600001, 'OPSTOOL21', 'OPSRTA21', 'OPS1', 'OPSORG', 1, 1, 0)");
		MboRemote trans = set("TOOLTRANS", "1=0").add();
		assertEquals("PLUSTALIASVIEW", trans.getList("rotassetnum").getName());
		// smartFill must find exactly one row for the typed alias before the field takes the asset
		// number.
		assertEquals(1, trans.smartFill("rotassetnum", "OPSTOOL21", true).count());
		assertEquals("OPSRTA21", trans.getString("rotassetnum"));
	}
}
