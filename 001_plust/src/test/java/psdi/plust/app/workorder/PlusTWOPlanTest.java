package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;

/** The work plan of a work order: job plan codes and qualifications, repair orders, service cost. */
public class PlusTWOPlanTest
{
	/** J3: applying a job plan copies its codes and qualifications to the work order, and each job task's to its task. */
	@Test
	public void jobPlanCodesAndQualifications() throws Exception
	{
		WOFixture.server();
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
		assertTrue(wo.getDouble("estatapprservcost") == 0);
		((StatefulMboRemote) wo).changeStatus("APPR", null, null);
		assertEquals(130, wo.getDouble("estatapprservcost"), 0.001);
		assertEquals(50, wo.getMboSet("SHOWTASKS").getMbo(0).getDouble("estatapprservcost"), 0.001);
		assertTrue(wo.getBoolean("plustrepopen"));
		wo.getThisMboSet().save();
		assertEquals("130.00", WOFixture.value("select estatapprservcost from workorder where wonum = '" + wonum + "'"));
	}
}
