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
		MboRemote a1 = AssetData.newAsset("CND1", "AS1", "plustcondition", "GOOD");
		NonPersistentMboSetRemote dialog = (NonPersistentMboSetRemote) a1.getMboSet("PLUSTCHANGECOND");
		MboRemote row = dialog.add();
		row.setValue("condition", "FAIR");
		row.setValue("memo", "x");
		dialog.execute();
		a1.getThisMboSet().save();

		assertEquals("FAIR", AssetData.asset("CND1", "AS1").getString("plustcondition"));
		assertEquals("1", AssetData.value("select count(*) from plustcondition where assetid = " + a1.getString("assetid")));
		assertEquals("FAIR|x|ASUSER", AssetData.value("select condition || '|' || memo || '|' || changedby from plustcondition where assetid = "
			+ a1.getString("assetid")));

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
	}
}
