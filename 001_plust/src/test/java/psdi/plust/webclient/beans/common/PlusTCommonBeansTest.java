/*
 * Exercises the supply area's web dialogs through real app instances, each in its own session for
 * the fixture user, and checks the outcome either on the beans or by reading the database with
 * value. The class setup inserts one shared set of rows before any test runs. Each test then opens
 * an app on one of those records with the local open helper, opens a dialog page and fires web
 * client events such as dialogok against the session. No test removes what it changes, so later
 * tests see changes such as SUPA10's new status or SUPW11B's new parent.
 */
package psdi.plust.webclient.beans.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static psdi.plust.app.common.SupplyFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/** The common dialogs and the meter-reading references of purchasing and invoice lines: jobs J16-J19 of the supply area. */
public class PlusTCommonBeansTest
{
	/**
	 * Runs once for the whole class; the tests query these keys and ids directly, so a change to a
	 * value here must be matched in the tests that read it.
	 */
	@BeforeClass
	public static void rows() throws Exception
	{
		server();
		// SUPA10 is NOT READY with one meter, last read at 10, and is the asset of the only line
		// of SUPPO10. SUPA11 has an APPR and a WAPPR work order and an ACTIVE and an INACTIVE PM.
		// Its spare part is in item set SUPI, while SUPA10's part is in OTHER. SUPA11's two item
		// warranties are one that ends in thirty days and one that has already ended.
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (901001, 901001, 'SUPA10', 'SUPS', 'SUPO', 'NOT READY')",
			"insert into meter (meterid, metername, metertype) values (901001, 'SUPHRS10', 'CONTINUOUS')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, active, lastreading, lifetodate, plustmtrstartdt)"
				+ " values (901001, 'SUPA10', 'SUPS', 'SUPO', 'SUPHRS10', 1, 10, 10, timestamp '2000-01-01 00:00:00')",
			"insert into po (poid, ponum, siteid, orgid, status) values (901001, 'SUPPO10', 'SUPS', 'SUPO', 'WAPPR')",
			"insert into poline (polineid, ponum, polinenum, siteid, orgid, itemnum, assetnum) values (901001, 'SUPPO10', 1, 'SUPS', 'SUPO', 'SUPI10', 'SUPA10')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, status) values (901002, 901002, 'SUPA11', 'SUPS', 'SUPO', 'OPERATING')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask, historyflag, woacceptscharges, assetnum)"
				+ " values (901001, 'SUPW11', 'SUPS', 'SUPO', 'APPR', 'WORKORDER', 0, 0, 1, 'SUPA11')",
			"insert into workorder (workorderid, wonum, siteid, orgid, status, woclass, istask, historyflag, woacceptscharges, assetnum)"
				+ " values (901002, 'SUPW11B', 'SUPS', 'SUPO', 'WAPPR', 'WORKORDER', 0, 0, 1, 'SUPA11')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum, description) values (901001, 'SUPP11', 'SUPS', 'SUPO', 'ACTIVE', 'SUPA11', 'Lube')",
			"insert into pm (pmuid, pmnum, siteid, orgid, status, assetnum) values (901002, 'SUPP11B', 'SUPS', 'SUPO', 'INACTIVE', 'SUPA11')",
			"insert into sparepart (sparepartid, assetnum, siteid, orgid, itemnum, itemsetid) values (901001, 'SUPA11', 'SUPS', 'SUPO', 'SUPI11', 'SUPI')",
			"insert into sparepart (sparepartid, assetnum, siteid, orgid, itemnum, itemsetid) values (901002, 'SUPA10', 'SUPS', 'SUPO', 'SUPI10', 'OTHER')",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive) values (901001, 'SUPBUS11', 'SUPA11', 'SUPS', 'SUPO', 1)",
			"insert into plustassetalias (plustassetaliasid, alias, assetnum, siteid, orgid, isactive) values (901002, 'SUPBUS10', 'SUPA10', 'SUPS', 'SUPO', 1)",
			"insert into invoice (invoiceid, invoicenum, siteid, orgid, status) values (901001, 'SUPIV10', 'SUPS', 'SUPO', 'ENTERED')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid) values (901001, 'SUPIV10', 1, 'SUPS', 'SUPO')",
			"insert into plustitemwarr (plustitemwarrid, assetid, itemnum, enddate, siteid, orgid) values (901001, 901002, 'SUPI12', dateadd(day, 30, current_timestamp), 'SUPS', 'SUPO')",
			"insert into plustitemwarr (plustitemwarrid, assetid, itemnum, enddate, siteid, orgid) values (901002, 901002, 'SUPI13', timestamp '2000-01-01 00:00:00', 'SUPS', 'SUPO')");
	}

	/**
	 * The where clause is set before the lookup by unique id, so the app bean's set holds only
	 * that record, which then becomes current.
	 */
	private static AppInstance open(SessionContext sc, String appId, String key, long id) throws Exception
	{
		AppInstance app = new AppInstance(sc, appId);
		app.setCurrentTab("main");
		app.getAppBean().getMboSet().setWhere(key + " = " + id);
		app.getAppBean().getMboForUniqueId(id);
		return app;
	}

	/** J19: readings entered from a PO line are referenced to the PO; invoice lines give their invoice. */
	@Test
	public void readingsReferenceTheirDocument() throws Exception
	{
		// A new session per test keeps one test's warnings and current event out of the next.
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance po = open(sc, "PLUSTPO", "poid", 901001);
		DataBean lines = po.getDataBean("polines_poline_table");
		lines.setCurrentRow(0);
		assertEquals("PO", ((PlusTMtrReadingReference) lines).getReference());
		assertEquals("SUPPO10", ((PlusTMtrReadingReference) lines).getReferenceId());
		// The dialog's first row is SUPA10's only meter. A reading of 25, above the last reading
		// of 10, is saved on dialogok, and its plustref is then read back.
		po.openPage("autowogen");
		MboRemote meter = po.getDataBean("autowogen").getMboSet().getMbo(0);
		meter.setValue("newreading", 25);
		sc.handleEvent(new WebClientEvent("dialogok", "autowogen", null, sc));
		assertEquals("PO", value("select plustref from meterreading where assetnum = 'SUPA10' and metername = 'SUPHRS10' and reading = 25"));

		// The invoice app is opened in the same session, so the same reference calls are checked
		// against a second app.
		AppInstance invoice = open(sc, "PLUSTIVO", "invoiceid", 901001);
		DataBean invLines = invoice.getDataBean("invlines_invoicelines");
		invLines.setCurrentRow(0);
		assertEquals("INVOICE", ((PlusTMtrReadingReference) invLines).getReference());
		assertEquals("SUPIV10", ((PlusTMtrReadingReference) invLines).getReferenceId());
	}

	/** J16: an asset's status changed from a PO line is recorded with the PO and the app it was changed from. */
	@Test
	public void changeAssetStatusFromPOLine() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance po = open(sc, "PLUSTPO", "poid", 901001);
		po.getDataBean("polines_poline_table").setCurrentRow(0);
		// A control bound to the lines table's assetnum is set as the source of the opening event,
		// so the dialog takes its asset, SUPA10, from the current line. The event is cleared
		// afterwards so later events are not taken as coming from it.
		ControlHandler field = new ControlHandler("poline_assetnum", null);
		field.getProperties().put("datasrc", "polines_poline_table");
		field.getProperties().put("dataattribute", "assetnum");
		WebClientEvent opening = new WebClientEvent("plustchgassetstatus", "polines_poline_table", null, sc);
		opening.setSourceControl(field);
		sc.setCurrentEvent(opening);
		po.openPage("plustchgassetstatus");
		DataBean dialog = po.getDataBean("plustchgassetstatus");
		sc.setCurrentEvent(null);
		assertEquals("SUPA10", dialog.getMbo().getString("assetnum"));
		((NonPersistentMboSetRemote) dialog.getMbo().getMboSet("ASCHANGESTATUS")).setup().setValue("status", "OPERATING");
		sc.handleEvent(new WebClientEvent("dialogok", "plustchgassetstatus", null, sc));
		assertEquals("OPERATING", value("select status from asset where assetnum = 'SUPA10'"));
		// The history row joins changeappref and changeapp with one space, so the PO number comes
		// first and the app id second.
		assertEquals("SUPPO10 PLUSTPO", value("select changeappref || ' ' || changeapp from plustassetsthist where assetid = 901001 and status = 'OPERATING'"));
	}

	/** J17: work generated from an active PM of the asset, and an open work order of the asset, picked in the work order's dialog, become children of that work order. */
	@Test
	public void generateWorkFromAssetPMs() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance wo = open(sc, "PLUSTWO", "workorderid", 901001);
		// The dialog bean is fetched before its nested PM and work order tables are reached by
		// their ids.
		wo.openPage("plustwopms_bymaalert");
		wo.getDataBean("plustwopms_bymaalert");
		DataBean pms = wo.getDataBean("plustwopms_viewWOandPMs_viewWOandPMsAsset_pmasset_ViewPM");
		// Only SUPP11 counts, because SUPP11B is INACTIVE.
		assertEquals(1, pms.count());
		pms.setCurrentRow(0);
		pms.select(0);
		DataBean wos = wo.getDataBean("plustwopms_viewWOandPMs_viewWOandPMsAsset_workorders_ViewWO");
		assertEquals(1, wos.count());
		assertEquals("SUPW11B", wos.getMbo(0).getString("wonum"));
		wos.select(0);
		// dialogok has three effects: SUPW11B becomes a child of SUPW11, a new child carrying
		// pmnum SUPP11 is generated, and SUPW11's plustmalert is stored as 0.
		sc.handleEvent(new WebClientEvent("dialogok", "plustwopms_bymaalert", null, sc));
		assertEquals("SUPW11", value("select parent from workorder where wonum = 'SUPW11B'"));
		String child = value("select wonum from workorder where parent = 'SUPW11' and pmnum = 'SUPP11'");
		assertEquals("0", value("select plustmalert from workorder where wonum = 'SUPW11'"));
		// warned is OR-ed over every warning, so it holds if any one is WOInfoGeneratedByPM naming
		// the new child as its first parameter.
		boolean warned = false;
		for (Object w : sc.getWarnings())
			warned |= "WOInfoGeneratedByPM".equals(((psdi.util.MXException) w).getErrorKey())
				&& child.equals(((psdi.util.MXException) w).getParameters()[0]);
		assertTrue(warned);
	}

	/** J18: the spare parts dialog of a work order shows its asset's parts of the organization's item set; a lookup offers assets with such parts. */
	@Test
	public void sparePartsOfTheAsset() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance wo = open(sc, "PLUSTWO", "workorderid", 901001);
		// An event from MAINRECORD is made current while the dialog opens and is cleared after it.
		sc.setCurrentEvent(new WebClientEvent("plustslsp", "MAINRECORD", "plustslsp", sc));
		wo.openPage("plustslsp");
		DataBean spares = wo.getDataBean("plustslsp");
		sc.setCurrentEvent(null);
		// One row: SUPA11's part SUPI11 is in item set SUPI.
		assertEquals(1, spares.count());
		assertEquals("SUPI11", spares.getMbo(0).getString("itemnum"));
		spares.setReturnAttribute("assetnum");
		// With assetnum as the return attribute, the lookup offers one asset, shown with its alias
		// SUPBUS11.
		MboSetRemote assets = spares.getRemoteForLookup();
		assertEquals(1, assets.count());
		assertEquals("SUPBUS11", assets.getMbo(0).getString("plustalias"));
		// The setvalue event returns 2 and places SUPA10 in the dialog's assetnum query.
		assertEquals(2, sc.handleEvent(new WebClientEvent("setvalue", "plustslsp", "SUPA10", sc)));
		assertEquals("SUPA10", spares.getQbe("assetnum"));
		sc.handleEvent(new WebClientEvent("rtnipcspares", "plustslsp", null, sc));
		// The warning is read from the end of the list, since earlier tests' steps in this session
		// may have added others.
		assertEquals("nomarketplace", ((psdi.util.MXException) sc.getWarnings().get(sc.getWarnings().size() - 1)).getErrorKey());
		// opened with no current event, the dialog is preset the same way
		AppInstance wo2 = open(new SessionContext(new MXSession(ui())), "PLUSTWO", "workorderid", 901001);
		wo2.openPage("plustslsp");
		assertEquals(1, wo2.getDataBean("plustslsp").count());
	}

	/** J19: the asset's small dialogs: item warranties still in force, a multi-select find, the drilldown, a read-only view. */
	@Test
	public void smallAssetDialogs() throws Exception
	{
		SessionContext sc = new SessionContext(new MXSession(ui()));
		AppInstance asset = open(sc, "PLUSTASSET", "assetuid", 901002);
		asset.openPage("plustviewitemwarr");
		DataBean warranties = asset.getDataBean("plustviewitemwarr");
		// Only SUPI12 is listed; SUPI13's end date has passed.
		assertEquals(1, warranties.count());
		assertEquals("SUPI12", warranties.getMbo(0).getString("itemnum"));

		asset.openPage("plustfindasset");
		DataBean find = asset.getDataBean("plustfindasset");
		find.setQbe("assetnum", "SUPA11");
		sc.handleEvent(new WebClientEvent("applyqbe", "plustfindasset", null, sc));
		int found = find.count();
		// The query must match at least one asset and fewer than all assets in the table.
		assertTrue(found >= 1 && found < Integer.parseInt(value("select count(*) from asset")));
		sc.handleEvent(new WebClientEvent("clearthisqbe", "plustfindasset", null, sc));
		assertEquals(null, find.getQbe("assetnum"));
		// Clearing the query empties assetnum, so more rows come back than the filtered count.
		assertTrue(find.count() > found);

		asset.openPage("plustdrill");
		asset.getDataBean("plustdrill");
		// The drilldown page opens on its assets tab.
		assertEquals("plustdrill_assets", asset.getCurrentPage().get("drilldown_tabs_changetab"));
		DataBean tree = asset.getDataBean("plustdrill_tree");
		// Selecting 901002 in the tree makes SUPA11 current and returns to the find page.
		sc.handleEvent(new WebClientEvent("selectrecord", "plustdrill_tree", "901002", sc));
		assertEquals("SUPA11", tree.getString("assetnum"));
		assertEquals("plustfindasset", asset.getCurrentPageId());

		// The record is loaded before the SQL update changes its description behind the app.
		asset.getAppBean().getMbo();
		sql("update asset set description = 'Seen' where assetuid = 901002");
		asset.openPage("plustviewchron");
		// On the main tab, dialogok returns 1 and the loaded record keeps its empty description.
		// After switching to the list tab, the same dialog shows the updated value "Seen".
		assertEquals(1, sc.handleEvent(new WebClientEvent("dialogok", "plustviewchron", null, sc)));
		assertEquals("", asset.getAppBean().getMbo().getString("description"));
		asset.setCurrentTab("list");
		asset.openPage("plustviewchron");
		sc.handleEvent(new WebClientEvent("dialogok", "plustviewchron", null, sc));
		assertEquals("Seen", asset.getAppBean().getMbo().getString("description"));
	}
}
