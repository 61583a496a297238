package psdi.plust.webclient.beans.plustlabrep;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.WOFixture;
import psdi.webclient.system.controller.AppInstance;

/** The labor reporting app (PLUSTLRP). */
public class PlusTLabTransAppBeanTest
{
	/** J19: saving labor works out the warranty of approved-receipt labor still without it and says so once. */
	@Test
	public void laborWarrantyOnSave() throws Exception
	{
		WOFixture.warrantedAsset();
		WOFixture.maxvar("PLUSTWARRLABOR", "1");
		WOFixture.sql("insert into labtrans (labtransid, laborcode, assetnum, siteid, orgid, genapprservreceipt, startdate, regularhrs, linecost)"
			+ " values (9190, 'WL9', 'WA6', 'WOS', 'WOO', 1, current_timestamp, 2, 80)");
		AppInstance app = WOFixture.open("PLUSTLRP", null);
		WOFixture.event(app, "INSERT", null);
		MboRemote lt = app.getAppBean().getMbo();
		lt.setValue("laborcode", "WL9");
		lt.setValue("assetnum", "WA6");
		lt.setValue("startdate", "2024-03-01 08:00:00");
		lt.setValue("regularhrs", 1);
		WOFixture.event(app, "SAVE", null);
		assertEquals("Y", WOFixture.value("select plusthaswarranty from labtrans where labtransid = 9190"));
		assertEquals("warrantyMessage", WOFixture.warnings(app));
	}

	/** J19: labor entered on a work order of a warranted asset takes the asset and is under warranty; on a work order without asset it is not. */
	@Test
	public void laborOnWorkOrderOfWarrantedAsset() throws Exception
	{
		WOFixture.warrantedAsset();
		WOFixture.sql("insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass, assetnum) values (9191, 'W191', 'WOS', 'WOO', 'INPRG', 0, 'WORKORDER', 'WA6')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, istask, woclass) values (9192, 'W192', 'WOS', 'WOO', 'INPRG', 0, 'WORKORDER')");
		AppInstance app = WOFixture.open("PLUSTLRP", null);
		for (String wonum : new String[] { "W191", "W192" })
		{
			WOFixture.event(app, "INSERT", null);
			MboRemote lt = app.getAppBean().getMbo();
			lt.setValue("laborcode", "WL9");
			lt.setValue("refwo", wonum);
			lt.setValue("startdate", "2024-03-01 08:00:00");
			lt.setValue("regularhrs", 1);
			WOFixture.event(app, "SAVE", null);
		}
		assertEquals("W191 WA6 Y 1,W192 null N 0", WOFixture.value("select listagg(refwo || ' ' || coalesce(assetnum, 'null') || ' ' || plusthaswarranty || ' '"
			+ " || (select count(*) from plustwarrtrans w where w.labtransid = l.labtransid), ',') within group (order by refwo) from labtrans l where refwo in ('W191', 'W192')"));
	}
}
