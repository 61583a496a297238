package psdi.plust.webclient.beans.plustclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.AppInstance;

/** The assignment app PLUSTCLIP (contract.md F): condition dialog, meter reference and actual labor. */
public class PlusTClipAppTest
{
	private static void load(AppInstance app, String wonum) throws Exception
	{
		AppBean bean = app.getAppBean();
		bean.setQbe("wonum", "=" + wonum);
		bean.reset();
	}

	/** F: the condition dialog opens only for an assignment with an asset; meters read here refer to the work order; usage needs saved labor. */
	@Test
	public void assignmentDialogsAndReferences() throws Exception
	{
		user();
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, historyflag) values (-7200080, 'CTCL1', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 0)",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum, historyflag) values (-7200081, 'CTCL2', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER', 'CTA1', 0)");
		AppInstance app = open("PLUSTCLIP");
		PlusTClipAppBean bean = (PlusTClipAppBean) app.getAppBean();
		load(app, "CTCL1");
		event(app, "PLUSTCOND", null);
		assertEquals("plustwrkmn/NullAsset", error((MXException) session(app).getWarnings().get(0)));
		app = open("PLUSTCLIP");
		bean = (PlusTClipAppBean) app.getAppBean();
		load(app, "CTCL2");
		assertEquals("CTCL2|WO", bean.getReferenceId() + "|" + bean.getReference());
		event(app, "PLUSTCOND", null);
		assertEquals("plustcond", app.getCurrentPageId());

		PlusTActualLaborBean labor = (PlusTActualLaborBean) app.getDataBean("actuallabor_table");
		labor.addrow();
		try
		{
			labor.plustviewQualUsage();
			fail("usage of unsaved labor");
		}
		catch (MXException e)
		{
			assertEquals("plustcomp/UnsavedNoUsage", error(e));
		}
	}
}
