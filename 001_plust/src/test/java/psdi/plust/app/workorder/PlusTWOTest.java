package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXApplicationException;

/** Work order rules of PlusTWO, through the server as the metadata joins them. */
public class PlusTWOTest
{
	/** J1: a new work order gets the maintenance alert of its organization and an empty qualification flag row. */
	@Test
	public void newWorkOrderDefaults() throws Exception
	{
		WOFixture.maxvar("PLUSTWOMAINTALERT", "1");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		assertTrue(wo instanceof PlusTWO);
		assertEquals("WOO", wo.getString("orgid"));
		assertTrue(wo.getBoolean("plustmalert"));
		assertFalse(wo.getBoolean("plustrepord"));
		MboSetRemote flags = wo.getMboSet("PLUSTWOQUALFLG");
		assertEquals(1, flags.count());
		for (String flag : new String[] { "wplabormet", "labtransmet", "assignmentmet", "dispatchassignmet" })
			assertTrue(flag, flags.getMbo(0).isNull(flag));
		wo.setValue("description", "W1 defaults");
		wos.save();
		// the queued work order is evaluated on save: no requirements, every flag N/A
		String wonum = wo.getString("wonum");
		assertEquals("1", WOFixture.value("select count(*) from plustwoqualflg where wonum = '" + wonum + "'"));
		assertEquals("N/A", WOFixture.value("select wplabormet from plustwoqualflg where wonum = '" + wonum + "'"));
		assertEquals("1", WOFixture.value("select plustmalert from workorder where wonum = '" + wonum + "'"));

		// a release (PlusTWOCommon.add) and a task of the work order (PlusTWOActivity.add queues the task on its owner)
		MboSetRemote rels = WOFixture.server().getMboSet("WORELEASE", WOFixture.ui());
		MboRemote rel = rels.add();
		assertTrue(rel instanceof PlusTWORelease);
		assertTrue(rel.getBoolean("plustmalert"));
		assertEquals(1, rel.getMboSet("PLUSTWOQUALFLG").count());
		MboRemote task = wo.getMboSet("WOACTIVITY").add();
		assertTrue(task instanceof PlusTWOActivity);
		assertEquals(1, task.getMboSet("PLUSTWOQUALFLG").count());
		assertTrue(task.getMboSet("PLUSTWOQUALFLG").getMbo(0).isNull("wplabormet"));
	}

	/** J2: an asset condition row keeps its work order; cancelling locks it and its asset list. */
	@Test
	public void locksAndDeleteGuards() throws Exception
	{
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		assertFalse(wo.getBoolean("plustlock"));
		wos.save();
		String wonum = wo.getString("wonum");
		WOFixture.sql("insert into plustcondition (plustconditionid, siteid, orgid, condition, wonum) values (9200, 'WOS', 'WOO', 'GOOD', '"
			+ wonum + "')");
		wo = WOFixture.wo(wonum);
		try
		{
			wo.delete();
			fail("an asset condition refers to the work order");
		}
		catch (MXApplicationException e)
		{
			assertEquals("AssetCondExists", e.getErrorKey());
		}
		WOFixture.sql("delete from plustcondition where plustconditionid = 9200");

		// a deleted work order takes its qualification flags along
		wo = WOFixture.wo(wonum);
		wo.delete();
		assertTrue(wo.getMboSet("PLUSTWOQUALFLG").getMbo(0).toBeDeleted());
		wo.undelete();
		assertFalse(wo.getMboSet("PLUSTWOQUALFLG").getMbo(0).toBeDeleted());

		((StatefulMboRemote) wo).changeStatus("CAN", null, null);
		assertTrue(wo.getBoolean("plustlock"));
		try
		{
			wo.getMboSet("PLUSTPLUSTWOASSET").add();
			fail("a locked work order takes no asset rows");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CannotAddWOAsset", e.getErrorKey());
		}
		wo.getThisMboSet().save();
		assertEquals("1", WOFixture.value("select plustlock from workorder where wonum = '" + wonum + "'"));
	}
}
