/*
 * Exercises the PLUSTVEND application end to end: import templates and their columns, CSV parsing
 * and file import into PENDING rows, reconciling rows for PO, invoice and inventory operations,
 * creating records from reconciled rows, the organization's counts, the edit and orphan dialogs,
 * and meter reading import. data() runs once and seeds organization TVO, its site, user, item,
 * storeroom, vendor and active template TVT, which most tests build on. The helpers open the app
 * on the vendor tab, add and save rows under TVO, re-read saved rows, and find a dialog bean's
 * copy of a row. Tests that change shared state outside their own keys (MAXADMIN's default site,
 * table constraints) undo it in finally blocks.
 */
package psdi.plust.app.plustvend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.Fixture;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.PageInstance;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.UploadFile;
import psdi.webclient.system.controller.WebClientEvent;

/** Vendor import (tmplvend.md B1-B6) in the PLUSTVEND app of the server stand-in. Keys start with TV. */
public class PlusTVendorImportTest extends Fixture
{
	/**
	 * UserInfo of TVUSER, loaded once by data(); line() and row() always fetch their sets as this
	 * user, whatever app a test has open.
	 */
	private static UserInfo user;

	@BeforeClass
	public static void data() throws Exception
	{
		// TVUSER's default site TVS lies in TVO, so apps opened as TVUSER start on TVO. Item
		// TVI100 shares the organization's itemset TVI, which lets imported rows pick up its
		// description. TVSTORE and vendor TVV supply location and company for the reconcile tests.
		// TVT is inserted active by SQL, which skips the column check that
		// importTemplateAndColumns shows the application applies.
		sql("insert into organization (orgid, itemsetid) values ('TVO', 'TVI')",
			"insert into site (siteid, orgid) values ('TVS', 'TVO')",
			"insert into maxuser (userid, personid, defsite) values ('TVUSER', 'TVUSER', 'TVS')",
			"insert into item (itemid, itemnum, itemsetid, description, rotating) values (7810001, 'TVI100', 'TVI', 'Pump seal', 0)",
			"insert into locations (locationsid, location, siteid, orgid, type, status) values (7810001, 'TVSTORE', 'TVS', 'TVO', 'STOREROOM', 'OPERATING')",
			"insert into companies (companiesid, company, type, orgid) values (7810001, 'TVV', 'V', 'TVO')",
			"insert into plustvendtemp (plustvendtempid, templatename, orgid, active) values (7810001, 'TVT', 'TVO', 1)");
		// Each pair is an id suffix and a column sequence. For example {"1","ITEM"} gives
		// plustvendimpid 781001 with colsequence 1. A file line is therefore read as ITEM,
		// QUANTITY, UNITCOST, LOCATION, so "TVI100,5,2.5" has no location.
		for (String[] col : new String[][] { { "1", "ITEM" }, { "2", "QUANTITY" }, { "3", "UNITCOST" }, { "4", "LOCATION" } })
			sql("insert into plustvendimp (plustvendimpid, templatename, orgid, colname, colsequence) values (78100" + col[0] + ", 'TVT', 'TVO', '"
				+ col[1] + "', " + col[0] + ")");
		// Fetched only after the maxuser insert above, so the user exists when it is read.
		user = MXServer.getMXServer().getUserInfo("TVUSER");
	}

	/** The PLUSTVEND app of the user, on the vendor tab. */
	static AppInstance open() throws Exception
	{
		return open("TVUSER");
	}

	static AppInstance open(String userId) throws Exception
	{
		// The first page of the stack carries the tab type; "vendor" routes the import and create
		// events to the vendor tab. deleteImportedMeterReadings overwrites it with "meter".
		AppInstance app = open(MXServer.getMXServer().getUserInfo(userId), "PLUSTVEND");
		((PageInstance) app.getPageStack().firstElement()).put("currentapptabtype", "vendor");
		return app;
	}

