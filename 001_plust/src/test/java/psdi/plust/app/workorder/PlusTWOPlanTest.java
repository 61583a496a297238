package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.workorder.virtual.PlusTShowAllPlanRepairOrderSet;
import psdi.util.MXApplicationException;

/** The work plan of a work order: job plan codes and qualifications, repair orders, service cost. */
public class PlusTWOPlanTest
{
	/** J3: applying a job plan copies its codes and qualifications to the work order, and each job task's to its task. */
	@Test
	public void jobPlanCodesAndQualifications() throws Exception
	{
		WOFixture.server();
		// the codes the rows carry are active component and position codes (their field classes check it)
		WOFixture.sql("merge into plustcomp (plustcompid, component, status) key (component) values (9390, 'C1', 'ACTIVE'), (9391, 'C10', 'ACTIVE')",
			"merge into plustpos (plustposid, position, status) key (position) values (9392, 'P10', 'ACTIVE')");
		WOFixture.sql("insert into jobplan (jobplanid, jpnum, description, status, orgid, plustcomp, plustreason) values (9300, 'WJP3', 'W3 plan', 'ACTIVE', 'WOO', 'C1', 'R1')",
			"insert into jobtask (jobtaskid, jpnum, jobplanid, jptask, description, orgid, plustcomp, plustpos) values (9301, 'WJP3', 9300, 10, 'W3 task', 'WOO', 'C10', 'P10')",
			"insert into plustjpqualreq (plustjpqualreqid, jobplanid, jptask, qualificationid, orgid) values (9302, 9300, null, 'Q1', 'WOO')",
			"insert into plustjpqualreq (plustjpqualreqid, jobplanid, jptask, qualificationid, orgid) values (9303, 9300, 10, 'Q10', 'WOO')");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("jpnum", "WJP3");
		assertEquals("C1", wo.getString("plustcomp"));
		assertEquals("R1", wo.getString("plustreason"));
		MboSetRemote quals = wo.getMboSet("PLUSTWOQUALREQ");
		assertEquals(1, quals.count());
		assertEquals("Q1", quals.getMbo(0).getString("qualificationid"));
		MboRemote task = wo.getMboSet("WOACTIVITY").getMbo(0);
		assertEquals(10, task.getInt("taskid"));
		assertEquals("C10", task.getString("plustcomp"));
		assertEquals("P10", task.getString("plustpos"));
		assertEquals("Q10", task.getMboSet("PLUSTWOQUALREQ").getMbo(0).getString("qualificationid"));
		wos.save();
		assertEquals("Q1", WOFixture.value("select qualificationid from plustwoqualreq where wonum = '" + wo.getString("wonum") + "'"));
		assertEquals("C10", WOFixture.value("select plustcomp from workorder where parent = '" + wo.getString("wonum") + "' and taskid = 10"));
	}

