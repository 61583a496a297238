/*
 * Drives the work manager application through WOFixture, which opens app instances, fires events
 * and runs raw SQL, and checks three things: starting an assignment is refused when the labor
 * already has a STARTED assignment on another work order, the interrupt and finish dialogs change
 * the assignment's status and write memos to labor transactions, and labor matching refuses
 * several selected work orders and filters by qualification. Each test first saves new work orders
 * through the server's WORKORDER set so their numbers exist. It then inserts rows by SQL under
 * fixed ids. Each scenario narrows the app bean with setUserWhere, reset and select(0) before
 * firing an event.
 */
package psdi.plust.webclient.beans.plustwrkmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.workorder.WOFixture;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** The work manager app (PLUSTWRKMN) and its dispatch dialogs. */
public class PlusTWorkmanAppBeanTest
{
	/** J16: a labor already working on one work order cannot be started on another. */
	@Test
	public void startRefusedWhileLaborWorksElsewhere() throws Exception
	{
		// Both work orders are saved before any SQL so that their generated wonums can be written
		// into the rows inserted below.
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote busy = wos.add();
		MboRemote next = wos.add();
		wos.save();
		// Labor WL9 gets a STARTED assignment on the first work order; this is the state the start
		// on the second work order must run into.
		WOFixture.sql("insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, craft, status, startdate) values (9160, '"
			+ busy.getString("wonum") + "', 'WOS', 'WOO', 'WL9', 'WMECH', 'STARTED', current_timestamp)");

		AppInstance app = WOFixture.open("PLUSTWRKMN", null);
		// The user where clause applies only after reset; select(0) then makes the second work
		// order the one the event acts on.
		app.getAppBean().setUserWhere("wonum = '" + next.getString("wonum") + "'");
		app.getAppBean().reset();
		app.getAppBean().select(0);
		DataBean labor = app.getDataBean("select_labor_table");
		labor.setQbe("laborcode", "WL9");
		labor.reset();
		labor.select(0);
		// From the list the start only warns: the test expects the warning key and the open
		// startassign dialog, not an exception.
		WOFixture.event(app, "STARTASSN", null);
		assertEquals("alreadystarted", WOFixture.warnings(app));
		assertEquals("startassign", app.getCurrentPageId());
		DataBean dispatch = app.getDataBean("startassign");
		dispatch.setValue("laborcode", "WL9");
		try
		{
			// Executing the dialog with WL9 is where the refusal is raised, with the labor code
			// and then the busy work order's number as its two parameters.
			WOFixture.event(app, "execute", "startassign");
			// fail throws an AssertionError, which is not an MXApplicationException, so the catch
			// below cannot hide a missing refusal.
			fail("the labor is started elsewhere");
		}
		catch (MXApplicationException e)
		{
			assertEquals("alreadystarted", e.getErrorKey());
			assertEquals("WL9", e.getParameters()[0]);
			assertEquals(busy.getString("wonum"), e.getParameters()[1]);
		}

		// Interrupting (pause) and then finishing a started assignment report its labor, and the latest
		// labor transaction of the work order takes the dialog's memo.
		WOFixture.sql("insert into labor (laborid, laborcode, personid, orgid, status) values (9161, 'WL16', 'WL16', 'WOO', 'ACTIVE')",
			"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid) values (9161, 'WL16', 'WMECH', 'WOO')",
			"insert into personcal (personcalid, personid, orgid, calnum, shiftnum) values (9161, 'WL16', 'WOO', 'WCAL', 'WDAY')",
			"insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, craft, status, startdate) values (9161, '"
			+ next.getString("wonum") + "', 'WOS', 'WOO', 'WL16', 'WMECH', 'STARTED', current_timestamp - interval '1' hour)");
		// Each step holds the event, the dialog page that must open and the assignment status
		// expected afterwards; the page id also serves as the memo text, so the memo check shows
		// which step wrote the newest labor transaction.
		String[][] steps = { { "INTRPTASSN", "interruptassign", "INTERPT" }, { "FNSHASSN", "finishassign", "COMPLETE" } };
		for (String[] step : steps)
		{
			// Each step reopens the app and selects the assignment by its fixed id instead of
			// reusing the previous instance.
			app = WOFixture.open("PLUSTWRKMN", null);
			app.getAppBean().setUserWhere("assignmentid = 9161");
			app.getAppBean().reset();
			app.getAppBean().select(0);
			WOFixture.event(app, step[0], null);
			assertEquals(step[1], app.getCurrentPageId());
			dispatch = app.getDataBean(step[1]);
			// Only the interrupt dialog takes a reason; PAUSE is checked on the assignment after
			// the loop.
			if (step[0].equals("INTRPTASSN"))
				dispatch.setValue("plustinterptreason", "PAUSE");
			dispatch.setValue("memo", step[1]);
			WOFixture.event(app, "execute", step[1]);
			assertEquals(step[2], WOFixture.value("select status from assignment where assignmentid = 9161"));
			// The query orders the rows by descending labtransid, so the expected memo belongs to
			// the latest transaction.
			assertEquals(step[1], WOFixture.value("select memo from labtrans where refwo = '" + next.getString("wonum")
				+ "' order by labtransid desc"));
		}
		assertEquals("PAUSE", WOFixture.value("select plustinterptreason from assignment where assignmentid = 9161"));
		// Exactly two rows for the second work order: one from the interrupt step and one from the
		// finish step, so the refused start added none.
		assertEquals("2", WOFixture.value("select count(*) from labtrans where refwo = '" + next.getString("wonum") + "'"));
	}