	/** An imported row of the organization. */
	static PlusTVendorRemote line(String item, String quantity, String unitcost, String location) throws Exception
	{
		// The row is added through the organization's PLUSTVEND relationship, and saving the owner
		// set at the end writes it.
		MboSetRemote orgs = MXServer.getMXServer().getMboSet("ORGANIZATION", user);
		orgs.setWhere("orgid = 'TVO'");
		PlusTVendorRemote v = (PlusTVendorRemote) orgs.getMbo(0).getMboSet("PLUSTVEND").add();
		v.setValue("item", item, MboConstants.NOACCESSCHECK);
		v.setValue("quantity", quantity, MboConstants.NOACCESSCHECK);
		v.setValue("unitcost", unitcost, MboConstants.NOACCESSCHECK);
		// With a null location the field is left unset; the failing reconcile cases and the
		// invoice row rely on this.
		if (location != null)
			v.setValue("location", location, MboConstants.NOACCESSCHECK);
		orgs.save();
		// The returned row stays attached to its saved set, so callers can reconcile it or save it
		// again through getThisMboSet().
		return v;
	}

	private static MboRemote row(String where) throws Exception
	{
		// A fresh set, so assertions see what was written to the database rather than a dialog
		// bean's in-memory copy.
		MboSetRemote s = MXServer.getMXServer().getMboSet("PLUSTVEND", user);
		s.setWhere(where);
		return s.getMbo(0);
	}

	/** The bean's row of the imported line. */
	static MboRemote select(psdi.webclient.system.beans.DataBean bean, MboRemote v) throws Exception
	{
		// The bean's set holds its own copies of rows. Matching by unique id returns the copy
		// whose select() the dialog acts on. Scanning stops at the first null getMbo, and the
		// method returns null when no copy matches.
		MboSetRemote rows = bean.getMboSet();
		for (int i = 0; rows.getMbo(i) != null; i++)
			if (rows.getMbo(i).getUniqueIDValue() == v.getUniqueIDValue())
				return rows.getMbo(i);
		return null;
	}

