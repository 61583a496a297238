/*
 * Checks the item extras: a new item starts with the fluid indicator and the position flag off,
 * and removing a saved fluid indicator is asked first, a NO answer keeping it. It also checks that
 * an asset of the item takes the item's component code. Unlike the other tests it uses the asset
 * area's data and user, made interactive so that questions are raised as exceptions.
 */
package psdi.plust.app.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.AssetData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;

/** asset.md J18: the add-on's item extras. */
public class PlusTItemTest
{
	@Test
	public void j18NewItemFlagsAndFluidIndicator() throws Exception
	{
		// The user is made interactive so that turning the indicator off raises a yes/no/cancel
		// question instead of going ahead.
		UserInfo ui = MXServer.getMXServer().getUserInfo(AssetData.user().getUserName());
		ui.setInteractive(true);
		MboSetRemote items = MXServer.getMXServer().getMboSet("ITEM", ui);
		MboRemote item = items.add();
		item.setValue("itemnum", "ITFLUID");
		item.setValue("itemsetid", "ASSET1", 11L);
		item.setValue("plustcomp", "TANK", 11L);
		// Neither flag is set by the new item, even with a component already on it.
		assertFalse(item.getBoolean("plustfluidind"));
		assertFalse(item.getBoolean("plustposreq"));
		item.setValue("plustfluidind", "Y");
		// The item is saved with the indicator on, so the next change removes a stored indicator
		// and is asked first.
		items.save();

		try
		{
			item.setValue("plustfluidind", "N");
			fail("taking the indicator off is asked first");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("warnOnRemovingFluidInd", e.getErrorKey());
		}
		// Posting NO under the question's id answers it, so the repeated change goes ahead without
		// the question and leaves the indicator on.
		MXApplicationYesNoCancelException.postUserInput("OnRemovingFluidInd", MXApplicationYesNoCancelException.NO, ui);
		item.setValue("plustfluidind", "N");
		assertTrue(item.getBoolean("plustfluidind"));
		// The posted answer is cleared, so it does not answer a later question for this user.
		MXApplicationYesNoCancelException.postUserInput("OnRemovingFluidInd", MXApplicationYesNoCancelException.NULL, ui);

		// an asset of the item takes its component code
		MboRemote a = AssetData.newAsset("ITA1", "AS1");
		a.setValue("itemnum", "ITFLUID");
		// Setting the item on a new asset copies the item's component TANK to the asset.
		assertEquals("TANK", a.getString("plustcomp"));
	}
}
