/*
 * Checks qualification bookkeeping on work orders built by woWithQualifiedTask, whose array holds
 * the parent number first and the task number second. Adding planned labor to a task clears the
 * task's planned-labor result and the labor's own result until save, when both are evaluated and a
 * detail row is recorded. With the craft setting on, each craft's labor is judged on its own.
 * Clearing a task's parent in an interactive session raises a yes/no question. The posted answer
 * decides whether the parent stays or the task's requirements are marked for deletion.
 */
package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/** The qualification bookkeeping of work orders: the evaluation queue and the status gate. */
public class PlusTWOQualTest
{
	/** J9: planned labor added to a task queues the task's evaluation; saving evaluates it. */
	@Test
	public void plannedLaborQueuesItsTask() throws Exception
	{
		// w[0] is the parent work order and w[1] its task, as the lookups by wonum below show.
		String[] w = WOFixture.woWithQualifiedTask();
		MboRemote wo = WOFixture.wo(w[0]);
		MboRemote task = wo.getMboSet("SHOWTASKS").getMbo(0);
		// Before any planned labor is added, the task's flag reads NONE.
		assertEquals("NONE", task.getMboSet("PLUSTWOQUALFLG").getMbo(0).getString("wplabormet"));
		MboRemote labor = wo.getMboSet("SHOWPLANLABOR").add();
		labor.setValue("taskid", 10);
		// Setting taskid 10 moves the labor onto the task's wonum.
		assertEquals(w[1], labor.getString("wonum"));
		labor.setValue("laborcode", "WL9");
		// After the labor code is set, both the task's stored result and the labor's result are
		// null, so they wait for evaluation at save.
		assertTrue(task.getMboSet("PLUSTWOQUALFLG").getMbo(0).isNull("wplabormet"));
		assertTrue(labor.isNull("plustqualmet"));
		wo.getThisMboSet().save();
		assertEquals("FULLY", WOFixture.value("select wplabormet from plustwoqualflg where wonum = '" + w[1] + "'"));
		assertEquals("FULLY", WOFixture.value("select plustqualmet from wplabor where wonum = '" + w[1] + "'"));
		// Exactly one detail row records WL9 as meeting the requirement.
		assertEquals("1", WOFixture.value("select count(*) from plustwoqualdtl where wonum = '" + w[1] + "' and laborcode = 'WL9' and qualificationmet = 1"));
	}

	/** J9: planned labor by craft is met when a labor of the craft holds the qualification, and not otherwise; an unknown craft is refused. */
	@Test
	public void plannedLaborByCraft() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		// PLUSTQUALSKILL is set to 1 before the crafts are inserted. Only WELEC gets a craftskill
		// row.
		WOFixture.maxvar("PLUSTQUALSKILL", "1");
		WOFixture.sql("insert into craft (craftid, craft, orgid) values (9901, 'WMECH', 'WOO'), (9902, 'WELEC', 'WOO')",
			"insert into craftskill (craftskillid, craft, skilllevel, orgid, rank) values (9901, 'WELEC', 'FIRST', 'WOO', 1)");
		MboRemote wo = WOFixture.wo(w[0]);
		MboRemote mech = wo.getMboSet("SHOWPLANLABOR").add();
		mech.setValue("taskid", 10);
		try
		{
			// WXX matches neither inserted craft, so the field refuses it with system/notvalid.
			mech.setValue("craft", "WXX");
			fail("an unknown craft is refused");
		}
		catch (MXException e)
		{
			assertEquals("system/notvalid", WOFixture.error(e));
		}
		mech.setValue("craft", "WMECH");
		MboRemote elec = wo.getMboSet("SHOWPLANLABOR").add();
		elec.setValue("taskid", 10);
		elec.setValue("craft", "WELEC");
		wo.getThisMboSet().save();
		// listagg orders by craft, so WELEC comes first and must read NONE, while WMECH reads
		// FULLY.
		assertEquals("WELEC NONE,WMECH FULLY", WOFixture.value("select listagg(craft || ' ' || plustqualmet, ',') within group (order by craft) from wplabor where wonum = '" + w[1] + "'"));
	}

	/** J9 rules: taking a task from its parent asks before dropping its qualifications; "No" keeps the parent. */
	@Test
	public void clearingParentDropsQualifications() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		UserInfo ui = WOFixture.server().getUserInfo("WOADMIN");
		// setInteractive(true) lets the field raise a yes/no question to the user.
		ui.setInteractive(true);
		MboSetRemote tasks = WOFixture.server().getMboSet("WORKORDER", ui);
		tasks.setWhere("wonum = '" + w[1] + "' and siteid = 'WOS'");
		MboRemote task = tasks.getMbo(0);
		try
		{
			// With no answer posted yet, the first attempt throws the question keyed
			// deleteWOQualReqSet.
			task.setValueNull("parent");
			fail("the user is asked");
		}
		catch (MXApplicationYesNoCancelException e)
		{
			assertEquals("deleteWOQualReqSet", e.getErrorKey());
		}
		MXApplicationYesNoCancelException.postUserInput("deleteWOQualReqSet", MXApplicationYesNoCancelException.NO, ui);
		// After a NO answer the retry leaves the parent at w[0].
		task.setValueNull("parent");
		assertEquals(w[0], task.getString("parent"));
		MXApplicationYesNoCancelException.postUserInput("deleteWOQualReqSet", MXApplicationYesNoCancelException.YES, ui);
		// After a YES answer the retry clears the parent and marks the task's requirement for
		// deletion, and the save then removes it.
		task.setValueNull("parent");
		assertTrue(task.getMboSet("PLUSTWOQUALREQ").getMbo(0).toBeDeleted());
		tasks.save();
		assertEquals("0", WOFixture.value("select count(*) from plustwoqualreq where wonum = '" + w[1] + "'"));
		// Posts NULL for deleteWOQualReqSet on this user info once the test is done.
		MXApplicationYesNoCancelException.postUserInput("deleteWOQualReqSet", MXApplicationYesNoCancelException.NULL, ui);
	}
}
