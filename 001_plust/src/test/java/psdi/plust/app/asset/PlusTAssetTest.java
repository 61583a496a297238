/*
 * Tests an asset's life in the PLUSTASSET app. It covers defaults and child rows on insert, the
 * identity alias written on save, what a duplicate leaves out and keeps, and the delete removing
 * the licenses, aliases and qualifications with the asset. It checks which history relationships
 * apply with the PLUSTASSETHISTORY setting and without it. It also covers the work-order dialog
 * and the unsaved-changes prompt, and that an ordinary copy taken after a duplicate keeps the
 * condition.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.webclient.system.beans.AppBean;

/** asset.md J3: an asset's add, save, delete and duplicate rules, in the PLUSTASSET app; J6: its history across sites; J21: app actions. */
public class PlusTAssetTest
{
	@Test
	public void j3AddSaveDeleteDuplicate() throws Exception
	{
		// A9 does not exist yet, so the app opens on an empty result and INSERT starts a new
		// record.
		AppBean bean = AssetData.bean(AssetData.openAsset(AssetData.user(), "A9", "AS1"));
		bean.INSERT();
		MboRemote a9 = bean.getMbo();
		assertTrue(a9.getBoolean("plustreportlevel"));
		a9.setValue("assetnum", "A9");
		a9.setValue("plustcondition", "GOOD");
		a9.setValue("plustdepcost", "1000");
		a9.getMboSet("PLUSTASSETQUAL").add().setValue("qualificationid", "Q1");
		MboRemote lic = a9.getMboSet("PLUSTLICENSES").add();
		// The license takes its asset number from the owning asset when it is added.
		assertEquals("A9", lic.getString("assetnum"));
		lic.setValue("licensenum", "L1");
		bean.SAVE();
		// Saving copies the asset number into plustalias and creates the identity alias:
		// isassetnum 1, isdefault 0.
		assertEquals("A9", AssetData.value("select plustalias from asset where assetnum = 'A9'"));
		assertEquals("A9|1|0|Maximo Asset Number", AssetData.value("select alias || '|' || isassetnum || '|' || isdefault || '|' || description"
			+ " from plustassetalias where assetnum = 'A9' and siteid = 'AS1'"));

		// a duplicate leaves out the condition and, from the app, the depreciation; it takes the qualifications
		bean.reset();
		bean.DUPLICATE();
		MboRemote dup = bean.getMbo();
		assertTrue(dup != a9 && dup.toBeAdded());
		assertTrue(dup.isNull("plustcondition"));
		assertTrue(dup.isNull("plustdepcost"));
		assertEquals("Q1", dup.getMboSet("PLUSTASSETQUAL").getMbo(0).getString("qualificationid"));
		// Resetting the set drops the unsaved duplicate, so only the original A9 is stored.
		bean.getMboSet().reset();

		MboRemote stored = AssetData.asset("A9", "AS1");
		assertFalse(stored.getMboSet("PLUSTLICENSES").isEmpty());
		stored.delete();
		stored.getThisMboSet().save();
		assertEquals("0", AssetData.value("select count(*) from plustlicense where assetnum = 'A9'"));
		assertEquals("0", AssetData.value("select count(*) from plustassetalias where assetnum = 'A9'"));
		assertEquals("0", AssetData.value("select count(*) from plustassetqual where assetnum = 'A9'"));
		assertEquals("0", AssetData.value("select count(*) from asset where assetnum = 'A9'"));
	}

