/*
 * Checks PM rules against the supply fixture's server: which assets PMs of one master PM may take,
 * the history rows a PM meter opens and removes, which history rows follow a PM to a new asset,
 * and which history rows a plain delete may mark. Rows are inserted once by SQL before the tests.
 * Most tests work on records read through row or set and save them directly; one check goes
 * through the PLUSTPM app's SAVE event to reach the required-asset rule.
 */
package psdi.plust.app.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** PMs (PM, PMMETER, PLUSTPMHIST) as the server serves them: job J11 of the supply area. */
public class PlusTPMTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// SUPP6 and SUPP6B share master PM SUPM6 on SUPA6 and SUPA6B; SUPP6C has no master.
		// SUPP6C's history rows 900601 to 900604 differ as no work order, work order SUPW6 on
		// SUPA6B, work order SUPW6B on SUPA6, and completed. Row 900605 names meter SUPHRS, whose
		// asset meter on SUPA6 reads 42.
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900601, 900601, 'SUPA6', 'SUPS', 'SUPO')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid) values (900602, 900602, 'SUPA6B', 'SUPS', 'SUPO')",
			"insert into masterpm (masterpmid, masterpmnum, orgid) values (900601, 'SUPM6', 'SUPO')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, masterpm) values (900601, 'SUPP6', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA6', 'SUPM6')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, masterpm) values (900602, 'SUPP6B', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA6B', 'SUPM6')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum) values (900603, 'SUPP6C', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA6')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, assetnum) values (900601, 'SUPW6', 'SUPS', 'SUPO', 'APPR', 0, 'SUPA6B')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, assetnum) values (900602, 'SUPW6B', 'SUPS', 'SUPO', 'APPR', 0, 'SUPA6')",
			"insert into plustpmhist (plustpmhistid, pmnum, siteid, assetnum) values (900601, 'SUPP6C', 'SUPS', 'SUPA6')",
			"insert into plustpmhist (plustpmhistid, pmnum, siteid, assetnum, wonum) values (900602, 'SUPP6C', 'SUPS', 'SUPA6', 'SUPW6')",
			"insert into plustpmhist (plustpmhistid, pmnum, siteid, assetnum, wonum) values (900603, 'SUPP6C', 'SUPS', 'SUPA6', 'SUPW6B')",
			"insert into plustpmhist (plustpmhistid, pmnum, siteid, assetnum, datecomp) values (900604, 'SUPP6C', 'SUPS', 'SUPA6', current_timestamp)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, lifetodate) values (900601, 'SUPA6', 'SUPS', 'SUPO', 'SUPHRS', 42)",
			"insert into plustpmhist (plustpmhistid, pmnum, siteid, assetnum, metername) values (900605, 'SUPP6X', 'SUPS', 'SUPA6', 'SUPHRS')");
	}

	/** J11: a second PM of the same master PM may not take the same asset; a meter added to an active PM opens its history. */
	@Test
	public void pmAssetAndMeterHistory() throws Exception
	{
		// SUPP6 already holds SUPA6 under SUPM6, so SUPP6B may not take it.
		MboRemote pm = row("PM", "pmnum = 'SUPP6B'");
		try
		{
			pm.setValue("assetnum", "SUPA6");
			fail("duplicate asset of the master PM");
		}
		catch (MXException e)
		{
			assertEquals("duplicateAssetMasterPM", e.getErrorKey());
		}
		// The refused change leaves SUPP6B on SUPA6B, which the history row below must carry.
		MboSetRemote meters = pm.getMboSet("PMMETER");
		MboRemote meter = meters.add();
		meter.setValue("metername", "SUPHRS");
		// Saving the meter set writes an open history row: no completion date, the PM's asset and
		// pmuid, and a creation date.
		meters.save();
		assertEquals("1", value("select count(*) from plustpmhist where pmnum = 'SUPP6B' and metername = 'SUPHRS' and datecomp is null"
			+ " and assetnum = 'SUPA6B' and pmuid = 900602 and datecreated is not null"));
		// The PM is read again so the meter is deleted from a fresh set; saving that delete
		// removes the history row.
		meters = row("PM", "pmnum = 'SUPP6B'").getMboSet("PMMETER");
		meters.getMbo(0).delete();
		meters.save();
		assertEquals("0", value("select count(*) from plustpmhist where pmnum = 'SUPP6B' and metername = 'SUPHRS'"));
	}

	/** J11: a new asset moves the PM's open history without a work order or whose work order has the old asset; a PM without an asset is not saved. */
	@Test
	public void assetChangeMovesOpenHistory() throws Exception
	{
		// Moving SUPP6C from SUPA6 to SUPA6B: 900601 has no work order and moves; 900602's work
		// order is on SUPA6B, not the old asset, so it stays; 900603's work order is on SUPA6 and
		// moves; 900604 is completed and stays.
		MboSetRemote pms = set("PM", "pmnum = 'SUPP6C'");
		pms.getMbo(0).setValue("assetnum", "SUPA6B");
		pms.save();
		assertEquals("SUPA6B", value("select assetnum from plustpmhist where plustpmhistid = 900601"));
		assertEquals("SUPA6", value("select assetnum from plustpmhist where plustpmhistid = 900602"));
		assertEquals("SUPA6B", value("select assetnum from plustpmhist where plustpmhistid = 900603"));
		assertEquals("SUPA6", value("select assetnum from plustpmhist where plustpmhistid = 900604"));

		// The empty-asset rule is reached through the app's SAVE event on PM 900603 (SUPP6C).
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance app = new AppInstance(sc, "PLUSTPM");
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere("pmnum = 'SUPP6C'");
		app.getAppBean().getMboForUniqueId(900603);
		app.getAppBean().getMbo().setValueNull("assetnum");
		try
		{
			sc.handleEvent(new WebClientEvent("SAVE", "MAINRECORD", null, sc));
			fail("PM without asset saved");
		}
		catch (MXException e)
		{
			assertEquals("assetNumRequired", e.getErrorKey());
		}
	}

	/** J11: history tied to a work order is deleted only with the access flag; an open meter row shows the meter's count. */
	@Test
	public void historyRows() throws Exception
	{
		// 900602 is tied to work order SUPW6; 900605 is an open meter row of another PM.
		MboSetRemote hist = set("PLUSTPMHIST", "plustpmhistid in (900602, 900605)");
		MboRemote withWo = hist.getMboForUniqueId(900602);
		// A plain delete neither throws nor marks the row; only the NOACCESSCHECK delete marks it.
		withWo.delete();
		assertFalse(withWo.toBeDeleted());
		withWo.delete(MboConstants.NOACCESSCHECK);
		assertTrue(withWo.toBeDeleted());
		MboRemote meterRow = hist.getMboForUniqueId(900605);
		// currentcount is taken from SUPA6's SUPHRS meter, whose lifetodate is 42.
		assertEquals(42, meterRow.getDouble("currentcount"), 0.001);
		// This row has no work order, so a plain delete marks it.
		meterRow.delete();
		assertTrue(meterRow.toBeDeleted());
	}
}
