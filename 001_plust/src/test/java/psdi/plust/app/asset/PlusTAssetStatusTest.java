/*
 * Tests changing an asset's status through the non-persistent ASCHANGESTATUS set. The change
 * writes history rows for the asset and for each child it rolls down to, marking the child rows as
 * inherited from the parent. It also tests that the OOS option alone allows only the OOS status,
 * and that an open claim on a child blocks the parent's status change.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.AppBean;

/** asset.md J2 (status change with memo, OOS/MAINTENANCE) and J4 (open claims block it). */
public class PlusTAssetStatusTest
{
	@Test
	public void j2OutOfServiceByOptionWithMemo() throws Exception
	{
		// user() loads the fixture first, so the extra user's default site AS1 exists.
		AssetData.user();
		AssetData.newAsset("STA1", "AS1", "status", "OPERATING");
		AssetData.newAsset("STA1C", "AS1", "status", "OPERATING", "parent", "STA1");
		// ASOOS gets only the OOS option of PLUSTASSET through its group.
		AssetData.sql("insert into maxuser (userid, personid, defsite) values ('ASOOS', 'ASOOS', 'AS1')",
			"insert into groupuser (groupname, userid) values ('ASOOSGRP', 'ASOOS')",
			"insert into applicationauth (groupname, app, optionname) values ('ASOOSGRP', 'PLUSTASSET', 'OOS')");
		UserInfo oos = MXServer.getMXServer().getUserInfo("ASOOS");
		AppBean bean = AssetData.bean(AssetData.openAsset(oos, "STA1", "AS1"));
		MboRemote asset = bean.getMbo();

		NonPersistentMboSetRemote dialog = (NonPersistentMboSetRemote) asset.getMboSet("ASCHANGESTATUS");
		MboRemote row = dialog.add();
		// Rolling down to all children is on by default, which is why STA1C changes too.
		assertTrue(row.getBoolean("rolltoallchildren"));
		row.setValue("status", "OOS");
		row.setValue("memo", "tyre");
		row.setValue("changeapp", "PLUSTASSET");
		dialog.execute();

		assertEquals("OOS", AssetData.value("select status from asset where assetnum = 'STA1'"));
		// The asset's own history row is not inherited (0); the child's row is inherited (1) and
		// names STA1 as its source.
		assertEquals("OOS|tyre|PLUSTASSET|0", AssetData.value("select status || '|' || memo || '|' || changeapp || '|' || inherited"
			+ " from plustassetsthist where assetid = " + asset.getString("assetid")));
		assertEquals("OOS|tyre|1|STA1", AssetData.value("select h.status || '|' || h.memo || '|' || h.inherited || '|' || h.inheritedfrom"
			+ " from plustassetsthist h, asset a where a.assetid = h.assetid and a.assetnum = 'STA1C'"));

		// any other status needs the STATUS option
		MboRemote again = AssetData.bean(AssetData.openAsset(oos, "STA1", "AS1")).getMbo();
		MboSetRemote d2 = again.getMboSet("ASCHANGESTATUS");
		d2.add().setValue("status", "DECOMMISSIONED");
		try
		{
			((NonPersistentMboSetRemote) d2).execute();
			fail("DECOMMISSIONED needs the STATUS option");
		}
		catch (MXAccessException e)
		{
			assertEquals("notauthorized", e.getErrorKey());
		}
	}

	@Test
	public void j4OpenClaimBlocksStatusChange() throws Exception
	{
		MboRemote a = AssetData.newAsset("CLM1", "AS1", "status", "OPERATING");
		AssetData.newAsset("CLM1C", "AS1", "parent", "CLM1");
		// The child CLM1C has the open claim C1 (WAPPR). The parent's own claim C0 is closed and
		// does not count.
		AssetData.sql("insert into plustclaim (plustclaimid, claimid, assetnum, siteid, orgid, status, contracttype) values (" + AssetData.id("PLUSTCLAIM") + ", 'C1', 'CLM1C', 'AS1', 'ASORG1', 'WAPPR', 'ASSETWARRANTY')",
			"insert into plustclaim (plustclaimid, claimid, assetnum, siteid, orgid, status, contracttype) values (" + AssetData.id("PLUSTCLAIM") + ", 'C0', 'CLM1', 'AS1', 'ASORG1', 'CLOSE', 'ASSETWARRANTY')");
		try
		{
			((PlusTAssetRemote) a).changeStatus("NOT READY", false, false, false, false, null, null, null);
			fail("an open claim of a child blocks the change");
		}
		catch (MXApplicationException e)
		{
			assertEquals("openClaimExists", e.getErrorKey());
			// The parameters are the child's asset number and the claim id, "CLM1C,C1".
			assertEquals("CLM1C,C1", e.getParameters()[0] + "," + e.getParameters()[1]);
		}
		AssetData.sql("update plustclaim set status = 'CLOSE' where claimid = 'C1' and assetnum = 'CLM1C'");
		// Once C1 is closed, the same change succeeds on a freshly read copy of CLM1 and is saved.
		MboRemote b = AssetData.asset("CLM1", "AS1");
		((PlusTAssetRemote) b).changeStatus("NOT READY", false, false, false, false, "m", null, null);
		b.getThisMboSet().save();
		assertEquals("NOT READY", AssetData.value("select status from asset where assetnum = 'CLM1'"));
	}
}
