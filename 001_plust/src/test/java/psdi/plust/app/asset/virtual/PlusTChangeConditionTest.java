/*
 * Tests the non-persistent PLUSTCHANGECOND dialog set, opened from an asset and from a work
 * manager assignment. Executing it and saving the owner's set changes the asset's plustcondition
 * and writes a plustcondition history row with condition, memo, user and, from an assignment, the
 * work order number. The test also checks the two refusals: repeating the current condition and
 * leaving it empty.
 */
package psdi.plust.app.asset.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.util.MXApplicationException;

/** asset.md J1: the change-condition dialog of an asset. */
public class PlusTChangeConditionTest
{
	@Test
	public void j1ChangeCondition() throws Exception
	{
		// CND1 starts as GOOD, so FAIR is a real change.
		MboRemote a1 = AssetData.newAsset("CND1", "AS1", "plustcondition", "GOOD");
		NonPersistentMboSetRemote dialog = (NonPersistentMboSetRemote) a1.getMboSet("PLUSTCHANGECOND");
		MboRemote row = dialog.add();
		row.setValue("condition", "FAIR");
		row.setValue("memo", "x");
		dialog.execute();
		// The SQL checks below run only after the owner's set is saved; execute alone is followed
		// by no database read.
		a1.getThisMboSet().save();

		assertEquals("FAIR", AssetData.asset("CND1", "AS1").getString("plustcondition"));
		assertEquals("1", AssetData.value("select count(*) from plustcondition where assetid = " + a1.getString("assetid")));
		assertEquals("FAIR|x|ASUSER", AssetData.value("select condition || '|' || memo || '|' || changedby from plustcondition where assetid = "
			+ a1.getString("assetid")));

		// Read again from the database, the asset now holds FAIR, so choosing FAIR again must fail
		// with SameCondition.
		MboRemote again = AssetData.asset("CND1", "AS1");
		MboSetRemote d2 = again.getMboSet("PLUSTCHANGECOND");
		d2.add().setValue("condition", "FAIR");
		try
		{
			((NonPersistentMboSetRemote) d2).execute();
			fail("the same condition again");
		}
		catch (MXApplicationException e)
		{
			assertEquals("SameCondition", e.getErrorKey());
		}
		// The same dialog row is reused with an empty condition, which is refused with the error
		// key "null".
		d2.getMbo(0).setValue("condition", "");
		try
		{
			((NonPersistentMboSetRemote) d2).execute();
			fail("no condition");
		}
		catch (MXApplicationException e)
		{
			assertEquals("null", e.getErrorKey());
		}

		// from a work manager's assignment: the asset of its work order, and the wonum goes on the history row
		AssetData.sql("insert into workorder (workorderid, wonum, siteid, orgid, assetnum, status, woclass) values (" + AssetData.id("WORKORDER")
			+ ", 'CNDWO1', 'AS1', 'ASORG1', 'CND1', 'APPR', 'WORKORDER')");
		// Reads the assignment of CNDWO1, a work order on CND1. Its own PLUSTCHANGECOND set
		// changes that asset, and the history row it writes carries the wonum.
		MboRemote wm = AssetData.set(AssetData.user(), "WMASSIGNMENT", "wonum = 'CNDWO1'").getMbo(0);
		NonPersistentMboSetRemote d3 = (NonPersistentMboSetRemote) wm.getMboSet("PLUSTCHANGECOND");
		d3.add().setValue("condition", "POOR");
		d3.execute();
		wm.getThisMboSet().save();
		assertEquals("POOR", AssetData.asset("CND1", "AS1").getString("plustcondition"));
		// Filtering the history on POOR picks the assignment's row apart from the earlier FAIR row
		// of the same asset.
		assertEquals("CNDWO1", AssetData.value("select wonum from plustcondition where condition = 'POOR' and assetid = " + a1.getString("assetid")));
	}
}
