/*
 * Checks that job plan rows take the five codes from the job plan task they name, and that a plan
 * built from a work order takes the codes of each row and the qualifications of each task. It also
 * checks that a task shows its qualifications, that duplicating, deleting and undeleting carry the
 * qualifications along with the task, and that the app asks to save before opening a task's
 * qualifications. The class setup inserts rows once, and all tests share them.
 */
package psdi.plust.app.jobplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Job plans (JOBPLAN, JOBTASK) as the server serves them: the codes of J1 and the qualifications of J13. */
public class PlusTJobPlanTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		// The merges key on the code, so a code row that already exists is updated rather than
		// inserted twice.
		server();
		// the codes the rows carry are active component and position codes (their field classes check it)
		sql("merge into plustcomp (plustcompid, component, status) key (component) values (900290, 'BRK', 'ACTIVE'), (900291, 'LAB', 'ACTIVE'), (900292, 'MAT', 'ACTIVE'), (900293, 'SRV', 'ACTIVE'), (900294, 'TOL', 'ACTIVE'), (900295, 'TSK', 'ACTIVE'), (900296, 'WO', 'ACTIVE')",
			"merge into plustpos (plustposid, position, status) key (position) values (900297, 'P2', 'ACTIVE'), (900298, 'PL', 'ACTIVE')");
		// In SUPJP1, task 10 carries BRK/P2/R2/A2/F2 and two qualifications, WELD and CRANE; task
		// 20 carries neither. SUPW2's task carries TSK/F3 and WELD. Its labor, material, service
		// and tool rows each have a component of their own. SUPJP2 starts empty.
		sql("insert into jobplan (jobplanid, jpnum, orgid, siteid) values (900201, 'SUPJP1', 'SUPO', 'SUPS')",
			"insert into jobtask (jobtaskid, jpnum, jobplanid, jptask, orgid, siteid, plustcomp, plustpos, plustreason, plustaccomp, plustfailure)"
				+ " values (900201, 'SUPJP1', 900201, 10, 'SUPO', 'SUPS', 'BRK', 'P2', 'R2', 'A2', 'F2')",
			"insert into jobtask (jobtaskid, jpnum, jobplanid, jptask, orgid, siteid) values (900202, 'SUPJP1', 900201, 20, 'SUPO', 'SUPS')",
			"insert into plustjpqualreq (plustjpqualreqid, jobplanid, jptask, qualificationid, orgid) values (900201, 900201, 10, 'WELD', 'SUPO')",
			"insert into plustjpqualreq (plustjpqualreqid, jobplanid, jptask, qualificationid, orgid) values (900202, 900201, 10, 'CRANE', 'SUPO')",
			"insert into jobplan (jobplanid, jpnum, orgid, siteid) values (900202, 'SUPJP2', 'SUPO', 'SUPS')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, plustcomp) values (900201, 'SUPW2', 'SUPS', 'SUPO', 'APPR', 0, 'WO')",
			"insert into workorder (workorderid, wonum, parent, taskid, siteid, orgid, status, istask, plustcomp, plustfailure)"
				+ " values (900202, 'SUPW2T', 'SUPW2', 10, 'SUPS', 'SUPO', 'APPR', 1, 'TSK', 'F3')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid) values (900201, 'SUPW2T', 'SUPS', 'SUPO', 'WELD')",
			"insert into wplabor (wplaboruid, wonum, siteid, orgid, laborcode, plustcomp, plustpos) values (900201, 'SUPW2', 'SUPS', 'SUPO', 'L1', 'LAB', 'PL')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, plustcomp, plustreason) values (900201, 'MATERIAL', 'SUPW2', 'SUPS', 'SUPO', 'I1', 'MAT', 'RM')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, plustcomp) values (900202, 'SERVICE', 'SUPW2', 'SUPS', 'SUPO', 'S1', 'SRV')",
			"insert into wpitem (wpitemid, linetype, wonum, siteid, orgid, itemnum, plustcomp) values (900203, 'TOOL', 'SUPW2', 'SUPS', 'SUPO', 'T1', 'TOL')");
	}

	/** J1: planned labor, material and tools take the codes of the job plan task they name; no such task leaves them. */
	@Test
	public void plannedRowsTakeTaskCodes() throws Exception
	{
		MboRemote jp = row("JOBPLAN", "jpnum = 'SUPJP1'");
		MboRemote labor = jp.getMboSet("JOBLABOR").add();
		// Naming task 10 copies its codes onto the labor row.
		labor.setValue("jptask", 10);
		assertEquals("BRK", labor.getString("plustcomp"));
		assertEquals("R2", labor.getString("plustreason"));
		// Task 30 does not exist, so the codes already on the row stay as they are, still BRK.
		labor.setValue("jptask", 30);
		assertEquals("BRK", labor.getString("plustcomp"));
		MboRemote material = jp.getMboSet("JOBMATERIAL").add();
		material.setValue("jptask", 10);
		assertEquals("F2", material.getString("plustfailure"));
		MboRemote tool = jp.getMboSet("JOBTOOL").add();
		tool.setValue("jptask", 10);
		assertEquals("A2", tool.getString("plustaccomp"));
		// a task marked deleted is not matched
		jp.getMboSet("JOBTASK").getMbo(0).delete();
		MboRemote tool2 = jp.getMboSet("JOBTOOL").add();
		tool2.setValue("jptask", 10);
		assertTrue(tool2.isNull("plustcomp"));
	}

	/** J1, J13: a job plan made from a work order takes the codes of its rows and the qualifications of its tasks. */
	@Test
	public void planFromWorkOrderCarriesCodesAndQualifications() throws Exception
	{
		PlusTJobPlan jp = (PlusTJobPlan) row("JOBPLAN", "jpnum = 'SUPJP2'");
		Mbo wo = (Mbo) row("WORKORDER", "wonum = 'SUPW2'");
		Mbo task = (Mbo) row("WORKORDER", "wonum = 'SUPW2T'");
		// The plan task made from task SUPW2T takes that task's codes and its one qualification.
		// The qualification is keyed by jptask 10, the task id of the source task.
		Mbo jpTask = jp.createJPTaskFromWOTask(wo, task, (MboSet) jp.getMboSet("JOBTASK"));
		assertEquals("TSK", jpTask.getString("plustcomp"));
		assertEquals("F3", jpTask.getString("plustfailure"));
		MboSetRemote quals = jpTask.getMboSet("PLUSTJPQUALREQ");
		assertEquals(1, quals.count());
		assertEquals("WELD", quals.getMbo(0).getString("qualificationid"));
		assertEquals(10, quals.getMbo(0).getInt("jptask"));
		// Labor, material, service and tool rows made from SUPW2's planned rows each keep their
		// own codes. The service row goes into the JOBMATERIAL set.
		Mbo labor = jp.createJPLaborFromWOLabor(wo, (Mbo) wo.getMboSet("WPLABOR").getMbo(0), (MboSet) jp.getMboSet("JOBLABOR"));
		assertEquals("LAB", labor.getString("plustcomp"));
		assertEquals("PL", labor.getString("plustpos"));
		Mbo material = jp.createJPMaterialFromWOMaterial(wo, (Mbo) wo.getMboSet("WPMATERIAL").getMbo(0), (MboSet) jp.getMboSet("JOBMATERIAL"));
		assertEquals("RM", material.getString("plustreason"));
		Mbo service = jp.createJPServiceFromWPService(wo, (Mbo) wo.getMboSet("WPSERVICE").getMbo(0), (MboSet) jp.getMboSet("JOBMATERIAL"));
		assertEquals("SRV", service.getString("plustcomp"));
		Mbo tool = jp.createJPToolFromWOTool(wo, (Mbo) wo.getMboSet("WPTOOL").getMbo(0), (MboSet) jp.getMboSet("JOBTOOL"));
		assertEquals("TOL", tool.getString("plustcomp"));
	}

	/** J13, D3: a task shows its qualifications; a duplicated job plan copies each task's qualifications; deleting a task deletes them, undeleting restores them. */
	@Test
	public void duplicateCopiesTaskQualifications() throws Exception
	{
		MboRemote jp = row("JOBPLAN", "jpnum = 'SUPJP1'");
		// D3 (contract): the qualification field shows the single one, or a message for more or none
		assertEquals(jp.getMessage("plustqual", "multipleQual"), jp.getMboSet("JOBTASK").getMbo(0).getString("plustqual"));
		assertEquals(jp.getMessage("plustqual", "noQuals"), jp.getMboSet("JOBTASK").getMbo(1).getString("plustqual"));
		assertEquals("WELD", row("WORKORDER", "wonum = 'SUPW2T'").getString("plustqual"));
		MboRemote dup = jp.duplicate();
		MboSetRemote tasks = dup.getMboSet("JOBTASK");
		assertEquals(2, tasks.count());
		// The duplicate's task order is not relied on, so task 10 is chosen by its jptask.
		MboRemote task10 = tasks.getMbo(0).getInt("jptask") == 10 ? tasks.getMbo(0) : tasks.getMbo(1);
		MboSetRemote quals = task10.getMboSet("PLUSTJPQUALREQ");
		// Both qualifications of task 10 are copied, and they point at the duplicate's jobplanid,
		// not at the source plan's.
		assertEquals(2, quals.count());
		assertEquals(dup.getLong("jobplanid"), quals.getMbo(0).getLong("jobplanid"));
		task10.delete();
		// Deleting the task marks each of its qualifications for deletion, and undeleting clears
		// the mark again.
		assertTrue(quals.getMbo(0).toBeDeleted() && quals.getMbo(1).toBeDeleted());
		task10.undelete();
		assertTrue(!quals.getMbo(0).toBeDeleted());
	}

	/** J21: a task's qualifications open from the job plan app once the plan is saved, the user asked first; a task without organization is refused. */
	@Test
	public void taskQualificationsSaveFirst() throws Exception
	{
		// SUPJP3 and its task are inserted with no organization or site.
		sql("insert into jobplan (jobplanid, jpnum) values (900203, 'SUPJP3')",
			"insert into jobtask (jobtaskid, jpnum, jobplanid, jptask) values (900203, 'SUPJP3', 900203, 10)");
		AppInstance app = open(ui(), "PLUSTJP");
		app.getAppBean().setUserWhere("jpnum = 'SUPJP1'");
		app.getAppBean().reset();
		// The event result is compared before and after the save question, so asking first must
		// not change what the event gives.
		assertEquals(2, event(app, "plustviewQualReq", "jobtasks_table"));
		DataBean tasks = app.getDataBean("jobtasks_table");
		tasks.setCurrentRow(1);
		// Editing task 20 leaves the plan with unsaved changes, which makes the next event ask to
		// save first.
		tasks.setValue("description", "SUP task 20");
		session(app).getUserInfo().setInteractive(true);
		// The user is interactive and answers yes, so the plan is saved before the qualifications
		// open. The new description then appears in the database.
		answerYes(app, "plustviewQualReq", "jobtasks_table", "UnsavedNoUsage");
		assertEquals(2, event(app, "plustviewQualReq", "jobtasks_table"));
		assertEquals("SUP task 20", value("select description from jobtask where jobtaskid = 900202"));

		app = open(ui(), "PLUSTJP");
		app.getAppBean().setUserWhere("jpnum = 'SUPJP3'");
		app.getAppBean().reset();
		try
		{
			// A task whose plan has no organization is refused with plustqual/nullOrg.
			event(app, "plustviewQualReq", "jobtasks_table");
			fail("a task without organization");
		}
		catch (MXApplicationException e)
		{
			assertEquals("plustqual/nullOrg", error(e));
		}
	}
}
