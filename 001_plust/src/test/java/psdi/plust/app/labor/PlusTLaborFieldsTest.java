package psdi.plust.app.labor;

import static org.junit.Assert.assertEquals;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

/** Labor field classes (contract.md E) as the host joins them. */
public class PlusTLaborFieldsTest
{
	/** A driver listed under a dispatch request counts his assignments and dispatch assignments that overlap it. */
	@Test
	public void driverConflictsCounted() throws Exception
	{
		user();
		sql("insert into labor (laborid, laborcode, orgid, status) values (-7200051, 'CTL5', 'CTORG', 'ACTIVE')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, targstartdate, targcompdate) values (-7200051, 'CTVS1', 'CT1', 'CTORG', 'WAPPR', 0,"
				+ " 'WORKORDER', timestamp '2024-05-01 08:00:00', timestamp '2024-05-01 10:00:00')",
			// CTL5 is assigned 07:00-09:00 elsewhere (one assignment done), and dispatched 09:30-11:00
			"insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, status, startdate, finishdate) values (-7200051, 'CTVS2', 'CT1', 'CTORG', 'CTL5', 'ASSIGNED',"
				+ " timestamp '2024-05-01 07:00:00', timestamp '2024-05-01 09:00:00')",
			"insert into assignment (assignmentid, wonum, siteid, orgid, laborcode, status, startdate, finishdate) values (-7200052, 'CTVS3', 'CT1', 'CTORG', 'CTL5', 'COMPLETE',"
				+ " timestamp '2024-05-01 07:00:00', timestamp '2024-05-01 09:00:00')",
			"insert into plustdispassign (plustdispassignid, wonum, siteid, orgid, laborcode, status, startdate, finishdate) values (-7200051, 'CTVS2', 'CT1', 'CTORG', 'CTL5', 'ASSIGNED',"
				+ " timestamp '2024-05-01 09:30:00', timestamp '2024-05-01 11:00:00')");
		MboRemote asset = set("PLUSTVS", "wonum = 'CTVS1'").getMbo(0).getMboSet("PLUSTASSET").getMbo(0);
		MboSetRemote drivers = asset.getMboSet("PLUSTVSLABOR");
		drivers.setWhere("laborcode = 'CTL5'");
		drivers.reset();
		assertEquals("1|1", drivers.getMbo(0).getString("plustvsassignconf") + "|" + drivers.getMbo(0).getString("plustvsdispassconf"));
	}

	/** A service receipt read under its work order keeps the task it was entered on, or takes the task its work order names. */
	@Test
	public void serviceReceiptTaskUnderWorkOrder() throws Exception
	{
		user();
		sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass) values (-7200052, 'CTWS1', 'CT1', 'CTORG', 'APPR', 0, 'WORKORDER')",
			"insert into workorder (workorderid, wonum, parent, taskid, siteid, orgid, status, istask, woclass) values (-7200053, 'CTWS2', 'CTWS1', 10, 'CT1', 'CTORG', 'APPR', 1, 'ACTIVITY')",
			"insert into servrectrans (servrectransid, wonum, refwo, taskid, siteid, orgid) values (-7200051, 'CTWS1', 'CTWS2', 10, 'CT1', 'CTORG')",
			"insert into servrectrans (servrectransid, wonum, refwo, siteid, orgid) values (-7200052, 'CTWS1', 'CTWS2', 'CT1', 'CTORG')");
		MboSetRemote receipts = set("WORKORDER", "wonum = 'CTWS1'").getMbo(0).getMboSet("SHOWACTUALSERVICE");
		receipts.setOrderBy("servrectransid");
		receipts.reset();
		assertEquals("10|10", receipts.getMbo(0).getString("taskid") + "|" + receipts.getMbo(1).getString("taskid"));
	}
}