	/** J3: an item that needs a position, entered on a new planned material of a work order with an asset, requires the position. */
	@Test
	public void plannedMaterialNeedsPosition() throws Exception
	{
		WOFixture.warrantedAsset();
		WOFixture.sql("insert into item (itemid, itemnum, itemsetid, plustposreq) values (9317, 'WI17', 'WOI', 1)");
		MboRemote wo = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui()).add();
		wo.setValue("assetnum", "WA6");
		MboRemote material = wo.getMboSet("SHOWPLANMATERIAL").add();
		material.setValue("itemnum", "WI17");
		assertTrue(material.isFieldFlagSet("plustpos", MboConstants.REQUIRED));
	}

	/** J3 rules: planned labor and tools copied to actuals keep their task and codes; a rotating tool gives a transaction a unit; an assignment of planned labor takes its task. */
	@Test
	public void plansCopiedToActuals() throws Exception
	{
		WOFixture.server();
		WOFixture.sql("merge into plustcomp (plustcompid, component, status) key (component) values (9390, 'C1', 'ACTIVE'), (9391, 'C10', 'ACTIVE')",
			"insert into item (itemid, itemnum, itemsetid, itemtype, rotating) values (9304, 'WT3', 'WOI', 'TOOL', 1)");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		PlusTWORemote wo = (PlusTWORemote) wos.add();
		MboRemote task = wo.getMboSet("WOACTIVITY").add();
		task.setValue("taskid", 10);
		wos.save();
		((StatefulMboRemote) wo).changeStatus("APPR", null, null);
		MboRemote labor = wo.getMboSet("WPLABOR").add();
		labor.setValue("taskid", 10);
		labor.setValue("laborhrs", 2);
		labor.setValue("plustcomp", "C10");
		MboRemote tool = wo.getMboSet("WPTOOL").add();
		tool.setValue("taskid", 10);
		tool.setValue("itemnum", "WT3");
		tool.setValue("itemqty", 2);
		tool.setValue("plustcomp", "C10");
		wos.save();
		wo.getMboSet("WPLABOR").getMbo(0).select();
		wo.getMboSet("WPTOOL").getMbo(0).select();
		wo.copyPlanLaborToLabTransSet(wo.getMboSet("WPLABOR"));
		wo.copyPlanToolToToolTransSet(wo.getMboSet("WPTOOL"));
		wos.save();
		String taskWonum = task.getString("wonum");
		assertEquals("10 2.0000 C10", WOFixture.value("select taskid || ' ' || regularhrs || ' ' || plustcomp from labtrans where refwo = '" + taskWonum + "'"));
		assertEquals("2 2 C10", WOFixture.value("select count(*) || ' ' || sum(toolqty) || ' ' || max(plustcomp) from tooltrans where refwo = '" + taskWonum + "'"));
		// an assignment of planned labor takes its task; one of the work order itself has none
		assertEquals(10, wo.getMboSet("WPLABOR").getMbo(0).getMboSet("ASSIGNMENT").add().getInt("taskid"));
		assertTrue(wo.getMboSet("ASSIGNMENT").add().isNull("taskid"));
	}

	/**
	 * J7 and J5: repair orders of the work order and of its task add to their service costs with the plan services;
	 * approving recomputes the approved service cost and opens the repeat repairs.
	 */
	@Test
	public void repairOrdersServiceCostAndApproval() throws Exception
	{
		WOFixture.server();
		WOFixture.maxvar("PLUSTREPEATAUTO", "1");
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		PlusTWORemote wo = (PlusTWORemote) wos.add();
		MboRemote task = wo.getMboSet("WOACTIVITY").add();
		task.setValue("taskid", 10);
		wos.save();
		String wonum = wo.getString("wonum");
		String taskWonum = task.getString("wonum");

		wo = (PlusTWORemote) WOFixture.wo(wonum);
		MboSetRemote repairs = wo.getMboSet("PLUSTPLANREPAIRORDER");
		MboRemote ro = repairs.add();
		assertEquals(wonum, ro.getString("wonum"));
		assertEquals(1, ro.getDouble("quantity"), 0.001);
		ro.setValue("unitcost", 100);
		assertEquals(100, ro.getDouble("linecost"), 0.001);
		ro.setValue("gldebitacct", "6000");
		MboRemote taskRo = repairs.add();
		taskRo.setValue("taskid", 10);
		assertEquals(taskWonum, taskRo.getString("wonum"));
		taskRo.setValue("quantity", 2);
		taskRo.setValue("unitcost", 25);
		assertEquals(50, taskRo.getDouble("linecost"), 0.001);
		MboRemote service = wo.getMboSet("SHOWPLANSERVICE").add();
		service.setValue("linecost", 30);
		wo.updateEstServCost();
		wo.updatePlusTRepord();
		assertEquals(130, wo.getDouble("estservcost"), 0.001);
		assertEquals(50, wo.getMboSet("SHOWTASKS").getMbo(0).getDouble("estservcost"), 0.001);
		assertTrue(wo.getBoolean("plustrepord"));
		wo.getThisMboSet().save();
		assertEquals("2", WOFixture.value("select count(*) from plustwpserv where wonum in ('" + wonum + "', '" + taskWonum + "')"));

		wo = (PlusTWORemote) WOFixture.wo(wonum);
		// the faux set of all repair orders is reached through its relationship: the work order's and its tasks'
		MboSetRemote all = wo.getMboSet("PLUSTALLPLANREPAIRORDER");
		assertTrue(all instanceof PlusTShowAllPlanRepairOrderSet);
		assertEquals(2, all.count());
		assertTrue(wo.getDouble("estatapprservcost") == 0);
		((StatefulMboRemote) wo).changeStatus("APPR", null, null);
		assertEquals(130, wo.getDouble("estatapprservcost"), 0.001);
		assertEquals(50, wo.getMboSet("SHOWTASKS").getMbo(0).getDouble("estatapprservcost"), 0.001);
		assertTrue(wo.getBoolean("plustrepopen"));
		wo.getThisMboSet().save();
		assertEquals("130.00", WOFixture.value("select estatapprservcost from workorder where wonum = '" + wonum + "'"));
	}

	/** J7 rules: a repair order takes the work order's codes; none is added in a status without the edit setting; an invoiced one stays. */
	@Test
	public void repairOrderRules() throws Exception
	{
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		wo.setValue("plustaccomp", "WACC");
		wo.setValue("plustfailure", "WFAIL");
		MboRemote ro = wo.getMboSet("PLUSTPLANREPAIRORDER").add();
		assertEquals("WACC", ro.getString("workacc"));
		assertEquals("WFAIL", ro.getString("failure"));
		ro.setValue("invoicenum", "WIV7", MboConstants.NOACCESSCHECK);
		// no quantity gives no unit cost
		ro.setValueNull("quantity");
		ro.setValue("linecost", 40);
		ro.setValue("quantity", 0);
		assertTrue(ro.isNull("unitcost"));
		wos.save();
		String wonum = wo.getString("wonum");

		wo = WOFixture.wo(wonum);
		ro = wo.getMboSet("PLUSTPLANREPAIRORDER").getMbo(0);
		assertTrue(ro.isFlagSet(MboConstants.READONLY));
		try
		{
			((psdi.mbo.Mbo) ro).canDelete();
			fail("an invoiced repair order stays");
		}
		catch (MXApplicationException e)
		{
			assertEquals("CannotDeleteRepairOrder", e.getErrorKey());
		}
		((StatefulMboRemote) wo).changeStatus("COMP", null, null);
		wo.getThisMboSet().save();
		try
		{
			WOFixture.wo(wonum).getMboSet("PLUSTPLANREPAIRORDER").add();
			fail("no repair orders are edited in COMP");
		}
		catch (MXApplicationException e)
		{
			assertEquals("RepairOrderEdit", e.getErrorKey());
		}
	}

	/** J3 rules: a duplicated work order takes the qualification requirements of the source and of each of its tasks. */
	@Test
	public void duplicateCopiesQualifications() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		MboRemote wo = WOFixture.wo(w[0]);
		wo.getMboSet("PLUSTWOQUALREQ").add().setValue("qualificationid", "Q1");
		wo.getThisMboSet().save();
		MboRemote copy = wo.duplicate();
		assertEquals("Q1", copy.getMboSet("PLUSTWOQUALREQ").getMbo(0).getString("qualificationid"));
		MboRemote copyTask = copy.getMboSet("SHOWTASKS").getMbo(0);
		assertEquals(10, copyTask.getInt("taskid"));
		assertEquals("Q9", copyTask.getMboSet("PLUSTWOQUALREQ").getMbo(0).getString("qualificationid"));
		copy.getThisMboSet().save();
		assertEquals("Q9", WOFixture.value("select r.qualificationid from plustwoqualreq r join workorder t on t.wonum = r.wonum and t.siteid = r.siteid"
			+ " where t.parent = '" + copy.getString("wonum") + "'"));
	}
}