	@Test
	public void j6HistoryRelationshipsAcrossSites() throws Exception
	{
		MboRemote h = AssetData.newAsset("HIS1", "AS1");
		MboSetRemote labor = h.getMboSet("PLUSTLABTRANS");
		// Without the setting, labor history is limited to the asset's own site and to WORK
		// transactions.
		assertEquals("assetnum = :assetnum and siteid = :siteid and transtype = 'WORK'", labor.getRelationship());
		assertEquals("assetnum = :assetnum and tositeid = :siteid", h.getMboSet("PLUSTMATUSETRANS").getRelationship());

		// with PLUSTASSETHISTORY the rows of the same asset (ASSETID) at another site count too
		AssetData.sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (" + AssetData.id("ASSET") + ", " + h.getString("assetid")
			+ ", 'HIS1', 'AS2', 'ASORG1', 1)",
			"insert into labtrans (labtransid, assetnum, siteid, orgid, transtype) values (" + AssetData.id("LABTRANS") + ", 'HIS1', 'AS1', 'ASORG1', 'WORK')",
			"insert into labtrans (labtransid, assetnum, siteid, orgid, transtype) values (" + AssetData.id("LABTRANS") + ", 'HIS1', 'AS2', 'ASORG1', 'WORK')",
			"insert into labtrans (labtransid, assetnum, siteid, orgid, transtype) values (" + AssetData.id("LABTRANS") + ", 'HIS1', 'AS2', 'ASORG1', 'TRAV')",
			"insert into maxvars (varname, varvalue, orgid) values ('PLUSTASSETHISTORY', '1', 'ASORG1')");
		try
		{
			// Only the two WORK rows count once sites are joined through assetid; the TRAV row is
			// left out by transtype.
			MboRemote h2 = AssetData.asset("HIS1", "AS1");
			MboSetRemote all = h2.getMboSet("PLUSTLABTRANS");
			assertEquals("(exists (select 1 from asset a where a.assetnum = LABTRANS.assetnum and LABTRANS.siteid = siteid and assetid = :assetid))"
				+ " and transtype = 'WORK'", all.getRelationship());
			assertEquals(2, all.count());
		}
		finally
		{
			// The setting is removed even when an assertion fails, so other tests see the default
			// relationships.
			AssetData.sql("delete from maxvars where varname = 'PLUSTASSETHISTORY' and orgid = 'ASORG1'");
		}
	}

	@Test
	public void j21WorkOrdersDialogAndUnsavedQualifications() throws Exception
	{
		AssetData.newAsset("APP1", "AS1");
		psdi.security.UserInfo ui = psdi.server.MXServer.getMXServer().getUserInfo("ASUSER");
		// Interactive mode makes the app ask about unsaved changes instead of going on.
		ui.setInteractive(true);
		psdi.webclient.system.controller.SessionContext sc = AssetData.openAsset(ui, "APP1", "AS1");
		AssetData.event(sc, "VIEWWOPM", null);
		assertEquals("plustwopms_byasset", sc.getCurrentApp().getCurrentPageId());
		sc.getCurrentApp().closePage("plustwopms_byasset");

		AssetData.bean(sc).getMbo().setValue("description", "Changed");
		// The answer is keyed by this string naming the app bean's method.
		String prompt = "psdi.plust.webclient.beans.plustasset.PlusTAssetAppBean.plustviewQualReq()";
		try
		{
			AssetData.event(sc, "plustviewQualReq", null);
			org.junit.Assert.fail("unsaved changes are asked about");
		}
		catch (psdi.util.MXApplicationYesNoCancelException e)
		{
			assertEquals("UnsavedNoUsage", e.getErrorKey());
		}
		psdi.util.MXApplicationYesNoCancelException.postUserInput(prompt, psdi.util.MXApplicationYesNoCancelException.YES, ui);
		// After the YES answer the event completes, returning 2, and the pending description
		// change is saved.
		assertEquals(2, AssetData.event(sc, "plustviewQualReq", null));
		assertEquals("Changed", AssetData.value("select description from asset where assetnum = 'APP1'"));
	}

	/** An ordinary copy made after a duplicate of the same record keeps the condition. */
	@Test
	public void copyAfterDuplicateKeepsTheCondition() throws Exception
	{
		PlusTAssetRemote a = (PlusTAssetRemote) AssetData.newAsset("CPY1", "AS1", "plustcondition", "GOOD");
		// Copying of the depreciation schedule is turned off before the duplicate and the copy are
		// taken.
		a.doDepreciationScheduleCopy(false);
		assertTrue(a.duplicate().isNull("plustcondition"));
		// The duplicate clears the condition, but an ordinary copy taken afterwards from the same
		// record still carries GOOD.
		assertEquals("GOOD", a.copy().getString("plustcondition"));
	}
}
