package psdi.plust.app.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

/** The qualification bookkeeping of work orders: the evaluation queue and the status gate. */
public class PlusTWOQualTest
{
	/** J9: planned labor added to a task queues the task's evaluation; saving evaluates it. */
	@Test
	public void plannedLaborQueuesItsTask() throws Exception
	{
		String[] w = WOFixture.woWithQualifiedTask();
		MboRemote wo = WOFixture.wo(w[0]);
		MboRemote task = wo.getMboSet("SHOWTASKS").getMbo(0);
		assertEquals("NONE", task.getMboSet("PLUSTWOQUALFLG").getMbo(0).getString("wplabormet"));
		MboRemote labor = wo.getMboSet("SHOWPLANLABOR").add();
		labor.setValue("taskid", 10);
		assertEquals(w[1], labor.getString("wonum"));
		labor.setValue("laborcode", "WL9");
		assertTrue(task.getMboSet("PLUSTWOQUALFLG").getMbo(0).isNull("wplabormet"));
		assertTrue(labor.isNull("plustqualmet"));
		wo.getThisMboSet().save();
		assertEquals("FULLY", WOFixture.value("select wplabormet from plustwoqualflg where wonum = '" + w[1] + "'"));
		assertEquals("FULLY", WOFixture.value("select plustqualmet from wplabor where wonum = '" + w[1] + "'"));
		assertEquals("1", WOFixture.value("select count(*) from plustwoqualdtl where wonum = '" + w[1] + "' and laborcode = 'WL9' and qualificationmet = 1"));
	}
}

