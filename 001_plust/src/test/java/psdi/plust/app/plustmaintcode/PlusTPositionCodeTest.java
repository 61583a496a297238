/*
 * Drives the PLUSTPOS business objects and the position and component apps. A position and its
 * child are created, saved and given statuses through the status dialog set. The hierarchy is read
 * through the tree's getChildren, and refused parents and blocked deletes are checked. The UI
 * tests open apps with the OpsFixture helpers, send events to them and check results with SQL
 * queries. childStatusDialog runs the same children-table status dialog steps for both the
 * position app and the component app.
 */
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
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;

/** J16: position codes through the server as the metadata joins them. */
public class PlusTPositionCodeTest
{
	/**
	 * Exact-match lookup through the fixture's set helper; it returns null once the code is gone.
	 */
	private static MboRemote find(String position) throws Exception
	{
		return set("PLUSTPOS", "position = '" + position + "'").getMbo(0);
	}

	@Test
	public void j16PositionCodeLifecycleAndHierarchy() throws Exception
	{
		// A where clause of 1=0 gives an empty set to add new codes into.
		MboSetRemote positions = set("PLUSTPOS", "1=0");
		MboRemote front = positions.add();
		front.setValue("position", "OPSFRONT");
		assertEquals("DRAFT", front.getString("status"));
		((StatefulMboRemote) front).changeStatus("ACTIVE", null, null);
		assertEquals("plustpos/PlusTPosStatusChangeSuccess", error(positions.getWarnings()[0]));
		MboRemote left = front.getMboSet("PLUSTPOS_CHILDREN").add();
		left.setValue("position", "OPSLEFT");
		// OPSDRAFT is saved but never activated, so it serves later as a parent that must be
		// refused.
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
		// PLUSTPOSCHGSTATUS is a non-persistent set owned by the position: setup gives the row to
		// fill, and execute applies the chosen status, which the query shows reached the table
		// without a separate save.
		dialog.setup().setValue("status", "ACTIVE");
		dialog.execute();
		assertEquals("ACTIVE", value("select status from plustpos where position = 'OPSLEFT'"));

		// the tree offers active codes only
		HierarchicalMboSetRemote tree = (HierarchicalMboSetRemote) set("PLUSTPOS", "1=0");
		// Asks the hierarchy for the children of OPSFRONT, by its unique id, fetching only the
		// position attribute; children[0][0] is that attribute of the first child.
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
			// OPSDRAFT exists but is DRAFT, so it fails as an invalid code rather than as a cycle.
			parent.setValue("parent", "OPSDRAFT");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustpos/InvalidPositionCode", error(e));
		}
		// Each refused assignment left the field empty.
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
		// A work order inserted by SQL with status WAPPR points at OPSLEFT; the code is fetched
		// again before each delete attempt.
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

	/**
	 * J16/J15: the children table of the position and component apps: a child's status dialog,
	 * refused while the code itself is unsaved.
	 */
	@Test
	public void j16ChildStatusDialog() throws Exception
	{
		// A parent and a child of each kind, with the haschildren and hasparent flags set as a
		// save would leave them.
		sql("insert into plustpos (plustposid, position, status, haschildren, hasparent, hasld) values (917300101, 'OPSTOP16', 'ACTIVE', 1, 0, 0)",
			"insert into plustpos (plustposid, position, parent, status, haschildren, hasparent, hasld) values (917300102, 'OPSKID16', 'OPSTOP16', 'DRAFT', 0, 1, 0)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917300103, 'OPSTOP15', 'ACTIVE', 1, 0, 0)",
			"insert into plustcomp (plustcompid, component, parent, status, haschildren, hasparent, positionreq) values (917300104, 'OPSKID15', 'OPSTOP15', 'DRAFT', 0, 1, 0)");
		childStatusDialog("plustpos", "position", "OPSTOP16", "OPSKID16");
		childStatusDialog("plustcomp", "component", "OPSTOP15", "OPSKID15");
	}

	/**
	 * J16/J15: the code tree: a position picked in the tree opened from the parent field goes back to
	 * that field; a component picked from the list tab opens its record.
	 */
	@Test
	public void j16TreeReturnsThePickedCode() throws Exception
	{
		sql("insert into plustpos (plustposid, position, status, haschildren, hasparent, hasld) values (917300111, 'OPSTOPT', 'ACTIVE', 0, 0, 0)",
			"insert into plustpos (plustposid, position, status, haschildren, hasparent, hasld) values (917300112, 'OPSKIDT', 'DRAFT', 0, 0, 0)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (917300113, 'OPSTREEC', 'ACTIVE', 0, 0, 0)");
		// Loads OPSKIDT on the main tab and registers a control bound to parent, so the tree page
		// opened with targetid main_parent returns its pick into that field.
		AppInstance app = open("plustpos");
		app.getAppBean().setQbe("position", "=OPSKIDT");
		app.getAppBean().reset();
		app.setCurrentTab("main");
		ControlHandler field = new ControlHandler("main_parent", null);
		field.getProperties().put("dataattribute", "parent");
		app.addControl(field);
		session(app).getRequest().setParameter("targetid", "main_parent");
		app.openPage("plustpostree");
		// Creates the tree page's data bean before the selection event is sent to it.
		app.getDataBean("plustpostree");
		// The last argument is the plustposid of OPSTOPT, the row picked in the tree.
		event(app, "selectrecord", "plustpostree", "917300111");
		assertEquals("OPSTOPT", app.getAppBean().getMbo().getString("parent"));

		app = open("plustcomp");
		// This list-tab control has no data attribute, so the pick selects the record in the
		// results bean instead of filling a field.
		app.addControl(new ControlHandler("list_tree", null));
		session(app).getRequest().setParameter("targetid", "list_tree");
		app.openPage("plustcomptree");
		app.getDataBean("plustcomptree");
		event(app, "selectrecord", "plustcomptree", "917300113");
		assertEquals("OPSTREEC", app.getResultsBean().getMbo().getString("component"));
	}

	/**
	 * Runs the children-table status dialog of one app: object names the app, table and query, key
	 * is its code column, top is the parent to load and kid the child expected in the first row of
	 * the children table.
	 */
	private static void childStatusDialog(String object, String key, String top, String kid) throws Exception
	{
		AppInstance app = open(object);
		AppBean main = app.getAppBean();
		main.setQbe(key, "=" + top);
		main.reset();
		// The ids are built from the object name; for plustpos they are plustpos_children_table
		// and plustposchildstatus.
		String table = object + "_children_table", dialog = object + "childstatus";
		DataBean children = app.getDataBean(table);
		children.setCurrentRow(0);
		assertEquals(kid, children.getMbo().getString(key));

		// An unsaved description change leaves the parent dirty, so the dialog event is refused:
		// it returns 1, posts an UnsavedNoUsage warning and creates no dialog bean.
		main.getMbo().setValue("description", "changed");
		assertEquals(1, event(app, dialog, table));
		assertEquals(object + "/UnsavedNoUsage", error((MXException) session(app).getWarnings().get(0)));
		assertNull(app.getDataBean(dialog));
		event(app, "SAVE", null);

		// After SAVE the same event returns 2 and opens the dialog; dialogok writes the child's
		// status and closes the dialog again.
		assertEquals(2, event(app, dialog, table));
		app.getDataBean(dialog).getMbo().setValue("status", "ACTIVE");
		event(app, "dialogok", dialog);
		assertEquals("ACTIVE", value("select status from " + object + " where " + key + " = '" + kid + "'"));
		assertNull(app.getDataBean(dialog));
	}
}
