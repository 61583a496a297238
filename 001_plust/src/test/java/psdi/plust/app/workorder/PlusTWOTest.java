package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.security.UserInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;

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

	/** J4: the asset's current value and repair limit go to the work order; approving past the limit asks, and "No" stops. */
	@Test
	public void assetValueAndRepairLimit() throws Exception
	{
		WOFixture.server();
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status, purchaseprice, plustdepperiodtype, plustrepairlimit)"
			+ " values (9400, 9400, 'WA4', 'WOS', 'WOO', 'OPERATING', 8000, 'DATE', 20)",
			"insert into plustdepschedule (plustdepscheduleid, assetnum, siteid, orgid, periodnum, depreciationdate, depreciationamt, currentassetvalue)"
			+ " values (9401, 'WA4', 'WOS', 'WOO', 1, dateadd(day, -10, current_timestamp), 3000, 5000)");
		WOFixture.maxvar("PLUSTREPLMTWARN", "1");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("assetnum", "WA4");
		assertEquals(5000, wo.getDouble("plustassetvalue"), 0.001);
		assertEquals(1000, wo.getDouble("plustrepairlmtamt"), 0.001);
		wo.setValue("estlabcost", 1500);
		wos.save();
		String wonum = wo.getString("wonum");

		UserInfo ui = WOFixture.server().getUserInfo("WOADMIN");
		ui.setInteractive(true);
		MboSetRemote again = WOFixture.server().getMboSet("WORKORDER", ui);
		again.setWhere("wonum = '" + wonum + "'");
		wo = again.getMbo(0);
		assertEquals(1500, wo.getDouble("plustesttotcost"), 0.001);
		try
		{
			((StatefulMboRemote) wo).changeStatus("APPR", null, null);
			fail("the repair limit is asked about");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("repairLimitWarning", e.getErrorKey());
		}
		MXApplicationYesNoCancelException.postUserInput("PlusTWOStatusHandler.plustapprove()", MXApplicationYesNoCancelException.NO, ui);
		try
		{
			((StatefulMboRemote) wo).changeStatus("APPR", null, null);
			fail("No stops the approval");
		}
		catch (MXApplicationException e)
		{
			assertEquals("repairLimitError", e.getErrorKey());
		}
		assertEquals("WAPPR", wo.getString("status"));
		// a batch user is not asked
		wo = WOFixture.wo(wonum);
		((StatefulMboRemote) wo).changeStatus("APPR", null, null);
		assertEquals("APPR", wo.getString("status"));
	}

	/** J4: an asset without a depreciation schedule is valued at its purchase price, and with neither has no value. */
	@Test
	public void assetValueWithoutSchedule() throws Exception
	{
		WOFixture.server();
		WOFixture.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status, purchaseprice) values (9410, 9410, 'WA41', 'WOS', 'WOO', 'OPERATING', 3000)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (9411, 9411, 'WA42', 'WOS', 'WOO', 'OPERATING')");
		MboRemote wo = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui()).add();
		wo.setValue("assetnum", "WA41");
		assertEquals(3000, wo.getDouble("plustassetvalue"), 0.001);
		wo.setValue("assetnum", "WA42");
		assertTrue(wo.isNull("plustassetvalue"));
	}

	/** J6: starting work on an asset under a full-coverage warranty marks the work order; an excluded reason does not. */
	@Test
	public void warrantyDetermination() throws Exception
	{
		WOFixture.warrantedAsset();
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("assetnum", "WA6");
		MboRemote excluded = wos.add();
		excluded.setValue("assetnum", "WA6");
		excluded.setValue("plustreason", "WACCIDENT");
		wos.save();
		((StatefulMboRemote) wo).changeStatus("INPRG", null, null);
		assertTrue(wo.getBoolean("plustfullcoverage"));
		assertEquals("Y", wo.getString("plusthaswarranty"));
		assertEquals("Y", wo.getString("plustwarrpresent"));
		((StatefulMboRemote) excluded).changeStatus("INPRG", null, null);
		assertEquals("N", excluded.getString("plusthaswarranty"));
		wos.save();
		assertEquals("Y", WOFixture.value("select plusthaswarranty from workorder where wonum = '" + wo.getString("wonum") + "'"));
	}

	/** J20: a work order's asset is looked up by its alias (list, smart find, lookup return). */
	@Test
	public void assetByAlias() throws Exception
	{
		MboSetRemote assets = WOFixture.server().getMboSet("ASSET", WOFixture.ui());
		MboRemote asset = assets.add();
		asset.setValue("assetnum", "WA20");
		asset.getMboSet("PLUSTNONIDENTITYALIASES").add().setValue("alias", "WBUS-20");
		assets.save();
		MboRemote wo = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui()).add();
		MboSetRemote list = wo.getMboValue("assetnum").getList();
		assertEquals("PLUSTALIASVIEW", list.getName());
		MboSetRemote found = wo.smartFind("assetnum", "WBUS-20", true);
		assertEquals(1, found.count());
		assertEquals("WA20", found.getMbo(0).getString("assetnum"));
		for (Object l : ((psdi.mbo.Mbo) wo).getMboValue("assetnum").getMboValueListeners())
			if (l instanceof PlusTFldWOAssetnum)
				((PlusTFldWOAssetnum) l).setValueFromLookup(found.getMbo(0));
		assertEquals("WA20", wo.getString("assetnum"));
		assertTrue(wo.getBoolean("plustrecopen"));
		// The same lookup serves an asset-list row and a tag-out of the work order.
		String[][] fields = { { "PLUSTPLUSTWOASSET", "assetnum" }, { "WOSAFETYLINKTAG", "tagoutassetnum" } };
		for (String[] f : fields)
		{
			MboRemote row = wo.getMboSet(f[0]).add();
			assertEquals(f[1], "PLUSTALIASVIEW", row.getMboValue(f[1]).getList().getName());
			found = row.smartFind(f[1], "WBUS-20", true);
			assertEquals(f[1], "WA20", found.getMbo(0).getString("assetnum"));
		}
		// The parent an asset moves to, an asset of the areas affected and one of the users and custodians: the lookup returns it.
		MboRemote[] rows = { wo, WOFixture.server().getMboSet("WOAREASAFFECTED", WOFixture.ui()).add(),
			WOFixture.server().getMboSet("WOUSERCUST", WOFixture.ui()).add() };
		String[] attrs = { "movetoparent", "assetnum", "assetnum" };
		for (int i = 0; i < rows.length; i++)
		{
			assertEquals(attrs[i], "PLUSTALIASVIEW", rows[i].getMboValue(attrs[i]).getList().getName());
			found = rows[i].smartFind(attrs[i], "WBUS-20", true);
			for (Object l : rows[i].getMboValue(attrs[i]).getMboValueListeners())
				if (l instanceof PlusTAssetAliasField)
					((MAXTableDomain) l).setValueFromLookup(found.getMbo(0));
			assertEquals(attrs[i], "WA20", rows[i].getString(attrs[i]));
		}
	}

	/** J5 rules: the status that asks for the primary meter reading can be set only while the meter setting is on. */
	@Test
	public void meterSettingInput() throws Exception
	{
		MboRemote var = WOFixture.server().getMboSet("MAXVARINPUT", WOFixture.ui()).add();
		var.setValue("plustmeterwo", true);
		assertFalse(var.isFieldFlagSet("plustmeterwostatus", MboConstants.READONLY));
		var.setValue("plustmeterwo", false);
		assertTrue(var.isFieldFlagSet("plustmeterwostatus", MboConstants.READONLY));
	}
}
