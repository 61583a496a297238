package psdi.plust.app.plustmaintcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.*;

import org.junit.Test;

import psdi.mbo.HierarchicalMboSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/** J16: position codes through the server as the metadata joins them. */
public class PlusTPositionCodeTest
{
	private static MboRemote find(String position) throws Exception
	{
		return set("PLUSTPOS", "position = '" + position + "'").getMbo(0);
	}

	@Test
	public void j16PositionCodeLifecycleAndHierarchy() throws Exception
	{
		MboSetRemote positions = set("PLUSTPOS", "1=0");
		MboRemote front = positions.add();
		front.setValue("position", "OPSFRONT");
		assertEquals("DRAFT", front.getString("status"));
		((StatefulMboRemote) front).changeStatus("ACTIVE", null, null);
		assertEquals("plustpos/PlusTPosStatusChangeSuccess", error(positions.getWarnings()[0]));
		MboRemote left = front.getMboSet("PLUSTPOS_CHILDREN").add();
		left.setValue("position", "OPSLEFT");
		positions.add().setValue("position", "OPSDRAFT");
		positions.save();

		left = find("OPSLEFT");
		assertEquals("OPSFRONT", left.getString("parent"));
		assertEquals("DRAFT", left.getString("status"));
		assertTrue(left.getBoolean("hasparent"));
		assertTrue(find("OPSFRONT").getBoolean("haschildren"));
		try
		{
			left.setValue("status", "ACTIVE");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("access/readonly", error(e));
		}
		// the status dialog of a position
		NonPersistentMboSetRemote dialog = (NonPersistentMboSetRemote) left.getMboSet("PLUSTPOSCHGSTATUS");
		dialog.setup().setValue("status", "ACTIVE");
		dialog.execute();
		assertEquals("ACTIVE", value("select status from plustpos where position = 'OPSLEFT'"));

		// the tree offers active codes only
		HierarchicalMboSetRemote tree = (HierarchicalMboSetRemote) set("PLUSTPOS", "1=0");
		MboValueData[][] children = tree.getChildren("PLUSTPOS", String.valueOf(find("OPSFRONT").getUniqueIDValue()), new String[] { "position" }, 10);
		assertEquals("OPSLEFT", children[0][0].getData());

		MboRemote parent = find("OPSFRONT");
		try
		{
			parent.setValue("parent", "OPSFRONT");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/invalidChildCode", error(e));
		}
		try
		{
			parent.setValue("parent", "OPSLEFT");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/cyclicParentCode", error(e));
		}
		try
		{
			parent.setValue("parent", "OPSDRAFT");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/InvalidPositionCode", error(e));
		}
		assertTrue(parent.isNull("parent"));
		try
		{
			parent.delete();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/subrelation", error(e));
		}
		// a position on an open work order stays; on a closed one it may go
		sql("insert into workorder (workorderid, wonum, siteid, status, plustpos) values (917300001, 'OPSW16', 'OPS1', 'WAPPR', 'OPSLEFT')");
		left = find("OPSLEFT");
		try
		{
			left.delete();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/subrelation", error(e));
		}
		sql("update workorder set status = 'CLOSE' where wonum = 'OPSW16'");
		left = find("OPSLEFT");
		left.delete();
		left.getThisMboSet().save();
		assertNull(find("OPSLEFT"));
	}
}
