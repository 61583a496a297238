/*
 * Tests moving assets between sites and organizations, through PlusTAssetSetRemote's moveAsset and
 * applyAssetMoveDefaults and through the move dialog of the PLUSTASSET app. A move leaves the old
 * site's row with moved = 1 and writes a current row, moved = 0, at the new site. Aliases,
 * licenses, qualifications and depreciation rows go with it. Moves that the rules refuse, and
 * warranty notices, are checked too.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** asset.md J5: moving assets between sites and organizations. */
public class PlusTAssetMoveTest
{
	private static MboSetRemote assets(String where) throws Exception
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet("ASSET", AssetData.user());
		// moved = 0 keeps only each asset's current row, since the rows a move leaves behind share
		// the asset number. Ordering by assetnum keeps row order and warning lists stable.
		set.setWhere(where + " and moved = 0");
		set.setOrderBy("assetnum");
		return set;
	}

	@Test
	public void j5SoldChildBlocksMoveToOtherOrg() throws Exception
	{
		AssetData.newAsset("MVA1", "AS1");
		// The child is sold (plustsoldto is set) and hangs under MVA1, which is being sent to AS3
		// in the other organization, ASORG2.
		AssetData.newAsset("MVA1C", "AS1", "parent", "MVA1", "plustsoldto", "BUYER");
		MboSetRemote set = assets("assetnum = 'MVA1'");
		set.getMbo(0).setValue("newsite", "AS3");
		try
		{
			((PlusTAssetSetRemote) set).moveAsset();
			fail("a sold child stays in its organization");
		}
		catch (MXApplicationException e)
		{
			assertEquals("cannotMoveSold", e.getErrorKey());
			// The message names the parent that was being moved, not the sold child.
			assertEquals("MVA1", e.getParameters()[0]);
		}
		// A count of one shows that no row was written at the new site.
		assertEquals("1", AssetData.value("select count(*) from asset where assetnum = 'MVA1'"));
	}

	@Test
	public void j5MoveDefaultsMergeWarrantyWarnings() throws Exception
	{
		MboRemote b1 = AssetData.newAsset("MVB1", "AS1");
		MboRemote b2 = AssetData.newAsset("MVB2", "AS1");
		// One approved warranty contract covers both assets.
		AssetData.sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (" + AssetData.id("CONTRACT")
			+ ", 'ASW1', 0, 'ASORG1', 'ASSETWARRANTY', 'APPR')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid)"
			+ " values (" + AssetData.id("WARRANTYASSET") + ", 'ASW1', 0, 'ASORG1', " + b1.getString("assetid") + ", 'MVB1', 'AS1')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid)"
			+ " values (" + AssetData.id("WARRANTYASSET") + ", 'ASW1', 0, 'ASORG1', " + b2.getString("assetid") + ", 'MVB2', 'AS1')");
		MboSetRemote set = assets("assetnum in ('MVB1', 'MVB2')");
		set.count();
		AssetMoveDfltSetRemote dflt = (AssetMoveDfltSetRemote) MXServer.getMXServer().getMboSet("ASSETMOVEDFLT", AssetData.user());
		dflt.add().setValue("newsite", "AS3");
		((PlusTAssetSetRemote) set).applyAssetMoveDefaults(dflt, "SITE");
		MXException[] w = set.getWarnings();
		assertEquals(1, w.length);
		assertEquals("thereIsWarranty", w[0].getErrorKey());
		assertEquals("MVB1,MVB2", w[0].getParameters()[0]);
	}

	@Test
	public void j5MoveWithinOrgTakesAliasesLicensesScheduleQualifications() throws Exception
	{
		MboRemote d = AssetData.newAsset("MVD1", "AS1");
		// These child rows stay unsaved until the asset's set is saved below.
		d.getMboSet("PLUSTNONIDENTITYALIASES").add().setValue("alias", "MVD1-X");
		d.getMboSet("PLUSTLICENSES").add().setValue("licensenum", "LMV");
		d.getMboSet("PLUSTASSETQUAL").add().setValue("qualificationid", "QMV");
		MboRemote row = d.getMboSet("PLUSTDEPPREVIEW").add();
		row.setValue("periodnum", "0");
		row.setValue("currentassetvalue", "500");
		d.getThisMboSet().save();

		MboSetRemote set = assets("assetnum = 'MVD1'");
		// AS2 is in the same organization as AS1, so this move is within ASORG1.
		set.getMbo(0).setValue("newsite", "AS2");
		((PlusTAssetSetRemote) set).moveAsset();
		assertEquals("AssetMoveWasSuccess", set.getWarnings()[0].getErrorKey());
		assertEquals("1", AssetData.value("select moved from asset where assetnum = 'MVD1' and siteid = 'AS1'"));
		// The only non-identity alias arrives as the default at the new site.
		assertEquals("MVD1-X|1", AssetData.value("select alias || '|' || isdefault from plustassetalias where assetnum = 'MVD1' and siteid = 'AS2' and isassetnum = 0"));
		assertEquals("LMV", AssetData.value("select licensenum from plustlicense where assetnum = 'MVD1' and siteid = 'AS2'"));
		assertEquals("QMV", AssetData.value("select qualificationid from plustassetqual where assetnum = 'MVD1' and siteid = 'AS2'"));
		// The value comes back with two decimals, so 500 reads as "500.00".
		assertEquals("500.00", AssetData.value("select currentassetvalue from plustdepschedule where assetnum = 'MVD1' and siteid = 'AS2'"));
	}

	/** The move dialog of the asset app: more assets chosen, the site default applied to all, then the move. */
	@Test
	public void j5MoveDialog() throws Exception
	{
		AssetData.newAsset("MVF1", "AS1");
		AssetData.newAsset("MVF2", "AS1");
		psdi.webclient.system.controller.SessionContext sc = new psdi.webclient.system.controller.SessionContext(new psdi.util.MXSession(AssetData.user()));
		psdi.webclient.system.controller.AppInstance app = new psdi.webclient.system.controller.AppInstance(sc, "PLUSTASSET");
		app.getAppBean().getMboSet().setWhere("assetnum = 'MVF1' and siteid = 'AS1' and moved = 0");
		app.getAppBean().reset();
		app.openPage("plustmvast");
		psdi.webclient.system.beans.DataBean move = app.getDataBean("plustmvast");
		psdi.webclient.system.beans.DataBean ma = app.getDataBean("plustmvast_ma");
		// Opening the move page sets the set's move-page flag, and the final execute clears it.
		assertEquals(true, ((psdi.app.asset.AssetSet) ma.getMboSet()).getMoveAssetPageFlag());
		app.openPage("plustmvast_more");
		psdi.webclient.system.beans.DataBean more = app.getDataBean("plustmvast_more");
		more.getMboSet().setWhere("assetnum = 'MVF2' and siteid = 'AS1' and moved = 0");
		more.reset();
		// Selecting MVF2 and executing the "more" dialog adds it to the assets being moved, giving
		// two.
		more.getMboSet().getMbo(0).select();
		AssetData.event(sc, "execute", "plustmvast_more");
		assertEquals(2, ma.getMboSet().count());
		move.addrow();
		move.getMbo().setValue("newsite", "AS2");
		// applymovesite copies the dialog's new site onto every asset; row 1, MVF2, shows it
		// reached the added asset too.
		AssetData.event(sc, "applymovesite", "plustmvast");
		assertEquals("AS2", ma.getMboSet().getMbo(1).getString("newsite"));
		AssetData.event(sc, "execute", "plustmvast");
		assertEquals(false, ((psdi.app.asset.AssetSet) ma.getMboSet()).getMoveAssetPageFlag());
		assertEquals("2", AssetData.value("select count(*) from asset where assetnum in ('MVF1', 'MVF2') and siteid = 'AS1' and moved = 1"));
		assertEquals("2", AssetData.value("select count(*) from asset where assetnum in ('MVF1', 'MVF2') and siteid = 'AS2' and moved = 0"));
	}
}
