package psdi.plust.webclient.beans.plustcmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** The campaign app PLUSTCMP (contract.md F): campaign work orders and the work generated from their asset rows. */
public class PlusTCampaignAppTest
{
	private static String refused(AppInstance app, String type, String target)
	{
		try
		{
			event(app, type, target);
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

	/** PLUSTCMP opened by CTUSER; the campaign work type of CTORG is CTCMP. */
	private static AppInstance openCampaigns() throws Exception
	{
		user();
		sql("merge into maxvars (varname, varvalue, orgid) key (varname, orgid) values ('PLUSTWORKTYPECMP', 'CTCMP', 'CTORG')",
			"merge into worktype (worktypeid, worktype, orgid) key (worktypeid) values (-7200070, 'CTCMP', 'CTORG')");
		return open("PLUSTCMP");
	}

	/** A new campaign, saved; its wonum. */
	private static String newCampaign(AppInstance app) throws Exception
	{
		event(app, "INSERT", null);
		app.getAppBean().getMbo().setValue("description", "CT campaign");
		event(app, "SAVE", null);
		return app.getAppBean().getMbo().getString("wonum");
	}

	/** The user's PLUSTCREATECOMM from the review table, then its dialog as the host opens it (the button's datasrc is the table). */
	private static DataBean createComm(AppInstance app) throws Exception
	{
		SessionContext sc = session(app);
		ControlHandler button = new ControlHandler("review_createcomm", null);
		button.getProperties().put("datasrc", "review_table");
		WebClientEvent opening = new WebClientEvent("PLUSTCREATECOMM", "review_table", null, sc);
		opening.setSourceControl(button);
		sc.handleEvent(opening);
		sc.setCurrentEvent(opening);
		app.openPage("plustcreatecomm");
		DataBean comm = app.getDataBean("plustcreatecomm");
		sc.setCurrentEvent(null);
		return comm;
	}

	/** F: a new campaign has the campaign work type; work is generated only for a saved, unlocked campaign, one child work order per asset row; a locked campaign takes no asset list. */
	@Test
	public void campaignGeneratesWork() throws Exception
	{
		AppInstance app = openCampaigns();
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, worktype) values (-7200070, 'CTOTHER', 'CT1', 'CTORG', 'WAPPR', 0, 'WORKORDER', 'CM')");
		event(app, "INSERT", null);
		MboRemote campaign = app.getAppBean().getMbo();
		assertEquals("CTCMP", campaign.getString("worktype"));
		campaign.setValue("description", "CT campaign");
		app.getDataBean("wo_table").getMboSet().add().setValue("assetnum", "CTA1");
		assertEquals("plustworkorder/saveWOFirst", refused(app, "GENWORK", null));
		event(app, "SAVE", null);
		String wonum = campaign.getString("wonum");

		event(app, "GENWORK", null);
		assertEquals("CTA1|" + wonum, value("select assetnum || '|' || parent from workorder where wonum = (select childwonum from plustwoasset where wonum = '" + wonum + "')"));

		campaign = app.getAppBean().getMbo();
		campaign.setValue("plustlock", true, MboConstants.NOACCESSCHECK);
		event(app, "SAVE", null);
		assertEquals("plustworkorder/genWorkNotAllowed", refused(app, "GENWORK", null));
		assertEquals("plustworkorder/cmtLocked", refused(app, "SELECTASSETLIST", "wo_table"));

		MboSetRemote list = app.getResultsBean().getMboSet();
		list.setWhere("wonum in ('CTOTHER', '" + wonum + "')");
		list.reset();
		assertEquals(1, list.count());
	}

	/** F: the asset list dialog offers the routes of the campaign's site; the route picked becomes the campaign's asset list, its stops the asset rows. */
	@Test
	public void assetListFromRoute() throws Exception
	{
		AppInstance app = openCampaigns();
		newCampaign(app);
		sql("insert into routes (routesid, route, siteid, orgid) values (-7200071, 'CTR1', 'CT1', 'CTORG')",
			"insert into routes (routesid, route, siteid, orgid) values (-7200072, 'CTR2', 'CTX', 'CTORG')",
			"insert into route_stop (route_stopid, route, stopsequence, assetnum, siteid, orgid) values (-7200071, 'CTR1', 1, 'CTA1', 'CT1', 'CTORG')");
		MboRemote campaign = app.getAppBean().getMbo();
		campaign.setValue("plustassetlist", "CTR2");
		assertEquals(null, refused(app, "SELECTASSETLIST", "wo_table"));
		app.openPage("selectassetlist");
		DataBean routes = app.getDataBean("selectassetlist");
		assertEquals("", campaign.getString("plustassetlist"));
		assertEquals(1, routes.count());

		SessionContext sc = session(app);
		WebClientEvent pick = new WebClientEvent("selectrecord", "selectassetlist", null, sc);
		pick.setRow(0);
		sc.handleEvent(pick);
		assertEquals("CTR1", campaign.getString("plustassetlist"));
		event(app, "copyAssetsToPlusWO", null);
		assertEquals("CTA1", app.getDataBean("wo_table").getMbo(0).getString("assetnum"));
	}

	/** F: with another campaign first in the set, the dialog clears and fills the asset list of the campaign shown. */
	@Test
	public void assetListOfTheCampaignShown() throws Exception
	{
		AppInstance app = openCampaigns();
		newCampaign(app);
		MboRemote shown = app.getAppBean().getMbo();
		newCampaign(app);
		app.getAppBean().getMboForUniqueId(shown.getUniqueIDValue());
		sql("insert into routes (routesid, route, siteid, orgid) values (-7200074, 'CTR4', 'CT1', 'CTORG')");
		try
		{
			shown.setValue("plustassetlist", "CTR4");
			app.openPage("selectassetlist");
			DataBean routes = app.getDataBean("selectassetlist");
			assertEquals("", shown.getString("plustassetlist"));
			SessionContext sc = session(app);
			WebClientEvent pick = new WebClientEvent("selectrecord", "selectassetlist", null, sc);
			pick.setRow(0);
			sc.handleEvent(pick);
			assertEquals(routes.getMbo(0).getString("route"), shown.getString("plustassetlist"));
		}
		finally
		{
			sql("delete from routes where routesid = -7200074");
		}
	}

	/** F: a message to the reviewers needs one marked to receive it; the dialog is addressed to them, its cancel restores the marks, its send logs it. */
	@Test
	public void reviewersCommunication() throws Exception
	{
		AppInstance app = openCampaigns();
		String wonum = newCampaign(app);
		sql("insert into email (emailid, personid, emailaddress) values (-7200071, 'CTP1', 'ctp1@ct.example')",
			"insert into plustcpreview (plustcpreviewid, cmpid, respperson, sendto, siteid, orgid) values (-7200071, '" + wonum + "', 'CTP1', 0, 'CT1', 'CTORG')");
		try
		{
			createComm(app);
			fail("no reviewer marked");
		}
		catch (MXException e)
		{
			assertEquals("plustworkorder/noEmailChecked", error(e));
		}
		MboRemote review = app.getDataBean("review_table").getMbo(0);
		review.setValue("sendto", true);
		DataBean comm = createComm(app);
		assertEquals("ctp1@ct.example", comm.getString("sendto"));
		review.setValue("sendto", false);
		event(app, "docancel", "plustcreatecomm");
		assertTrue(review.getBoolean("sendto"));
		assertEquals("0", value("select count(*) from commlog where sendto = 'ctp1@ct.example'"));

		createComm(app);
		event(app, "sendmessage", "plustcreatecomm");
		assertEquals("1", value("select count(*) from commlog where sendto = 'ctp1@ct.example'"));
		assertEquals("commlog/sendsucceed", error((MXException) session(app).getWarnings().get(0)));
	}

	/** F: the hierarchy dialog's record starts on the campaign; a work order picked in its tree becomes the record. */
	@Test
	public void workOrderHierarchy() throws Exception
	{
		AppInstance app = openCampaigns();
		String wonum = newCampaign(app);
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, parent) values (-7200073, 'CTCHILD', 'CT1', 'CTORG', 'WAPPR', 0, 'WORKORDER', '" + wonum + "')");
		app.openPage("dwohierarc");
		DataBean record = app.getDataBean("dwohierarc");
		assertEquals(wonum + "|CT1", record.getString("wonum") + "|" + record.getString("siteid"));
		DataBean tree = app.getDataBean("dwohierarc_tree");
		assertEquals(1, tree.count());
		event(app, "selectnode", "dwohierarc_tree", "-7200073");
		assertEquals("CTCHILD", record.getString("wonum"));
	}
}