	/** J17: matching labor to a work order keeps only the labor holding its unmet qualifications; several work orders are refused. */
	@Test
	public void matchLaborByQualification() throws Exception
	{
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		MboRemote other = wos.add();
		wos.save();
		// WL17 holds craft WMECH but lacks Q9, which the work order requires and marks as not yet
		// met ('N'), so matching must drop WL17.
		WOFixture.sql("insert into labor (laborid, laborcode, personid, orgid, status) values (9170, 'WL17', 'WL17', 'WOO', 'ACTIVE')",
			"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid) values (9170, 'WL17', 'WMECH', 'WOO')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid, qualassignmet) values (9170, '"
				+ wo.getString("wonum") + "', 'WOS', 'WOO', 'Q9', 'N')");
		AppInstance app = WOFixture.open("PLUSTWRKMN", null);
		app.getAppBean().setUserWhere("wonum in ('" + wo.getString("wonum") + "', '" + other.getString("wonum") + "')");
		app.getAppBean().reset();
		// Both work orders are selected, so the first execute must hit the
		// one-work-order-at-a-time rule.
		app.getAppBean().selectAll();
		app.openPage("matchlabor");
		// The filter is set only once; the second execute below runs without setting it again.
		app.getDataBean("matchlabor").setValue("filteraction", "FULLY");
		try
		{
			WOFixture.event(app, "execute", "matchlabor");
			fail("one work order at a time");
		}
		catch (MXApplicationException e)
		{
			assertEquals("moreThanOneSelectedWork", e.getErrorKey());
		}
		// The selection is cleared before narrowing, so only one work order is selected when the
		// match runs again.
		app.getAppBean().unselectAll();
		app.getAppBean().setUserWhere("wonum = '" + wo.getString("wonum") + "'");
		app.getAppBean().reset();
		app.getAppBean().select(0);
		WOFixture.event(app, "execute", "matchlabor");
		MboSetRemote labor = app.getDataBean("select_labor_table").getMboSet();
		String codes = "";
		// Only codes starting with WL are gathered, so other labor in the table doesn't matter.
		// The concatenation "WL9" means WL9 is the only such labor kept and WL17 was filtered out.
		for (MboRemote l = labor.moveFirst(); l != null; l = labor.moveNext())
			if (l.getString("laborcode").startsWith("WL"))
				codes += l.getString("laborcode");
		assertEquals("WL9", codes);
	}
}
