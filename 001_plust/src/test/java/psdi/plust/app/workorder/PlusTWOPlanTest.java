package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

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
}
