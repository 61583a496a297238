/*
 * Checks the PLUSTRECNREP set of work order OPSW19 on asset OPSAR: recent repairs by age or by
 * count, a load step that adds the work order on the linked asset OPSARP, and repeated repairs by
 * component prefix. The BeforeClass method loads the data once. wo inserts work orders whose
 * status date lies a given number of days before now. repairs turns the set's row order into the
 * last letters of the work order numbers.
 */
package psdi.plust.app.plustrecnrep.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** J19: the recent and repeated repairs of a work order (its PLUSTRECNREP set), newest first. */
public class PlusTRecNRepRepairSetTest
{
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		// The assetancestor row links OPSAR to OPSARP, the asset of work order D.
		sql("insert into asset (assetuid, assetnum, siteid, orgid) values (917700001, 'OPSAR', 'OPS1', 'OPSORG')",
			"insert into asset (assetuid, assetnum, siteid, orgid) values (917700002, 'OPSARP', 'OPS1', 'OPSORG')",
			"insert into assetancestor (assetancestorid, assetnum, ancestor, siteid) values (917700001, 'OPSAR', 'OPSARP', 'OPS1')");
		wo(0, "OPSW19", "OPSAR", "WAPPR", 0, "ENGINE");
		wo(1, "OPSW19A", "OPSAR", "COMP", -5, null);
		wo(2, "OPSW19B", "OPSAR", "COMP", -40, "ENGPUMP");
		wo(3, "OPSW19C", "OPSAR", "CAN", -3, "ENGINE");
		wo(4, "OPSW19D", "OPSARP", "COMP", -2, null);
		wo(5, "OPSW19E", "OPSAR", "COMP", -10, "ENGBLOCK");
		wo(6, "OPSW19F", "OPSAR", "COMP", -7, "WHEEL");
		wo(7, "OPSW19G", "OPSAR", "COMP", -50, null);
	}

	private static void wo(int n, String wonum, String asset, String status, int days, String comp) throws Exception
	{
		// days is added to current_timestamp with dateadd, so -5 gives a status date five days
		// ago; a null comp writes SQL null.
		sql("insert into workorder (workorderid, wonum, woclass, istask, siteid, orgid, assetnum, status, statusdate, plustcomp) values ("
			+ (917700000 + n) + ", '" + wonum + "', 'WORKORDER', 0, 'OPS1', 'OPSORG', '" + asset + "', '" + status + "', dateadd(day, " + days
			+ ", current_timestamp), " + (comp == null ? "null" : "'" + comp + "'") + ")");
	}

	/** The work orders of the set, in order. */
	private static String repairs(PlusTRecNRepRepairSetRemote set) throws Exception
	{
		StringBuffer b = new StringBuffer();
		// substring(6) drops the six-character OPSW19 prefix, so OPSW19A gives A.
		for (int i = 0; set.getMbo(i) != null; i++)
			b.append(i > 0 ? "," : "").append(set.getMbo(i).getMboSet("WORKORDER").getMbo(0).getString("wonum").substring(6));
		return b.toString();
	}

	@Test
	public void j19RecentAndRepeatedRepairs() throws Exception
	{
		MboRemote wo = set("WORKORDER", "wonum = 'OPSW19'").getMbo(0);
		PlusTRecNRepRepairSetRemote repairs = (PlusTRecNRepRepairSetRemote) wo.getMboSet("PLUSTRECNREP");
		// the last 30 days (maxvars PLUSTRECENTTYPE DAYS, PLUSTRECENTNUMBER 30): not cancelled, same asset, not this one
		repairs.getRecentRepairs(wo);
		// Within 30 days and not cancelled: A (5 days), F (7) and E (10); C is cancelled, B and G
		// are too old, D is on another asset and OPSW19 itself is left out.
		assertEquals("A,F,E", repairs(repairs));
		repairs.loadRecentRepairsChildren();
		// Loading adds D, on the linked asset OPSARP, and at 2 days old it sorts first; unloading
		// removes it again.
		assertEquals("D,A,F,E", repairs(repairs));
		repairs.unloadRecentRepairsChildren();
		assertEquals("A,F,E", repairs(repairs));
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTRECENTTYPE', 'COUNT', 'OPSORG')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTRECENTNUMBER', '4', 'OPSORG')");
		try
		{
			// the newest 4, whatever their age: B (40 days) is in, G (50 days) is not
			repairs.getRecentRepairs(wo);
			assertEquals("A,F,E,B", repairs(repairs));
		}
		finally
		{
			// The maxvars rows are removed in finally, so later calls fall back to the 30-day
			// settings even if the assertion fails.
			sql("delete from maxvars where varname in ('PLUSTRECENTTYPE', 'PLUSTRECENTNUMBER') and orgid = 'OPSORG'");
		}
		// same component (first 3 letters, PLUSTREPEATCOMP) in the last 30 days
		repairs.getRepeatedRepairs(wo);
		// Prefix ENG: E (ENGBLOCK, 10 days) qualifies; B (ENGPUMP) is 40 days old, C is cancelled
		// and F is WHEEL.
		assertEquals("E", repairs(repairs));
		try
		{
			// An asset is not a work order, so the set refuses it.
			repairs.getRecentRepairs(set("ASSET", "assetnum = 'OPSAR'").getMbo(0));
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustrecnreprepairs/invalidMbo", error(e));
		}
	}
}
