/*
 * Drives the PLUSTCOMP business objects through the running server. A code and its child are
 * created and saved together, and statuses change only through the status handler. Parent
 * assignments are checked for self-reference and cycles, and deletion is blocked by children or by
 * open work orders. The find helper opens a new set for each lookup, so every check after a save
 * reads what the database holds. Work orders are written with direct SQL through OpsFixture.sql,
 * so the delete checks see rows that no business object created.
 */
package psdi.plust.app.plustmaintcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.OpsFixture.sql;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** J15: component codes through the server as the metadata joins them. */
public class PlusTComponentCodeTest
{
	/**
	 * Looks a code up by exact match in a new PLUSTCOMP set as the system user; getMbo(0) gives
	 * the first row, or null when none matches, which the final assertNull relies on.
	 */
	private static MboRemote find(String component) throws Exception
	{
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet("PLUSTCOMP", server.getSystemUserInfo());
		set.setWhere("component = '" + component + "'");
		return set.getMbo(0);
	}

	@Test
	public void childCodeStatusAndParentChecks() throws Exception
	{
		MXServer server = MXServer.getMXServer();
		UserInfo ui = server.getSystemUserInfo();
		MboSetRemote comps = server.getMboSet("PLUSTCOMP", ui);
		MboRemote eng = comps.add();
		eng.setValue("component", "J15ENG");
		// A code added through the set starts in DRAFT before any status change.
		assertEquals("DRAFT", eng.getString("status"));
		((StatefulMboRemote) eng).changeStatus("ACTIVE", null, null);
		// The status change reports success as a warning on the owning set rather than as an
		// exception, so the key of the first warning is checked.
		assertEquals("PlusTCompStatusChangeSuccess", comps.getWarnings()[0].getErrorKey());
		// The child is added through the parent's PLUSTCOMP_CHILDREN relation, so one save of
		// comps writes both rows; its parent field is never set here, yet it reads back as J15ENG.
		MboRemote child = eng.getMboSet("PLUSTCOMP_CHILDREN").add();
		child.setValue("component", "J15PISTON");
		comps.save();

		// Read back from the database: the child stays DRAFT although its parent is ACTIVE, and
		// the save set hasparent on the child and haschildren on the parent.
		MboRemote piston = find("J15PISTON");
		assertEquals("J15ENG", piston.getString("parent"));
		assertEquals("DRAFT", piston.getString("status"));
		assertTrue(piston.getBoolean("hasparent"));
		MboRemote parent = piston.getMboSet("PLUSTCOMP_PARENT").getMbo(0);
		assertTrue(parent.getBoolean("haschildren"));
		assertEquals("ACTIVE", parent.getString("status"));

		// STATUS is read-only; status changes go through the handler
		try
		{
			piston.setValue("status", "ACTIVE");
			fail("status is read-only");
		}
		catch (MXException e)
		{
			assertEquals("readonly", e.getErrorKey());
		}
		((StatefulMboRemote) piston).changeStatus("ACTIVE", null, null);
		// Saving the child's own set stores the new status, and a fresh find confirms it reached
		// the table.
		piston.getThisMboSet().save();
		assertEquals("ACTIVE", find("J15PISTON").getString("status"));

		try
		{
			parent.setValue("parent", "J15ENG");
			fail("a code cannot be its own parent");
		}
		catch (MXApplicationException e)
		{
			assertEquals("invalidChildCode", e.getErrorKey());
		}
		try
		{
			parent.setValue("parent", "J15PISTON");
			fail("a code cannot be under its own child");
		}
		catch (MXApplicationException e)
		{
			assertEquals("cyclicParentCode", e.getErrorKey());
		}
		// Both refused assignments left the field as it was, so parent is still empty.
		assertTrue(parent.isNull("parent"));
		try
		{
			parent.delete();
			fail("a code with children cannot be deleted");
		}
		catch (MXApplicationException e)
		{
			assertEquals("subrelation", e.getErrorKey());
		}
		// a code on an open work order stays; on a closed one it may go
		sql("insert into workorder (workorderid, wonum, siteid, status, plustcomp) values (915000001, 'J15W1', 'J15', 'WAPPR', 'J15PISTON')");
		// The work order row was written by SQL with status WAPPR and points at J15PISTON, so the
		// delete below must be refused.
		try
		{
			find("J15PISTON").delete();
			fail("a code on an open work order cannot be deleted");
		}
		catch (MXApplicationException e)
		{
			assertEquals("subrelation", e.getErrorKey());
		}
		// Once that work order is CLOSE, a freshly fetched row can be deleted, and the save
		// removes it from the table.
		sql("update workorder set status = 'CLOSE' where wonum = 'J15W1'");
		piston = find("J15PISTON");
		piston.delete();
		piston.getThisMboSet().save();
		assertNull(find("J15PISTON"));
	}

	/** A parent up a chain of three levels, then another parent on the same row. */
	@Test
	public void parentChangedOnTheSameRow() throws Exception
	{
		// Builds the chain J15G above J15F with direct inserts whose flags match, plus an
		// unrelated ACTIVE J15H and a DRAFT J15S with no parent.
		sql("insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (915000101, 'J15G', 'ACTIVE', 1, 0, 0)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq, parent) values (915000102, 'J15F', 'ACTIVE', 0, 1, 0, 'J15G')",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (915000103, 'J15H', 'ACTIVE', 0, 0, 0)",
			"insert into plustcomp (plustcompid, component, status, haschildren, hasparent, positionreq) values (915000104, 'J15S', 'DRAFT', 0, 0, 0)");
		MboRemote son = find("J15S");
		son.setValue("parent", "J15F");
		// A second parent set on the same unsaved row must replace J15F with J15H.
		son.setValue("parent", "J15H");
		assertEquals("J15H", son.getString("parent"));
	}

	/** A save writes the set and the related sets its rows made in one transaction: all or nothing. */
	@Test
	public void failedSaveWritesNothing() throws Exception
	{
		MXServer server = MXServer.getMXServer();
		MboSetRemote comps = server.getMboSet("PLUSTCOMP", server.getSystemUserInfo());
		MboRemote top = comps.add();
		top.setValue("component", "J15TOP");
		// The first save makes J15TOP a stored row, so the next save has both an update and an
		// insert to write.
		comps.save();
		top.setValue("description", "changed");
		// the child's insert comes after the parent's update and fails (COMPONENT holds 30 characters)
		top.getMboSet("PLUSTCOMP_CHILDREN").add().setValue("component", "J15-A-CODE-LONGER-THAN-THE-COLUMN-HOLDS");
		try
		{
			comps.save();
			fail("the insert cannot be written");
		}
		catch (MXException e)
		{
			assertEquals("sql", e.getErrorKey());
		}
		// find reads the row from the database, so a null description shows that the update was
		// undone along with the failed insert.
		assertTrue(find("J15TOP").isNull("description"));
	}
}