	/** B1: an import template of the organization and its columns. */
	@Test
	public void importTemplateAndColumns() throws Exception
	{
		MboSetRemote orgs = MXServer.getMXServer().getMboSet("ORGANIZATION", user);
		orgs.setWhere("orgid = 'TVO'");
		// Adding through the organization's relationship fills orgid, as the next assertion
		// checks.
		MboRemote template = orgs.getMbo(0).getMboSet("PLUSTVENDTEMP").add();
		assertEquals("TVO", template.getString("orgid"));
		template.setValue("templatename", "TVT2");
		try
		{
			// Turning a template active before it has any column is refused with columnsRequired.
			template.setValue("active", true);
			fail("a template without columns cannot be active");
		}
		catch (MXException e)
		{
			assertEquals("columnsRequired", e.getErrorKey());
		}
		// an active template without columns may still be made inactive
		sql("insert into plustvendtemp (plustvendtempid, templatename, orgid, active) values (-7810002, 'TVT3', 'TVO', 1)");
		MboSetRemote bare = MXServer.getMXServer().getMboSet("PLUSTVENDTEMP", user);
		bare.setWhere("templatename = 'TVT3'");
		// Turning active off succeeds even with no columns, because the column rule is applied
		// only when activating.
		bare.getMbo(0).setValue("active", false);
		// Columns added through the template's relationship inherit its templatename, here TVT2.
		MboSetRemote cols = template.getMboSet("PLUSTVENDIMP");
		MboRemote c1 = cols.add();
		assertEquals("TVT2", c1.getString("templatename"));
		try
		{
			// colname is validated against the attributes of the imported objects, so an unknown
			// name raises notvalid.
			c1.setValue("colname", "NOSUCHCOL");
			fail("only attributes of the imported objects");
		}
		catch (MXException e)
		{
			assertEquals("notvalid", e.getErrorKey());
		}
		c1.setValue("colname", "ITEM");
		c1.setValue("colsequence", 1);
		MboRemote c2 = cols.add();
		c2.setValue("colname", "QUANTITY");
		MboRemote c3 = cols.add();
		// The value list for a third column already leaves out ITEM and QUANTITY, chosen on the
		// unsaved c1 and c2. Sixteen distinct attribute names remain, UNITCOST among them.
		MboSetRemote list = c3.getList("colname");
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; list.getMbo(i) != null; i++)
			names.add(list.getMbo(i).getString("attributename"));
		assertEquals(16, names.size());
		assertFalse(names.contains("ITEM") || names.contains("QUANTITY"));
		assertTrue(names.contains("UNITCOST"));
		// c3 is deleted so that only two columns reach the database. Activating then succeeds
		// because the columns exist in the set before the save.
		c3.delete();
		template.setValue("active", true);
		orgs.save();
		assertEquals("2", value("select count(*) from plustvendimp where templatename = 'TVT2' and orgid = 'TVO'"));
	}

	/** B2: a comma-separated file attached to the organization becomes PENDING rows. */
	@Test
	public void importCsvFile() throws Exception
	{
		File csv = File.createTempFile("tvimport", ".csv");
		csv.deleteOnExit();
		FileWriter w = new FileWriter(csv);
		// The quotes around 5 are stripped on import, which is why the saved row is found with
		// quantity = '5'.
		w.write("TVI100,\"5\",2.5\n");
		w.close();
		AppInstance app = open();
		MboRemote org = app.getAppBean().getMbo();
		assertEquals("TVO", org.getString("orgid"));
		// With no target bean the event opens the import dialog. The same event sent from
		// plustimportreading runs the import.
		event(app, "importData", null);
		MboRemote imp = app.getDataBean("plustimportreading").getMbo();
		imp.setValue("plusttemplatename", "TVT");
		imp.setValue("plustvendimport", true);
		try
		{
			// Sending the import with a template chosen but nothing attached fails with
			// attachmentRequired.
			event(app, "importData", "plustimportreading");
			fail("the file must be attached");
		}
		catch (MXException e)
		{
			assertEquals("attachmentRequired", e.getErrorKey());
		}
		// The attachment is built by hand: a doclink owned by ORGANIZATION with the dialog row's
		// unique id, whose docinfo urlname is the temp file's path.
		MboRemote doc = imp.getMboSet("DOCLINKS").add();
		doc.setValue("ownertable", "ORGANIZATION");
		doc.setValue("ownerid", imp.getUniqueIDValue());
		MboRemote info = doc.getMboSet("DOCINFO").add();
		info.setValue("urlname", csv.getPath());
		doc.setValue("docinfoid", info.getUniqueIDValue());
		// the admin's site is in the organization the rows go to
		sql("update maxuser set defsite = 'TVS' where userid = 'MAXADMIN'");
		try
		{
			event(app, "importData", "plustimportreading");
		}
		finally
		{
			// Reset in finally so the next tests see MAXADMIN without a default site even if the
			// import throws.
			sql("update maxuser set defsite = null where userid = 'MAXADMIN'");
		}
		MboRemote v = row("item = 'TVI100' and quantity = '5'");
		assertEquals("2.5", v.getString("unitcost"));
		assertEquals("PENDING", v.getString("status"));
		// linecost is quantity times unit cost: 5 × 2.5 = 12.5.
		assertEquals("12.5", v.getString("linecost"));
		// The description is filled from item TVI100 of itemset TVI.
		assertEquals("Pump seal", v.getString("description"));
		// The import removes the doclink it read, so none is left under the dialog row's id.
		assertEquals("0", value("select count(*) from doclinks where ownertable = 'ORGANIZATION' and ownerid = " + imp.getUniqueIDValue()));
		assertEquals("importedVendorSuccess", ((MXException) session(app).getWarnings().get(0)).getErrorKey());
	}

	/** B2: an empty quoted value keeps its column, and a quoted value may start with the delimiter. */
	@Test
	public void parseEmptyQuotedValue() throws Exception
	{
		// Input a,"",b,",x" gives four values: a, an empty string, b, and ",x" with its leading
		// delimiter kept. List.toString joins them with ", ", which gives "[a, , b, ,x]".
		assertEquals("[a, , b, ,x]", psdi.plust.app.plustvend.util.PlusTVendorImportUtil.getInstance().parse("a,\"\",b,\",x\"", ",").toString());
	}

	/** The user uploads a file in the import dialog's attachment dialog and presses OK. */
	private static void attach(AppInstance app, String fileName, String contents) throws Exception
	{
		// The upload is put on the app under doclinkfile, and the dialog's OK then reads it. The
		// contents are encoded as UTF-8 bytes.
		app.put("doclinkfile", new UploadFile(fileName, contents.getBytes("UTF-8")));
		event(app, "dialogok", "plustvendattach");
	}

	/** B2: each .csv file attached in the import dialog is imported into rows; one attachment at a time, and no other file type. */
	@Test
	public void attachAndImportFiles() throws Exception
	{
		AppInstance app = open();
		sql("update maxuser set defsite = 'TVS' where userid = 'MAXADMIN'");
		try
		{
			// Two passes on the same app, so the second shows the dialog and attachment work again
			// after an import.
			for (String qty : new String[] { "6", "7" })
			{
				event(app, "importData", null);
				MboRemote imp = app.getDataBean("plustimportreading").getMbo();
				imp.setValue("plusttemplatename", "TVT");
				imp.setValue("plustvendimport", true);
				app.openPage("plustvendattach");
				event(app, "addrow", "plustvendattach");
				// Only the first pass tries a .txt upload, which is refused with invalidFileType.
				if (qty.equals("6"))
				{
					try
					{
						attach(app, "tv.txt", "TVI100,6,2\n");
						fail("only a .csv file");
					}
					catch (MXException e)
					{
						assertEquals("invalidFileType", e.getErrorKey());
					}
				}
				// The upper-case .CSV extension is accepted, so the file-type check ignores case.
				attach(app, "tv" + qty + ".CSV", "TVI100," + qty + ",2\n");
				assertEquals("FILE IMPORT", app.getDataBean("importreading_attachments").getMbo().getString("description"));
				// Reopening the attach dialog and adding a second row is refused with
				// attachmentslimit.
				app.openPage("plustvendattach");
				try
				{
					event(app, "addrow", "plustvendattach");
					fail("one attachment");
				}
				catch (MXException e)
				{
					assertEquals("attachmentslimit", e.getErrorKey());
				}
				// The attach dialog is cancelled so that the next import event comes from
				// plustimportreading.
				event(app, "dialogcancel", "plustvendattach");
				event(app, "importData", "plustimportreading");
				assertEquals("PENDING", row("item = 'TVI100' and quantity = '" + qty + "'").getString("status"));
			}
		}
		finally
		{
			sql("update maxuser set defsite = null where userid = 'MAXADMIN'");
		}
	}

	/** B5: the organization dialog lists the user's organization; its OK recounts the organization's rows once they changed. */
	@Test
	public void organizationDialogRecounts() throws Exception
	{
		// TVO3 gets one PENDING and one RECORD CREATED row, and its own user so the app opens on
		// TVO3.
		sql("insert into organization (orgid, itemsetid) values ('TVO3', 'TVI')", "insert into site (siteid, orgid) values ('TVS3', 'TVO3')",
			"insert into maxuser (userid, personid, defsite) values ('TVUSER3', 'TVUSER3', 'TVS3')",
			"insert into plustvend (plustvendid, orgid, status, item, quantity, unitcost) values (7810401, 'TVO3', 'PENDING', 'TVI100', '1', '1')",
			"insert into plustvend (plustvendid, orgid, status, item, quantity, unitcost) values (7810402, 'TVO3', 'RECORD CREATED', 'TVI100', '1', '1')");
		AppInstance app = open("TVUSER3");
		// An event carrying a YES answer is sent straight to the session, which deletes the RECORD
		// CREATED row without the question. plustpending is still null afterwards, so this
		// deletion does not fill the counts.
		WebClientEvent yes = new WebClientEvent("deleteAdjudicated", null, null, session(app));
		yes.setMessageReturn(psdi.util.MXApplicationYesNoCancelException.YES);
		session(app).handleEvent(yes);
		MboRemote org = app.getAppBean().getMbo();
		assertTrue(org.isNull("plustpending"));
		app.openPage("plustvendorg");
		MboSetRemote orgs = app.getDataBean("plustvendorg").getMboSet();
		// Appending " and more" when more than one organization is listed makes a failing
		// assertion show why.
		assertEquals("TVO3", orgs.getMbo(0).getString("orgid") + (orgs.count() > 1 ? " and more" : ""));
		event(app, "dialogok", "plustvendorg");
		// After OK the three counts read 1, 0 and 0, which matches the one PENDING row left once
		// the RECORD CREATED row was deleted.
		assertEquals("1|0|0", org.getString("plustpending") + "|" + org.getString("plustcountofadj") + "|" + org.getString("plustcountofrec"));
	}

	/** B6: the meter import tab lists the organization's sites with the counts of their staged readings, the staged readings and the chosen site's. */
	@Test
	public void meterImportSitesAndReadings() throws Exception
	{
		// Site TVS4A gets one imported reading and one failed reading (not imported, with a
		// failuretype). TVS4B gets one reading that is neither imported nor failed.
		sql("insert into organization (orgid, itemsetid) values ('TVO4', 'TVI')", "insert into site (siteid, orgid) values ('TVS4A', 'TVO4')",
			"insert into site (siteid, orgid) values ('TVS4B', 'TVO4')", "insert into maxuser (userid, personid, defsite) values ('TVUSER4', 'TVUSER4', 'TVS4A')",
			"insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, imported) values (7810501, 'TVO4', 'TVS4A', 'TVA', 'TVM', 1)",
			"insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, imported, failuretype) values (7810502, 'TVO4', 'TVS4A', 'TVA', 'TVM', 0, 'ASSET')",
			"insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, imported) values (7810503, 'TVO4', 'TVS4B', 'TVA', 'TVM', 0)");
		AppInstance app = open("TVUSER4");
		MboSetRemote sites = app.getDataBean("mtrimpsite_table").getMboSet();
		String counts = "";
		for (int i = 0; sites.getMbo(i) != null; i++)
		{
			MboRemote s = sites.getMbo(i);
			// Each site is printed as total/succeeded/failed. TVS4A gives 2/1/1 and TVS4B gives
			// 1/0/0, so a reading that is not imported and has no failuretype counts in neither
			// column. The trailing space comes from the loop.
			counts += s.getString("siteid") + ":" + s.getInt("plustmtrtotalimp") + "/" + s.getInt("plustmtrtotalsuc") + "/" + s.getInt("plustmtrtotalfail") + " ";
		}
		assertEquals("TVS4A:2/1/1 TVS4B:1/0/0 ", counts);
		// The staged readings table holds all three of the organization's readings. The readings
		// table holds the two of TVS4A, the user's default site.
		assertEquals(3, app.getDataBean("importreadings_table").count());
		assertEquals(2, app.getDataBean("readings_table").count());
	}

	/** B3: a reconcile stops at the first failing check. */
	@Test
	public void reconcileMarksFailedOrReconciled() throws Exception
	{
		// A quantity of -1 fails the reconcile with transfailtype QUANTITY.
		PlusTVendorRemote bad = line("TVI100", "-1", "2", null);
		bad.reconcile(PlusTVendorRemote.PO);
		assertEquals("FAILED", bad.getString("status"));
		assertEquals("QUANTITY", bad.getString("transfailtype"));
		PlusTVendorRemote good = line("TVI100", "3", "10", "TVSTORE");
		// A stale failure type is set first, so the assertion below shows that a successful
		// reconcile clears it.
		good.setValue("transfailtype", "X", MboConstants.NOACCESSCHECK);
		good.reconcile(PlusTVendorRemote.PO);
		assertEquals("RECONCILED", good.getString("status"));
		assertTrue(good.getBoolean("reconciled"));
		assertTrue(good.isNull("transfailtype"));
		assertEquals("TVS", good.getString("siteid"));
		assertEquals("PO", good.getString("type"));
	}

	/** B4: the create-PO dialog reconciles the selected rows and makes a PO of each reconciled one. */
	@Test
	public void createPurchaseOrder() throws Exception
	{
		PlusTVendorRemote v = line("TVI100", "3", "10", "TVSTORE");
		AppInstance app = open();
		// The organization's plustsiteid must be set before the create dialogs are opened, and
		// each create test sets it to TVS.
		app.getAppBean().getMbo().setValue("plustsiteid", "TVS");
		event(app, "createPO", null);
		psdi.webclient.system.beans.DataBean bean = app.getDataBean("plustcreatepo");
		select(bean, v).select();
		event(app, "reconcileVendorImport", "plustcreatepo");
		// The bean's copy is looked up again after the event and selected again before createPO,
		// rather than reusing the first reference.
		MboRemote mine = select(bean, v);
		assertEquals("RECONCILED", mine.getString("status"));
		mine.select();
		event(app, "createPO", "plustcreatepo");
		MboRemote saved = row("plustvendid = " + v.getUniqueIDValue());
		// transfaildesc is the assertion message, so a failed create shows its reason.
		assertEquals(saved.getString("transfaildesc"), "RECORD CREATED", saved.getString("status"));
		// ref holds the number of the created PO, which the queries below use to find its single
		// ITEM line for quantity 3.
		String ponum = saved.getString("ref");
		assertEquals("ITEM", value("select linetype from poline where ponum = '" + ponum + "' and itemnum = 'TVI100' and orderqty = 3"));
		assertEquals("1", value("select count(*) from poline where ponum = '" + ponum + "'"));
	}

	/** B4: when the one save of what the dialog made fails, every selected row that was given something goes back to FAILED. */
	@Test
	public void failedCreateMarksEverySelectedRow() throws Exception
	{
		// the database refuses a unit cost of 1000 or more
		sql("alter table invoiceline add constraint tvcost1 check (unitcost < 1000)", "alter table matusetrans add constraint tvcost2 check (unitcost < 1000)");
		try
		{
			// Each entry gives the event that opens the dialog, the dialog's bean, the event that
			// creates the records, and the row type.
			for (String[] dialog : new String[][] { { "createInvo", "plustcreateinvo", "createInvoice", "INVOICE" },
					{ "createInvTrans", "plustcreateinvtrans", "createInventoryTrans", "INVENTORY" } })
			{
				PlusTVendorRemote ok = line("TVI100", "2", "4", "TVSTORE");
				// A unit cost of 4000 breaks the check added above only when the created records
				// are saved.
				PlusTVendorRemote bad = line("TVI100", "2", "4000", "TVSTORE");
				String ids = ok.getUniqueIDValue() + ", " + bad.getUniqueIDValue();
				// Both rows are made RECONCILED directly in the database, with the type, site and
				// vendor the create needs, so no reconcile runs.
				sql("update plustvend set status = 'RECONCILED', type = '" + dialog[3] + "', siteid = 'TVS', company = 'TVV' where plustvendid in (" + ids + ")");
				AppInstance app = open();
				app.getAppBean().getMbo().setValue("plustsiteid", "TVS");
				event(app, dialog[0], null);
				psdi.webclient.system.beans.DataBean bean = app.getDataBean(dialog[1]);
				select(bean, ok).select();
				select(bean, bad).select();
				event(app, dialog[2], dialog[1]);
				// Both rows end FAILED INVCREAT, including the one costing 4. The single save
				// fails as a whole, so every selected row is marked.
				assertEquals(dialog[3], "FAILED INVCREAT,FAILED INVCREAT", value("select listagg(status || ' ' || transfailtype, ',') from plustvend where plustvendid in (" + ids + ")"));
			}
		}
		finally
		{
			// The constraints are dropped in finally so later invoices and transactions with any
			// cost can be saved.
			sql("alter table invoiceline drop constraint tvcost1", "alter table matusetrans drop constraint tvcost2");
		}
	}

	/** B5: the orphan dialog lists the organization's rows whose site is gone, beside rows of a valid site. */
	@Test
	public void editOrphanRows() throws Exception
	{
		// Row 7810602 names site TVGONE, which has no site row. Row 7810601 names a real site.
		sql("insert into organization (orgid, itemsetid) values ('TVO5', 'TVI')", "insert into site (siteid, orgid) values ('TVS5', 'TVO5')",
			"insert into maxuser (userid, personid, defsite) values ('TVUSER5', 'TVUSER5', 'TVS5')",
			"insert into plustvend (plustvendid, orgid, siteid, status, item, quantity, unitcost) values (7810601, 'TVO5', 'TVS5', 'PENDING', 'TVI100', '1', '1')",
			"insert into plustvend (plustvendid, orgid, siteid, status, item, quantity, unitcost) values (7810602, 'TVO5', 'TVGONE', 'PENDING', 'TVI100', '1', '1')");
		AppInstance app = open("TVUSER5");
		event(app, "editVendorOrphan", null);
		MboSetRemote rows = app.getDataBean("plusteditvendorphan").getMboSet();
		// reset re-runs the dialog set's query before it is read, and only the orphan row 7810602
		// is expected.
		rows.reset();
		assertEquals("7810602", rows.getMbo(0).getString("plustvendid") + (rows.count() > 1 ? " and more" : ""));
	}

	/** B2: a quoted value keeps the delimiters in it, and a value ending in a quote is kept as is. */
	@Test
	public void parseQuotedValues() throws Exception
	{
		String line = "\"a,,b\",5\",c";
		// The first value keeps both commas inside its quotes. 5" does not start with a quote, so
		// its closing quote is kept. The app utility and the web bean utility must give the same
		// list.
		assertEquals("[a,,b, 5\", c]", psdi.plust.app.plustvend.util.PlusTVendorImportUtil.getInstance().parse(line, ",").toString());
		assertEquals("[a,,b, 5\", c]", psdi.plust.webclient.beans.plustvend.util.PlusTVendorImportUtil.getInstance().parse(line, ",").toString());
	}

	/** The PLUSTVEND app of the second organization's user. */
	static AppInstance openOrg2() throws Exception
	{
		return open("TVUSER2");
	}

	static void org2() throws Exception
	{
		// The existence check makes org2 insert its data only once, so both tests that call it
		// share TVO2.
		if (value("select orgid from organization where orgid = 'TVO2'") != null)
			return;
		sql("insert into organization (orgid, itemsetid) values ('TVO2', 'TVI')", "insert into site (siteid, orgid) values ('TVS2', 'TVO2')",
			"insert into maxuser (userid, personid, defsite) values ('TVUSER2', 'TVUSER2', 'TVS2')");
		// Eight rows: two PENDING, one FAILED, four RECORD CREATED and one RECONCILED, with ids
		// 781020 to 781027.
		String[] statuses = { "PENDING", "PENDING", "FAILED", "RECORD CREATED", "RECORD CREATED", "RECORD CREATED", "RECORD CREATED", "RECONCILED" };
		for (int i = 0; i < statuses.length; i++)
			sql("insert into plustvend (plustvendid, orgid, status, item, quantity, unitcost) values (78102" + i + ", 'TVO2', '" + statuses[i]
				+ "', 'TVI100', '1', '1')");
	}

	/** B5: editing imported rows recounts the organization's rows; created rows can be deleted at once. */
	@Test
	public void editRowsAndOrganizationCounts() throws Exception
	{
		org2();
		AppInstance app = openOrg2();
		MboRemote org = app.getAppBean().getMbo();
		assertEquals("TVO2", org.getString("orgid"));
		event(app, "editVendor", null);
		MboSetRemote rows = app.getDataBean("plusteditvendor").getMboSet();
		// Four of the eight rows are listed, the same number as the rows not RECORD CREATED.
		assertEquals(4, rows.count());
		for (int i = 0; i < 4; i++)
		{
			MboRemote r = rows.getMbo(i);
			boolean reconciled = r.getString("status").equals("RECONCILED");
			// A RECONCILED row has a read-only item and an editable status. Every other listed row
			// has the reverse.
			assertEquals(reconciled, r.getMboValueData("item").isReadOnly());
			assertEquals(!reconciled, r.getMboValueData("status").isReadOnly());
			if (reconciled)
			{
				try
				{
					r.setValue("status", "RECORD CREATED");
					fail("only the import creates records");
				}
				catch (MXException e)
				{
					// The status RECORD CREATED cannot be set by hand and is refused with
					// invalidStatus.
					assertEquals("invalidStatus", e.getErrorKey());
				}
			}
			else
				r.setValue("quantity", "2");
		}
		event(app, "dialogok", "plusteditvendor");
		// The counts match the data: 3 edited rows (two PENDING, one FAILED), 4 RECORD CREATED and
		// 1 RECONCILED.
		assertEquals(3, org.getInt("plustpending"));
		assertEquals(4, org.getInt("plustcountofadj"));
		assertEquals(1, org.getInt("plustcountofrec"));
		assertEquals("3", value("select count(*) from plustvend where orgid = 'TVO2' and quantity = '2'"));
		// the edit dialog kept its filter on the organization's rows: the deletion is done in the app opened again
		app = openOrg2();
		SessionContext sc = session(app);
		try
		{
			// Without an answer the event raises the deleteAdjudicated question.
			event(app, "deleteAdjudicated", null);
			fail("the user is asked first");
		}
		catch (MXException e)
		{
			assertEquals("deleteAdjudicated", e.getErrorKey());
		}
		WebClientEvent yes = new WebClientEvent("deleteAdjudicated", null, null, sc);
		yes.setMessageReturn(psdi.util.MXApplicationYesNoCancelException.YES);
		sc.handleEvent(yes);
		assertEquals("0", value("select count(*) from plustvend where orgid = 'TVO2' and status = 'RECORD CREATED'"));
		// Only the four RECORD CREATED rows are deleted, so four of the eight remain.
		assertEquals("4", value("select count(*) from plustvend where orgid = 'TVO2'"));
	}

	/** B6: the organization's imported meter readings are deleted once the user agrees; the pending one is imported from the dialog. */
	@Test
	public void deleteImportedMeterReadings() throws Exception
	{
		org2();
		// One reading already imported (7810301) and one not yet imported (7810302).
		sql("insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, imported) values (7810301, 'TVO2', 'TVS2', 'TVA', 'TVM', 1)",
			"insert into plustmtrimp (plustmtrimpid, orgid, siteid, assetnum, metername, imported) values (7810302, 'TVO2', 'TVS2', 'TVA', 'TVM', 0)");
		AppInstance app = openOrg2();
		((PageInstance) app.getPageStack().firstElement()).put("currentapptabtype", "meter");
		event(app, "editMeterReadings", null);
		assertEquals(1, app.getDataBean("plusteditmtrimp").getMboSet().count());
		event(app, "dialogok", "plusteditmtrimp");
		SessionContext sc = session(app);
		try
		{
			event(app, "DELMTRIMP", null);
			fail("the user is asked first");
		}
		catch (MXException e)
		{
			assertEquals("impReadDelConfirm", e.getErrorKey());
		}
		// An OK answer is posted for the session's user, so the repeated event deletes instead of
		// asking.
		psdi.util.MXApplicationYesNoCancelException.postUserInput("PlusTAssetAppBean.DELIMTRIMP()", psdi.util.MXApplicationYesNoCancelException.OK, sc.getUserInfo());
		event(app, "DELMTRIMP", null);
		// Only the imported reading is deleted, and the pending one stays for the import below.
		assertEquals("0", value("select count(*) from plustmtrimp where plustmtrimpid = 7810301"));
		assertEquals("1", value("select count(*) from plustmtrimp where plustmtrimpid = 7810302"));
		app.openPage("plustmtrimp");
		event(app, "importReadings", "plustmtrimp");
		MboRemote totals = app.getDataBean("plustmtrimp").getMbo();
		// After importing from the dialog, totalimp and totalerror both read 1.
		assertEquals("1|1", totals.getString("totalimp") + "|" + totals.getString("totalerror"));
	}

	/** B3/B4 rules: each operation reconciles with its own checks; a reconciled row becomes an invoice. */
	@Test
	public void invoiceAndInventoryReconcile() throws Exception
	{
		PlusTVendorRemote noVendor = line("TVI100", "2", "4", null);
		// An invoice reconcile without a vendor fails with REQFIELD.
		noVendor.reconcile(PlusTVendorRemote.INVOICE);
		assertEquals("FAILED", noVendor.getString("status"));
		assertEquals("REQFIELD", noVendor.getString("transfailtype"));
		PlusTVendorRemote noPeriod = line("TVI100", "2", "4", "TVSTORE");
		// An inventory transaction reconcile of a row with a storeroom fails with FINANERROR.
		noPeriod.reconcile(PlusTVendorRemote.INVENTORY_TRANS);
		assertEquals("FINANERROR", noPeriod.getString("transfailtype"));

		PlusTVendorRemote v = line("TVI100", "2", "4", null);
		v.setValue("company", "TVV", MboConstants.NOACCESSCHECK);
		// The vendor is set after line() saved the row, so the set is saved again before the
		// dialog reads it.
		v.getThisMboSet().save();
		AppInstance app = open();
		app.getAppBean().getMbo().setValue("plustsiteid", "TVS");
		event(app, "createInvo", null);
		psdi.webclient.system.beans.DataBean bean = app.getDataBean("plustcreateinvo");
		select(bean, v).select();
		event(app, "reconcileVendorImport", "plustcreateinvo");
		MboRemote mine = select(bean, v);
		assertEquals("RECONCILED", mine.getString("status"));
		assertEquals("INVOICE", mine.getString("type"));
		mine.select();
		event(app, "createInvoice", "plustcreateinvo");
		MboRemote saved = row("plustvendid = " + v.getUniqueIDValue());
		assertEquals(saved.getString("transfaildesc"), "RECORD CREATED", saved.getString("status"));
		String invoicenum = saved.getString("ref");
		assertEquals("TVV", value("select vendor from invoice where invoicenum = '" + invoicenum + "'"));
		// The invoice line's description is the item number followed by the item's description.
		assertEquals("TVI100Pump seal", value("select description from invoiceline where invoicenum = '" + invoicenum + "'"));
	}
}
