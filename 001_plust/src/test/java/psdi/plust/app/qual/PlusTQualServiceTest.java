package psdi.plust.app.qual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Qualifications (contract.md D1, D4) and labor (E): task CTWQ2 of CTWQ1 asks for CTQA and CTQB. */
public class PlusTQualServiceTest
{
	/** CTL1 holds CTQA (its CTQB is inactive), CTL2 both, CTL3 none (CTL3's CTQB has ended). */
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass) values (-7200011, 'CTWQ1', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER')",
			"insert into workorder (workorderid, wonum, parent, siteid, orgid, status, istask, woclass, plustcomp, plustreason)"
				+ " values (-7200012, 'CTWQ2', 'CTWQ1', 'CT1', 'CTORG', 'APPR', 1, 'ACTIVITY', 'CTENG', 'WEAR')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid) values (-7200001, 'CTWQ2', 'CT1', 'CTORG', 'CTQA')",
			"insert into plustwoqualreq (plustwoqualreqid, wonum, siteid, orgid, qualificationid) values (-7200002, 'CTWQ2', 'CT1', 'CTORG', 'CTQB')");
		String[][] held = { { "CTL1", "CTQA", null }, { "CTL2", "CTQA", null }, { "CTL2", "CTQB", null }, { "CTL3", "CTQB", "2023-01-01" } };
		for (int i = 0; i < held.length; i++)
			sql("insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate, enddate) values (" + (-7200001 - i) + ", '" + held[i][0] + "', '"
				+ held[i][1] + "', 'CTORG', 'ACTIVE', timestamp '2020-01-01 00:00:00', " + (held[i][2] == null ? "null" : "timestamp '" + held[i][2] + " 00:00:00'") + ")");
		sql("insert into laborqual (laborqualid, laborcode, qualificationid, orgid, status, effdate) values (-7200009, 'CTL1', 'CTQB', 'CTORG', 'INACTIVE', timestamp '2020-01-01 00:00:00')",
			"insert into qualification (qualificationuid, qualificationid, orgid) values (-7200001, 'CTQA', 'CTORG'), (-7200002, 'CTQB', 'CTORG')");
	}

	/** D1: each labor transaction of the task meets FULLY, PARTIAL or NONE of its requirements; the work order rolls them up. */
	@Test
	public void workOrderQualificationsEvaluated() throws Exception
	{
		for (int i = 1; i <= 3; i++)
			sql("insert into labtrans (labtransid, laborcode, refwo, siteid, orgid, startdate) values (" + (-7200010 - i) + ", 'CTL" + i + "', 'CTWQ2', 'CT1', 'CTORG', timestamp '2024-03-01 08:00:00')");
		MboSetRemote wos = set("WORKORDER", "wonum = 'CTWQ2'");
		MboRemote wo = wos.getMbo(0);
		((PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL")).evalWOQual(wo);
		wos.save();
		assertEquals("PARTIAL|FULLY|NONE", value("select listagg(plustqualmet, '|') within group (order by laborcode) from labtrans where labtransid between -7200013 and -7200011"));
		assertEquals("CTQA:1,CTQB:0,CTQA:1,CTQB:1,CTQA:0,CTQB:0", value("select listagg(qualificationid || ':' || qualificationmet, ',') within group (order by laborcode, qualificationid)"
			+ " from plustwoqualdtl where labtransid between -7200013 and -7200011"));
		assertEquals("Y|Y", value("select listagg(qualactmet, '|') within group (order by qualificationid) from plustwoqualreq where wonum = 'CTWQ2'"));
		assertEquals("FULLY", value("select labtransmet from plustwoqualflg where wonum = 'CTWQ2'"));
	}

	/** D4, E: saved labor on the task records the qualifications it used and takes the task's codes; usage rows follow the labor's add rule. */
	@Test
	public void laborRecordsQualificationUsage() throws Exception
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet("LABTRANS", user());
		MboRemote lt = set.add();
		assertEquals("N/A", lt.getString("plustqualmet"));
		lt.setValue("laborcode", "CTL1", 11L);
		lt.setValue("startdate", date("2024-03-02 08:00:00"), 11L);
		lt.setValue("refwo", "CTWQ2", MboConstants.NOACCESSCHECK);
		assertEquals("CTENG|WEAR", lt.getString("plustcomp") + "|" + lt.getString("plustreason"));
		set.save();
		assertEquals("CTQA", value("select listagg(qualificationid, ',') from plustqualusage where labtransid = " + lt.getLong("labtransid")));
		// the list offers the qualifications the labor holds as ACTIVE at its start date
		MboSetRemote list = lt.getMboSet("PLUSTQUALUSAGE").getMbo(0).getList("qualificationid");
		assertEquals(1, list.count());
		assertEquals("CTQA", list.getMbo(0).getString("qualificationid"));
		assertEquals("PARTIAL", value("select plustqualmet from labtrans where labtransid = " + lt.getLong("labtransid")));

		// E: no actuals on an assignment of a work order waiting for approval
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass) values (-7200013, 'CTWM1', 'CT1', 'CTORG', 'WAPPR', 0, 'WORKORDER')");
		MboRemote wm = set("WMASSIGNMENT", "wonum = 'CTWM1'").getMbo(0);
		try
		{
			wm.getMboSet("LABTRANS").add();
			fail("actuals need an approved work order");
		}
		catch (MXException e)
		{
			assertEquals("workorder/ActualsAppr", error(e));
		}
		// D4: nor a qualification usage on labor of that assignment (the labor's set decides)
		sql("insert into labtrans (labtransid, laborcode, refwo, siteid, orgid) values (-7200022, 'CTL1', 'CTWM1', 'CT1', 'CTORG')");
		try
		{
			wm.getMboSet("LABTRANS").getMbo(0).getMboSet("PLUSTQUALUSAGE").add();
			fail("usage follows the labor's add rule");
		}
		catch (MXException e)
		{
			assertEquals("workorder/ActualsAppr", error(e));
		}
	}

	/** D3: a requirement added to a work order takes its number and queues its evaluation; deleting one takes its detail rows along; asset qualifications take the asset's keys. */
	@Test
	public void requirementRows() throws Exception
	{
		sql("insert into workorder (workorderid, wonum, parent, siteid, orgid, status, istask, woclass) values (-7200014, 'CTWQ3', 'CTWQ1', 'CT1', 'CTORG', 'APPR', 1, 'ACTIVITY')",
			"insert into labtrans (labtransid, laborcode, refwo, siteid, orgid, startdate) values (-7200021, 'CTL1', 'CTWQ3', 'CT1', 'CTORG', timestamp '2024-03-01 08:00:00')");
		MboSetRemote wos = set("WORKORDER", "wonum = 'CTWQ3'");
		MboRemote wo = wos.getMbo(0);
		MboSetRemote reqs = wo.getMboSet("PLUSTWOQUALREQ");
		for (String q : new String[] { "CTQA", "CTQB" })
		{
			MboRemote req = reqs.add();
			assertEquals("CTWQ3", req.getString("wonum"));
			req.setValue("qualificationid", q, 11L);
		}
		// the evaluation each added requirement queued runs when the work order is saved
		wos.save();
		assertEquals("PARTIAL", value("select plustqualmet from labtrans where labtransid = -7200021"));
		assertEquals("2", value("select count(*) from plustwoqualdtl where labtransid = -7200021"));

		wos = set("WORKORDER", "wonum = 'CTWQ3'");
		wo = wos.getMbo(0);
		reqs = wo.getMboSet("PLUSTWOQUALREQ");
		reqs.setOrderBy("qualificationid");
		reqs.reset();
		reqs.getMbo(1).delete();
		wos.save();
		assertEquals("CTQA", value("select listagg(qualificationid, ',') from plustwoqualdtl where labtransid = -7200021"));
		assertEquals("FULLY", value("select plustqualmet from labtrans where labtransid = -7200021"));

		MboRemote aq = set("ASSET", "assetnum = 'CTA1'").getMbo(0).getMboSet("PLUSTASSETQUAL").add();
		assertEquals("CTA1|CT1|CTORG", aq.getString("assetnum") + "|" + aq.getString("siteid") + "|" + aq.getString("orgid"));
	}

	/** D2: a log entry's driver against the asset's qualifications (none: N/A); a tool issued to a person against the tool's qualifications. */
	@Test
	public void logEntryAndToolQualifications() throws Exception
	{
		sql("insert into plustlogentry (plustlogentryid, logid, driver, assetnum, siteid, orgid, startdate, starttime, enddate, endtime) values (-7200001, 'CTLOG', 'CTL1', 'CTA1', 'CT1', 'CTORG',"
				+ " timestamp '2024-03-01 00:00:00', timestamp '2024-03-01 08:00:00', timestamp '2024-03-01 00:00:00', timestamp '2024-03-01 09:00:00')",
			"insert into labor (laborid, laborcode, personid, orgid) values (-7200001, 'CTL2', 'CTP2', 'CTORG')",
			"insert into item (itemid, itemnum, itemsetid) values (-7200090, 'CTTOOL', 'CTSET')",
			"insert into toolqual (toolqualid, itemnum, itemsetid, orgid, qualificationid) values (-7200001, 'CTTOOL', 'CTSET', 'CTORG', 'CTQB')");
		PlusTQualServiceRemote qual = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
		// an asset without qualifications: N/A
		MboRemote entry = set("PLUSTLOGENTRY", "plustlogentryid = -7200001").getMbo(0);
		assertEquals("N/A", qual.evalMboLogQual(entry));
		assertEquals("N/A", entry.getString("plustqualmet"));

		sql("insert into plustassetqual (plustassetqualid, assetnum, siteid, orgid, qualificationid) values (-7200001, 'CTA1', 'CT1', 'CTORG', 'CTQA')",
			"insert into plustassetqual (plustassetqualid, assetnum, siteid, orgid, qualificationid) values (-7200002, 'CTA1', 'CT1', 'CTORG', 'CTQB')");
		MboRemote asset = set("ASSET", "assetnum = 'CTA1' and siteid = 'CT1'").getMbo(0);
		assertEquals(asset.getMessage("plustqual", "multipleQual"), asset.getString("plustqual"));
		MboSetRemote entries = set("PLUSTLOGENTRY", "plustlogentryid = -7200001");
		assertEquals("PARTIAL", qual.evalMboLogQual(entries.getMbo(0)));
		entries.save();
		assertEquals("CTQA:1,CTQB:0", value("select listagg(qualificationid || ':' || qualificationmet, ',') within group (order by qualificationid) from plustlogqual"
			+ " where plustlogentryid = -7200001"));

		MboRemote tool = MXServer.getMXServer().getMboSet("MATUSETRANS", user()).add();
		tool.setValue("itemnum", "CTTOOL", 11L);
		tool.setValue("itemsetid", "CTSET", 11L);
		tool.setValue("linetype", "TOOL", 11L);
		tool.setValue("issueto", "CTP2", 11L);
		tool.setValue("actualdate", date("2024-03-01 00:00:00"), 11L);
		assertEquals("FULLY", qual.evalMboToolQual(tool));
	}
}
