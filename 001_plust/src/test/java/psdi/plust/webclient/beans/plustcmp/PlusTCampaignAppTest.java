package psdi.plust.webclient.beans.plustcmp;

import static org.junit.Assert.assertEquals;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.controller.AppInstance;

/** The campaign app PLUSTCMP (contract.md F): campaign work orders and the work generated from their asset rows. */
public class PlusTCampaignAppTest
{
	private static String refused(AppInstance app, String type)
	{
		try
		{
			event(app, type, null);
			return null;
		}
		catch (MXException e)
		{
			return error(e);
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	/** F: a new campaign has the campaign work type; work is generated only for a saved, unlocked campaign, one child work order per asset row. */
	@Test
	public void campaignGeneratesWork() throws Exception
	{
		user();
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTWORKTYPECMP', 'CTCMP', 'CTORG')",
			"insert into worktype (worktypeid, worktype, orgid) values (-7200070, 'CTCMP', 'CTORG')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, worktype) values (-7200070, 'CTOTHER', 'CT1', 'CTORG', 'WAPPR', 0, 'WORKORDER', 'CM')");
		AppInstance app = open("PLUSTCMP");
		event(app, "INSERT", null);
		MboRemote campaign = app.getAppBean().getMbo();
		assertEquals("CTCMP", campaign.getString("worktype"));
		campaign.setValue("description", "CT campaign");
		app.getDataBean("wo_table").getMboSet().add().setValue("assetnum", "CTA1");
		assertEquals("plustworkorder/saveWOFirst", refused(app, "GENWORK"));
		event(app, "SAVE", null);
		String wonum = campaign.getString("wonum");

		event(app, "GENWORK", null);
		assertEquals("CTA1|" + wonum, value("select assetnum || '|' || parent from workorder where wonum = (select childwonum from plustwoasset where wonum = '" + wonum + "')"));

		campaign = app.getAppBean().getMbo();
		campaign.setValue("plustlock", true, 2L);
		event(app, "SAVE", null);
		assertEquals("plustworkorder/genWorkNotAllowed", refused(app, "GENWORK"));

		MboSetRemote list = app.getResultsBean().getMboSet();
		list.setWhere("wonum in ('CTOTHER', '" + wonum + "')");
		list.reset();
		assertEquals(1, list.count());
	}
}
