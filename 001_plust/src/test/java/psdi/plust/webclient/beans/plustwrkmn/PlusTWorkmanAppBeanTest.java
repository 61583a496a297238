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
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote busy = wos.add();
		MboRemote next = wos.add();
		wos.save();
		WOFixture.sql("insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, craft, status, startdate) values (9160, '"
			+ busy.getString("wonum") + "', 'WOS', 'WOO', 'WL9', 'WMECH', 'STARTED', current_timestamp)");

		AppInstance app = WOFixture.open("PLUSTWRKMN", null);
		app.getAppBean().setUserWhere("wonum = '" + next.getString("wonum") + "'");
		app.getAppBean().reset();
		app.getAppBean().select(0);
		DataBean labor = app.getDataBean("select_labor_table");
		labor.setQbe("laborcode", "WL9");
		labor.reset();
		labor.select(0);
		WOFixture.event(app, "STARTASSN", null);
		assertEquals("alreadystarted", WOFixture.warnings(app));
		assertEquals("startassign", app.getCurrentPageId());
		DataBean dispatch = app.getDataBean("startassign");
		dispatch.setValue("laborcode", "WL9");
		try
		{
			WOFixture.event(app, "execute", "startassign");
			fail("the labor is started elsewhere");
		}
		catch (MXApplicationException e)
		{
			assertEquals("alreadystarted", e.getErrorKey());
			assertEquals("WL9", e.getParameters()[0]);
			assertEquals(busy.getString("wonum"), e.getParameters()[1]);
		}
	}

	/** J17: matching labor to a work order keeps only the labor holding its unmet qualifications; several work orders are refused. */
	@Test
	public void matchLaborByQualification() throws Exception
	{
		MboSetRemote wos = WOFixture.server().getMboSet("WORKORDER", WOFixture.ui());
		MboRemote wo = wos.add();
		MboRemote other = wos.add();
		wos.save();
		WOFixture.sql("insert into labor (laborid, laborcode, personid, orgid, status) values (9170, 'WL17', 'WL17', 'WOO', 'ACTIVE')",
			"insert into laborcraftrate (laborcraftrateid, laborcode, craft, orgid) values (9170, 'WL17', 'WMECH', 'WOO')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid, qualassignmet) values (9170, '"
				+ wo.getString("wonum") + "', 'WOS', 'WOO', 'Q9', 'N')");
		AppInstance app = WOFixture.open("PLUSTWRKMN", null);
		app.getAppBean().setUserWhere("wonum in ('" + wo.getString("wonum") + "', '" + other.getString("wonum") + "')");
		app.getAppBean().reset();
		app.getAppBean().selectAll();
		app.openPage("matchlabor");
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
		app.getAppBean().unselectAll();
		app.getAppBean().setUserWhere("wonum = '" + wo.getString("wonum") + "'");
		app.getAppBean().reset();
		app.getAppBean().select(0);
		WOFixture.event(app, "execute", "matchlabor");
		MboSetRemote labor = app.getDataBean("select_labor_table").getMboSet();
		String codes = "";
		for (MboRemote l = labor.moveFirst(); l != null; l = labor.moveNext())
			if (l.getString("laborcode").startsWith("WL"))
				codes += l.getString("laborcode");
		assertEquals("WL9", codes);
	}
}
