/*
 * Checks the warranty table of an asset in the PLUSTASSET app. A decommissioned asset cannot take
 * a new warranty row. A child asset shows its parent's warranty only when it accepts warranties
 * and plustshowparcov is set. Contract ASW2 and its lines are inserted by SQL against the parent
 * only, so the child sees them through the parent. The contract-line table on the child then lists
 * only lines whose coverschildren flag is set.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J20: the warranties of an asset in the PLUSTASSET app. */
public class PlusTWarrantyAssetTest
{
	@Test
	public void j20WarrantiesOfAnAsset() throws Exception
	{
		AssetData.newAsset("WAR1", "AS1", "status", "DECOMMISSIONED");
		SessionContext sc = AssetData.openAsset(AssetData.user(), "WAR1", "AS1");
		DataBean table = sc.getCurrentApp().getDataBean("asset_warranties");
		try
		{
			table.addrow();
			fail("a decommissioned asset takes no warranty");
		}
		catch (MXApplicationException e)
		{
			// The error carries the asset's status as its first parameter.
			assertEquals("unableToAssociateToContract", e.getErrorKey());
			assertEquals("DECOMMISSIONED", e.getParameters()[0]);
		}

		// a child shows the warranty of its parent that covers children, when it accepts it
		MboRemote parent = AssetData.newAsset("WARP", "AS1", "status", "OPERATING");
		// A child of WARP that accepts warranties through plustacceptwarr 1.
		AssetData.newAsset("WARC", "AS1", "status", "OPERATING", "parent", "WARP", "plustacceptwarr", "1");
		AssetData.sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (" + AssetData.id("CONTRACT")
			+ ", 'ASW2', 0, 'ASORG1', 'ASSETWARRANTY', 'APPR')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values ("
			+ AssetData.id("WARRANTYASSET") + ", 'ASW2', 0, 'ASORG1', " + parent.getString("assetid") + ", 'WARP', 'AS1')",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetnum, siteid, coverschildren, assetid)"
			+ " values (" + AssetData.id("CONTLINEASSET") + ", 'ASW2', 0, 'ASORG1', 1, 'WARP', 'AS1', 1, " + parent.getString("assetid") + ")");
		sc = AssetData.openAsset(AssetData.user(), "WARC", "AS1");
		// Without plustshowparcov, the child lists none of its parent's warranties.
		assertEquals(0, sc.getCurrentApp().getDataBean("asset_warranties").count());
		sc = AssetData.openAsset(AssetData.user(), "WARC", "AS1");
		AssetData.bean(sc).getMbo().setValue("plustshowparcov", "Y");
		assertEquals(1, sc.getCurrentApp().getDataBean("asset_warranties").count());

		// the parent's contract lines shown on the child (table drawn again): only those that cover children
		AssetData.sql("insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetnum, siteid, coverschildren, assetid)"
			+ " values (" + AssetData.id("CONTLINEASSET") + ", 'ASW2', 0, 'ASORG1', 2, 'WARP', 'AS1', 0, " + parent.getString("assetid") + ")");
		DataBean lines = sc.getCurrentApp().getDataBean("asset_contlineasset");
		lines.reloadTable();
		assertEquals(1, lines.count());
		assertEquals("1", lines.getMbo(0).getString("contractlinenum"));
	}
}
