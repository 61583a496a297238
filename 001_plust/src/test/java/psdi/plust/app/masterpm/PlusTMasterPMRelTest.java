/*
 * Checks PM and master PM relations through the web client: generating PM relations from a master
 * PM relation, the PM and master PM relation dialogs with their value lists, and the item number
 * mock of a master PM. The @BeforeClass method seeds the masters, PMs, one master relation and two
 * job plan sequences once for both tests. Each step opens a record with open into an application
 * of a SessionContext, sends events through that context, and then checks database rows, error
 * keys or the warnings the context collected.
 */
package psdi.plust.app.masterpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** PM and master PM relations (PLUSTPMREL, PLUSTMPMREL) and their dialogs: job J12 of the supply area. */
public class PlusTMasterPMRelTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// SUPP1 and SUPQ1 share asset SUPA7 under SUPM1 and SUPM2, while SUPP2 on SUPA7B has no
		// partner under SUPM2; SUPP1's two job plan sequences are what later raise the
		// several-sequences warning.
		sql("insert into masterpm (masterpmid, masterpmnum, orgid) values (900701, 'SUPM1', 'SUPO')",
			"insert into masterpm (masterpmid, masterpmnum, orgid) values (900702, 'SUPM2', 'SUPO')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, masterpm) values (900701, 'SUPP1', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA7', 'SUPM1')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, masterpm) values (900702, 'SUPP2', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA7B', 'SUPM1')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, masterpm) values (900703, 'SUPQ1', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA7', 'SUPM2')",
			"insert into plustmpmrel (plustmpmrelid, actiontype, pmnum, relpm) values (900701, 'ACTIVATE', 'SUPM1', 'SUPM2')",
			"insert into pmsequence (pmsequenceid, pmnum, siteid, jpnum) values (900701, 'SUPP1', 'SUPS', 'J1')",
			"insert into pmsequence (pmsequenceid, pmnum, siteid, jpnum) values (900702, 'SUPP1', 'SUPS', 'J2')");
	}

	/**
	 * Narrows the app bean's set to the one row whose key column equals id, then makes that row
	 * current; the tab is set first so the events that follow are handled on the main tab.
	 */
	private static AppInstance open(SessionContext sc, String appId, String key, long id) throws Exception
	{
		AppInstance app = new AppInstance(sc, appId);
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere(key + " = " + id);
		app.getAppBean().getMboForUniqueId(id);
		return app;
	}

	/** J12: generating from a master PM relation relates the PMs of both masters on the same asset; a rerun updates the action. */
	@Test
	public void generatePMRelations() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		open(sc, "PLUSTMASPM", "masterpmid", 900701);
		// Generating from SUPM1 pairs PMs of SUPM1 and SUPM2 on the same asset: only SUPP1 and
		// SUPQ1 match, so exactly one relation appears, taking its ACTIVATE action from the master
		// relation.
		sc.handleEvent(new WebClientEvent("PLUSTPMGEN", "MAINRECORD", null, sc));
		assertEquals("1", value("select count(*) from plustpmrel where pmnum = 'SUPP1' and relpm = 'SUPQ1' and siteid = 'SUPS'"
			+ " and orgid = 'SUPO' and actiontype = 'ACTIVATE'"));
		assertEquals("1", value("select count(*) from plustpmrel where pmnum like 'SUP%'"));
		// The warning checked is the last one collected by the session.
		assertEquals("relsUpdated", ((MXException) sc.getWarnings().get(sc.getWarnings().size() - 1)).getErrorKey());
		sql("update plustmpmrel set actiontype = 'INACTIVATE' where plustmpmrelid = 900701");
		// Run again after the master relation changed to INACTIVATE: the existing relation row is
		// updated, and the count of relations stays at one.
		sc.handleEvent(new WebClientEvent("PLUSTPMGEN", "MAINRECORD", null, sc));
		assertEquals("INACTIVATE", value("select actiontype from plustpmrel where pmnum = 'SUPP1' and relpm = 'SUPQ1'"));
		assertEquals("1", value("select count(*) from plustpmrel where pmnum like 'SUP%'"));
	}

	/** J12: the relation dialogs refuse to run without rows and warn of several job plan sequences; action types and related PMs offered. */
	@Test
	public void relationDialogsAndLists() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = open(sc, "PLUSTPM", "pmuid", 900702);
		app.openPage("plustpmrel");
		try
		{
			// SUPP2 has no relation rows, so confirming the dialog throws noPMRelToUpdate instead
			// of saving.
			sc.handleEvent(new WebClientEvent("dialogok", "plustpmrel", null, sc));
			fail("no relation to update");
		}
		catch (MXException e)
		{
			assertEquals("noPMRelToUpdate", e.getErrorKey());
		}
		app = open(sc, "PLUSTPM", "pmuid", 900701);
		app.openPage("plustpmrel");
		MboSetRemote rels = app.getDataBean("plustpmrel").getMboSet();
		MboRemote rel = rels.add();
		rel.setValue("relpm", "SUPP1");
		// The action types offered depend on the related PM: relating SUPP1 to itself offers two,
		// relating it to SUPQ1 offers three.
		assertEquals(2, rel.getList("actiontype").count());
		rel.setValue("relpm", "SUPQ1");
		assertEquals(3, rel.getList("actiontype").count());
		rel.setValue("actiontype", "ACTIVATE");
		// With ACTIVATE chosen the related-PM list includes SUPP1, and with SUPPRESS it leaves
		// SUPP1 out.
		assertEquals(1, count(rel.getList("relpm"), "pmnum", "SUPP1"));
		rel.setValue("actiontype", "SUPPRESS");
		assertEquals(0, count(rel.getList("relpm"), "pmnum", "SUPP1"));
		sc.handleEvent(new WebClientEvent("dialogok", "plustpmrel", null, sc));
		assertEquals("1", value("select count(*) from plustpmrel where pmnum = 'SUPP1' and relpm = 'SUPQ1' and actiontype = 'SUPPRESS'"));
		// Both warnings must be collected: multipleJPSequences comes from SUPP1's two sequences J1
		// and J2, and relsUpdated from the saved relation.
		assertTrue(hasWarning(sc, "multipleJPSequences") && hasWarning(sc, "relsUpdated"));

		app = open(sc, "PLUSTMASPM", "masterpmid", 900702);
		app.openPage("plustpmrel");
		try
		{
			// SUPM2 has no master relation rows of its own, so confirming the master dialog throws
			// noMPMRelToUpdate.
			sc.handleEvent(new WebClientEvent("dialogok", "plustmpmrel", null, sc));
			fail("no master PM relation to update");
		}
		catch (MXException e)
		{
			assertEquals("noMPMRelToUpdate", e.getErrorKey());
		}
		MboRemote mrel = app.getDataBean("plustmpmrel").getMboSet().add();
		// A new master relation takes the open master's number as its pmnum.
		assertEquals("SUPM2", mrel.getString("pmnum"));
		mrel.setValue("actiontype", "SUPPRESS");
		// Here the list rule runs the other way round from the PM dialog: under SUPPRESS the list
		// leaves SUPM2 out, and under ACTIVATE it includes it.
		assertEquals(0, count(mrel.getList("relpm"), "masterpmnum", "SUPM2"));
		mrel.setValue("actiontype", "ACTIVATE");
		assertEquals(1, count(mrel.getList("relpm"), "masterpmnum", "SUPM2"));

		PlusTMasterPM master = (PlusTMasterPM) row("MASTERPM", "masterpmnum = 'SUPM1'");
		// Turning the mock on fills itemnum, and turning it off clears it again.
		master.mockItemNum(true);
		assertFalse(master.isNull("itemnum"));
		master.mockItemNum(false);
		assertTrue(master.isNull("itemnum"));
	}

	/**
	 * Scans every collected warning, each cast to MXException, and answers false when none carries
	 * the key, including when no warnings were collected.
	 */
	private static boolean hasWarning(SessionContext sc, String key)
	{
		for (Object w : sc.getWarnings())
			if (key.equals(((MXException) w).getErrorKey()))
				return true;
		return false;
	}

	/**
	 * Walks the list from moveFirst until moveNext returns null and counts the rows whose
	 * attribute equals value; value must not be null.
	 */
	private static int count(MboSetRemote list, String attr, String value) throws Exception
	{
		int n = 0;
		for (MboRemote m = list.moveFirst(); m != null; m = list.moveNext())
			if (value.equals(m.getString(attr)))
				n++;
		return n;
	}
}
