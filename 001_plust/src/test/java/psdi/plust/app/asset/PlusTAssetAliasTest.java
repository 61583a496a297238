/*
 * Tests asset aliases through the PLUSTASSET app and the asset object. The first test covers the
 * default-alias rules a user meets while editing the alias table. The other two check that an
 * alias typed into an asset-number field resolves to the asset. Each lookup is checked in two
 * steps: first the list set's name and relationship, then smartFind and setValueFromLookup writing
 * the real asset number back. Every test makes its own asset under its own number in site AS1, so
 * the tests can share one database in any order.
 */
package psdi.plust.app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.SessionContext;

/** asset.md J13 (an asset's aliases) and J14 (finding assets by alias). */
public class PlusTAssetAliasTest
{
	@Test
	public void j13OneDefaultAlias() throws Exception
	{
		AssetData.newAsset("ALI1", "AS1");
		SessionContext sc = AssetData.openAsset(AssetData.user(), "ALI1", "AS1");
		DataBean aliases = sc.getCurrentApp().getDataBean("aliases_table");
		MboSetRemote set = aliases.getMboSet();
		// The filter hides the row that carries the asset number itself, so the table starts empty
		// and only user-entered aliases are counted.
		set.setWhere("isassetnum = 0");
		aliases.reset();
		assertEquals(0, aliases.count());
		aliases.addrow();
		MboRemote d1 = aliases.getMbo();
		d1.setValue("alias", "ALI1-D1");
		// The first alias entered becomes the default by itself; the second does not.
		assertTrue(d1.getBoolean("isdefault"));
		aliases.addrow();
		MboRemote d2 = aliases.getMbo();
		d2.setValue("alias", "ALI1-D2");
		assertFalse(d2.getBoolean("isdefault"));
		try
		{
			// "ali1" differs from ALI1 only in case, and it is still rejected, so the comparison
			// with the asset number ignores case.
			d2.setValue("alias", "ali1");
			fail("an alias is not the asset number");
		}
		catch (MXApplicationException e)
		{
			assertEquals("aliasSameAsAsset", e.getErrorKey());
		}
		// Making d2 the default clears d1 at once, and the default's isactive turns read-only, so
		// the default alias cannot be made inactive.
		d2.setValue("isdefault", "Y");
		assertFalse(d1.getBoolean("isdefault"));
		assertTrue(d2.getMboValue("isactive").isReadOnly());
		AssetData.bean(sc).SAVE();
		assertEquals("ALI1-D2", AssetData.value("select alias from plustassetalias where assetnum = 'ALI1' and isdefault = 1"));
		try
		{
			// The delete is refused before anything is written; the saved default stays.
			d2.delete();
			fail("the default alias stays");
		}
		catch (MXApplicationException e)
		{
			assertEquals("cannotDeleteAlias", e.getErrorKey());
		}
		// While d1 is inactive its isdefault is read-only. Clearing d2 then passes field
		// validation, and only the set's validate reports that no default is left.
		d1.setValue("isactive", "N");
		assertTrue(d1.getMboValue("isdefault").isReadOnly());
		d2.setValue("isdefault", "N");
		try
		{
			set.validate();
			fail("one alias must be the default");
		}
		catch (MXApplicationException e)
		{
			assertEquals("noDefaultAlias", e.getErrorKey());
		}
		// d1 is reactivated first, because isdefault cannot be set while it is inactive.
		d1.setValue("isactive", "Y");
		d1.setValue("isdefault", "Y");
		try
		{
			// The 11L flags turn off the field's checks and actions, so the clearing seen above
			// does not run. d1 and d2 are then both defaults, and validate reports it.
			d2.setValue("isdefault", "Y", 11L);
			set.validate();
			fail("one alias only is the default");
		}
		catch (MXApplicationException e)
		{
			assertEquals("moreThanOneDefaultAlias", e.getErrorKey());
		}
	}

	@Test
	public void j14AssetLookupByAlias() throws Exception
	{
		// The asset gets an active alias and an inactive one; on save it also gets its identity
		// alias.
		MboRemote target = AssetData.newAsset("ALI2", "AS1");
		MboSetRemote al = target.getMboSet("PLUSTNONIDENTITYALIASES");
		al.add().setValue("alias", "TRUCK-7");
		MboRemote old = al.add();
		old.setValue("alias", "TRUCK-OLD");
		old.setValue("isactive", "N");
		target.getThisMboSet().save();

		MboRemote child = AssetData.newAsset("ALI2C", "AS1");
		MboSetRemote list = child.getMboValue("parent").getList();
		assertEquals("PLUSTALIASVIEW", list.getName());
		assertEquals("(isactive = :yes) and ((siteid = 'AS1'))", list.getRelationship());
		list.setWhere("assetnum = 'ALI2'");
		list.reset();
		// There are three aliases, but the list keeps only active rows of site AS1, so ALI2
		// appears twice: once by its number and once as TRUCK-7.
		assertEquals(2, list.count());

		MboSetRemote found = child.smartFind("parent", "TRUCK-7", true);
		assertEquals(1, found.count());
		assertEquals("ALI2", found.getMbo(0).getString("assetnum"));
		// The lookup dialog's step is imitated by calling setValueFromLookup on the field's
		// PlusTFldAssetParent listener. The return ends the test once that listener is found; if
		// none is found, the loop falls through to fail.
		for (Object l : ((psdi.mbo.Mbo) child).getMboValue("parent").getMboValueListeners())
			if (l instanceof PlusTFldAssetParent)
			{
				((PlusTFldAssetParent) l).setValueFromLookup(found.getMbo(0));
				assertEquals("ALI2", child.getString("parent"));
				return;
			}
		fail("the parent field is PlusTFldAssetParent");
	}

	/** The other asset-number fields that look assets up by alias: spare parts, measure points, asset commodities, asset swaps. */
	@Test
	public void j14OtherLookupsByAlias() throws Exception
	{
		MboRemote target = AssetData.newAsset("ALI3", "AS1");
		target.getMboSet("PLUSTNONIDENTITYALIASES").add().setValue("alias", "TRUCK-9");
		target.getThisMboSet().save();
		String[] objects = { "SPAREPART", "MEASUREPOINT", "ASSETLOCCOMM", "ASSETSWAPREPLACE" };
		for (String object : objects)
		{
			// Each row is new and unsaved. siteid is written with 11L so that the list's site
			// condition has a value without running that field's logic.
			MboRemote row = psdi.server.MXServer.getMXServer().getMboSet(object, AssetData.user()).add();
			row.setValue("siteid", "AS1", 11L);
			MboSetRemote list = row.getMboValue("assetnum").getList();
			assertEquals(object, "PLUSTALIASVIEW", list.getName());
			// Only the prefix is compared, because the site part of the relationship differs from
			// object to object.
			assertTrue(object, list.getRelationship().startsWith("(isactive = :yes) and ("));
			MboSetRemote found = row.smartFind("assetnum", "TRUCK-9", true);
			assertEquals(object, 1, found.count());
			assertEquals(object, "ALI3", found.getMbo(0).getString("assetnum"));
			// setValueFromLookup runs only through a PlusTAssetAliasField listener. Without one,
			// assetnum stays empty and the next assertion fails.
			for (Object l : ((psdi.mbo.Mbo) row).getMboValue("assetnum").getMboValueListeners())
				if (l instanceof PlusTAssetAliasField)
					((psdi.mbo.MboValueAdapter) l).setValueFromLookup(found.getMbo(0));
			assertEquals(object, "ALI3", row.getString("assetnum"));
		}
	}
}
