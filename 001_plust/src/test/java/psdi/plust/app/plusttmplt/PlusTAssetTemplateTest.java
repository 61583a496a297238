/*
 * Exercises asset templates in the PLUSTTMPLT app through events sent with the Fixture helpers, as
 * user TTUSER of organization TTO. The BeforeClass method inserts the shared data: two sites, a
 * WAPPR warranty contract, two meters in group TTG, a class with three attributes, items of two
 * item sets including one rotating item, a qualification, a master PM and a storeroom. newTemplate
 * enters an unsaved template in the app, and activeTemplate saves and activates one built on it.
 * selectExistingAssets drives the dialogs that apply a template to existing assets, and later
 * tests chain these helpers.
 */
package psdi.plust.app.plusttmplt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

/** Asset templates (tmplvend.md A1-A7) in the PLUSTTMPLT app of the server stand-in. Keys start with TT. */
public class PlusTAssetTemplateTest extends Fixture
{
	/**
	 * The organization's user, read once after the BeforeClass inserts and shared by open and the
	 * set queries of every test.
	 */
	private static UserInfo user;

	@BeforeClass
	public static void data() throws Exception
	{
		sql("insert into organization (orgid, itemsetid) values ('TTO', 'TTI')",
			"insert into site (siteid, orgid) values ('TTS', 'TTO')",
			"insert into site (siteid, orgid) values ('TTS2', 'TTO')",
			"insert into maxuser (userid, personid, defsite) values ('TTUSER', 'TTUSER', 'TTS')",
			"insert into contract (contractid, contractnum, orgid, contracttype, status) values (7820001, 'TTW1', 'TTO', 'WARRANTY', 'WAPPR')",
			"insert into meter (meterid, metername, metertype, measureunitid) values (7820001, 'TTM1', 'GAUGE', 'KM')",
			"insert into meter (meterid, metername, metertype, measureunitid) values (7820002, 'TTM2', 'GAUGE', 'L')",
			"insert into metergroup (metergroupid, groupname) values (7820001, 'TTG')",
			"insert into meteringroup (meteringroupid, groupname, metername) values (7820001, 'TTG', 'TTM1')",
			"insert into meteringroup (meteringroupid, groupname, metername) values (7820002, 'TTG', 'TTM2')",
			"insert into classstructure (classstructureuid, classstructureid, orgid) values (7820001, 'TTC', 'TTO')",
			"insert into assetattribute (assetattributeid, assetattrid, datatype, orgid) values (7820001, 'TTLEN', 'NUMERIC', 'TTO')",
			"insert into assetattribute (assetattributeid, assetattrid, datatype, orgid) values (7820002, 'TTCOL', 'ALN', 'TTO')",
			"insert into assetattribute (assetattributeid, assetattrid, datatype, orgid) values (7820003, 'TTWID', 'NUMERIC', 'TTO')",
			"insert into numericdomain (numericdomainid, domainid, value) values (7820001, 'TTNUM', 5)",
			"insert into item (itemid, itemnum, itemsetid, description, rotating) values (7820001, 'TTP1', 'TTI', 'Filter', 0)",
			"insert into item (itemid, itemnum, itemsetid, description, rotating) values (7820002, 'TTP2', 'TTI', 'Belt', 0)",
			"insert into item (itemid, itemnum, itemsetid, description, rotating) values (7820003, 'TTR1', 'TTI', 'Pump', 1)",
			"insert into item (itemid, itemnum, itemsetid, description, rotating) values (7820004, 'TTP3', 'OTHER', 'Hose', 0)",
			"insert into qualification (qualificationuid, qualificationid, orgid, status) values (7820001, 'TTQ1', 'TTO', 'ACTIVE')",
			"insert into masterpm (masterpmid, masterpmnum, orgid) values (7820001, 'TTPM1', 'TTO')",
			"insert into masterpmmeter (masterpmmeterid, masterpmnum, metername, orgid) values (7820001, 'TTPM1', 'TTM1', 'TTO')",
			"insert into locations (locationsid, location, siteid, orgid, type) values (7820001, 'TTSTORE', 'TTS', 'TTO', 'STOREROOM')");
		// One classspec per attribute of class TTC: i=2 gives id 7820002, attribute TTCOL,
		// sequence 2 and section S2.
		for (int i = 1; i <= 3; i++)
			sql("insert into classspec (classspecid, classstructureid, assetattrid, assetsequence, section) values (782000" + i + ", 'TTC', '"
				+ new String[] { "TTLEN", "TTCOL", "TTWID" }[i - 1] + "', " + i + ", 'S" + i + "')");
		// Looked up after the maxuser row exists, so the user's default site is TTS of
		// organization TTO.
		user = MXServer.getMXServer().getUserInfo("TTUSER");
	}

	static AppInstance open() throws Exception
	{
		return open(user, "PLUSTTMPLT");
	}

	/** A new template entered in the app. */
	static PlusTAssetTemplateRemote newTemplate(AppInstance app, String id) throws Exception
	{
		// INSERT adds a new record to the app bean, which becomes the current template; the id and
		// description are set, but nothing is saved.
		event(app, "INSERT", null, null);
		PlusTAssetTemplateRemote t = (PlusTAssetTemplateRemote) app.getAppBean().getMbo();
		t.setValue("templateid", id);
		t.setValue("description", "Template " + id);
		return t;
	}

	/** A1: a template is created DRAFT, saved only when its children are valid, activated, duplicated and deleted. */
	@Test
	public void maintainTemplate() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote t = newTemplate(app, "TT1");
		assertEquals("DRAFT", t.getString("status"));
		assertEquals("TTO", t.getString("orgid"));
		// Group TTG holds TTM1 and TTM2, which the save turns into two template meter rows.
		t.setValue("groupname", "TTG");
		MboRemote w = t.getMboSet("PLUSTTPWARRANTY").add();
		w.setValue("contractnum", "TTW1");
		try
		{
			// TTW1 is WAPPR, so the warranty child is invalid and the whole save is refused.
			event(app, "SAVE", null, null);
			fail("the warranty contract is not approved");
		}
		catch (MXException e)
		{
			assertEquals("SomeChildrenNotValid", e.getErrorKey());
		}
		// Removing the bad warranty lets the next save succeed.
		w.delete();
		t.getMboSet("PLUSTTPQUAL").add().setValue("qualificationid", "TTQ1");
		event(app, "SAVE", null, null);
		assertEquals("DRAFT", value("select status from plusttemplate where templateid = 'TT1'"));
		// the template shows its one qualification
		assertEquals("TTQ1", set(user, "PLUSTTEMPLATE", "templateid = 'TT1'").getMbo(0).getString("plustqual"));
		assertEquals("2", value("select count(*) from plusttpmeter where templateid = 'TT1'"));

		// The status dialog changes the stored status on dialogok, with no separate save.
		app.openPage("status");
		app.getDataBean("status").getMbo().setValue("status", "ACTIVE");
		event(app, "dialogok", "status", null);
		assertEquals("ACTIVE", value("select status from plusttemplate where templateid = 'TT1'"));

		// DUPLICATE copies the current template into a new DRAFT record with an empty, required
		// id; its two meters come with it once it is saved.
		event(app, "DUPLICATE", null, null);
		PlusTAssetTemplateRemote copy = (PlusTAssetTemplateRemote) app.getAppBean().getMbo();
		assertEquals("DRAFT", copy.getString("status"));
		assertTrue(copy.isNull("templateid"));
		assertTrue(copy.getMboValueData("templateid").isRequired());
		assertTrue(copy.isDuplicate());
		copy.setValue("templateid", "TT1COPY");
		event(app, "SAVE", null, null);
		assertEquals("2", value("select count(*) from plusttpmeter where templateid = 'TT1COPY'"));

		// Deleting the copy and saving removes its meter rows too.
		copy.delete();
		event(app, "SAVE", null, null);
		assertEquals("0", value("select count(*) from plusttemplate where templateid = 'TT1COPY'"));
		assertEquals("0", value("select count(*) from plusttpmeter where templateid = 'TT1COPY'"));
	}

	/** A2: a classification gives the template one specification per attribute of the class. */
	@Test
	public void classificationGivesSpecifications() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote t = newTemplate(app, "TT2");
		// Class TTC has three classspec rows, so three specification rows appear before any save.
		t.setValue("classstructureid", "TTC");
		MboSetRemote specs = t.getMboSet("PLUSTTPSPEC");
		assertEquals(3, specs.count());
		for (int i = 0; i < 3; i++)
		{
			MboRemote spec = specs.getMbo(i);
			assertEquals("TT2", spec.getString("templateid"));
			assertEquals("TTC", spec.getString("classstructureid"));
			// TTLEN and TTWID are NUMERIC and TTCOL is ALN; each spec leaves only the value column
			// that matches its attribute's type editable.
			boolean numeric = !spec.getString("assetattrid").equals("TTCOL");
			assertEquals(numeric, spec.getMboValueData("alnvalue").isReadOnly());
			assertEquals(!numeric, spec.getMboValueData("numvalue").isReadOnly());
			if (!numeric)
			{
				try
				{
					// NOACCESSCHECK passes over the read-only flag, so the type check itself
					// refuses the number.
					spec.setValue("numvalue", 5, MboConstants.NOACCESSCHECK);
					fail("a number for a text attribute");
				}
				catch (MXException e)
				{
					assertEquals("incorrectlySetNumValue", e.getErrorKey());
				}
			}
		}
		event(app, "SAVE", null, null);
		// Sections S1 to S3 are copied from the classspec rows.
		assertEquals("S1,S2,S3", value("select listagg(section, ',') within group (order by section) from plusttpspec where templateid = 'TT2'"));
		// Clearing the class removes its specifications when the template is saved.
		t.setValueNull("classstructureid");
		event(app, "SAVE", null, null);
		assertEquals("0", value("select count(*) from plusttpspec where templateid = 'TT2'"));
	}

	/** A3: the meters of a meter group join the template's meters; its first meter stays. */
	@Test
	public void meterGroupAddsMissingMeters() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote t = newTemplate(app, "TT3");
		MboRemote m1 = t.getMboSet("PLUSTTMPLTMETER").add();
		m1.setValue("metername", "TTM1");
		// The unit of measure is copied from meter TTM1.
		assertEquals("KM", m1.getString("measureunitid"));
		MboRemote again = t.getMboSet("PLUSTTMPLTMETER").add();
		try
		{
			again.setValue("metername", "TTM1");
			fail("the meter is on the template already");
		}
		catch (MXException e)
		{
			assertEquals("alreadyOn", e.getErrorKey());
		}
		// The refused row is removed before saving.
		again.delete();
		// The group adds only TTM2, since TTM1 is already on the template, giving two rows, not
		// three.
		t.setValue("groupname", "TTG");
		event(app, "SAVE", null, null);
		assertEquals("TTM1,TTM2", value("select listagg(metername, ',') within group (order by metername) from plusttpmeter where templateid = 'TT3'"));
		// Reloaded from the database: once a saved template has a group, groupname is read-only.
		MboSetRemote saved = MXServer.getMXServer().getMboSet("PLUSTTEMPLATE", user);
		saved.setWhere("templateid = 'TT3'");
		t = (PlusTAssetTemplateRemote) saved.getMbo(0);
		assertTrue(t.getMboValueData("groupname").isReadOnly());
		MboRemote first = t.getMboSet("PLUSTTPMETERWITHMETERNAME").getMbo(0);
		MboSetRemote meters = t.getMboSet("PLUSTTMPLTMETER");
		// reset reloads the meters; the loop then deletes every row except the one
		// PLUSTTPMETERWITHMETERNAME gives first, whose delete is refused.
		meters.reset();
		for (int i = 0; meters.getMbo(i) != null; i++)
			if (meters.getMbo(i).getUniqueIDValue() == first.getUniqueIDValue())
			{
				try
				{
					meters.getMbo(i).delete();
					fail("the first meter stays");
				}
				catch (MXException e)
				{
					assertEquals("CannotDeleteMeter", e.getErrorKey());
				}
			}
			else
				meters.getMbo(i).delete();
		// The save leaves only that first meter.
		saved.save();
		assertEquals("1", value("select count(*) from plusttpmeter where templateid = 'TT3'"));
	}

	/** A4: the set-depreciation dialog previews the schedule, straight line or double declining. */
	@Test
	public void depreciationSchedulePreview() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote t = newTemplate(app, "TT4");
		event(app, "SAVE", null, null);
		event(app, "SETDEP", null, null);
		app.openPage("SETDEP");
		t.setValue("plustdepmethod", "SL");
		t.setValue("plustdepperiodtype", "DATE");
		assertTrue(t.getMboValueData("plustdepstdate").isRequired());
		assertTrue(t.getMboValueData("plustdepmeter").isReadOnly());
		t.setValue("plustdepcost", 1000);
		t.setValue("plustdepsalvageamt", 100);
		t.setValue("plustdepexplifeuom", "YEAR");
		try
		{
			t.setValue("plustdepperiodsdate", 0);
			fail("periods must be positive");
		}
		catch (MXException e)
		{
			assertEquals("periodInvalid", e.getErrorKey());
		}
		// Four yearly periods from a start date; the preview has a starting row plus one row per
		// period, five in all.
		t.setValue("plustdepperiodsdate", 4);
		java.util.Calendar start = java.util.Calendar.getInstance();
		// clear zeroes every field first, so only the date that is set remains, at midnight.
		start.clear();
		start.set(2020, 0, 31);
		t.setValue("plustdepstdate", start.getTime());
		event(app, "PREVIEWSCHED", "setdep", null);
		MboSetRemote rows = t.getMboSet("PLUSTDEPPREVIEW");
		assertEquals(5, rows.count());
		// Straight line: (1000 cost - 100 salvage) / 4 periods = 225 per period after a zero
		// starting row, so the value falls 1000, 775, 550, 325, 100.
		double[] sl = { 0, 225, 225, 225, 225 };
		for (int i = 0; i < 5; i++)
		{
			assertEquals(sl[i], rows.getMbo(i).getDouble("plustdepdepramount"), 0.001);
			assertEquals(1000 - 225 * i, rows.getMbo(i).getDouble("plustdepdeprvalue"), 0.001);
		}
		java.util.Calendar last = java.util.Calendar.getInstance();
		last.setTime(rows.getMbo(4).getDate("plustdepdate"));
		// Four yearly steps put the last row four years after the start.
		assertEquals(2024, last.get(java.util.Calendar.YEAR));
		t.setValue("plustdepmethod", "DDB");
		event(app, "PREVIEWSCHED", "setdep", null);
		// Double declining at twice the straight-line rate, 2/4 = 50% of book value: 500, 250,
		// 125, then only 25, since half of 125 would take the value below the 100 salvage.
		double[] ddb = { 0, 500, 250, 125, 25 };
		for (int i = 0; i < 5; i++)
			assertEquals(ddb[i], rows.getMbo(i).getDouble("plustdepdepramount"), 0.001);
		assertEquals(100, rows.getMbo(4).getDouble("plustdepdeprvalue"), 0.001);
		// Switching to METER clears the start date, sets the start reading to 0 and makes the
		// meter required; cancelling the dialog drops that requirement again.
		t.setValue("plustdepperiodtype", "METER");
		assertTrue(t.isNull("plustdepstdate"));
		assertEquals(0, t.getInt("plustdepstread"));
		assertTrue(t.getMboValueData("plustdepmeter").isRequired());
		event(app, "dialogcancel", "setdep", null);
		assertFalse(t.getMboValueData("plustdepmeter").isRequired());
	}

	/** An ACTIVE template with meter TTM1, applied at site TTS. */
	static PlusTAssetTemplateRemote activeTemplate(AppInstance app, String id) throws Exception
	{
		PlusTAssetTemplateRemote t = newTemplate(app, id);
		t.getMboSet("PLUSTTMPLTMETER").add().setValue("metername", "TTM1");
		t.setValue("assetdescription", "Bus");
		event(app, "SAVE", null, null);
		((psdi.mbo.StatefulMboRemote) t).changeStatus("ACTIVE", null, null);
		event(app, "SAVE", null, null);
		// The site is set after the last save and left unsaved; the new-assets dialog shows it as
		// its default site.
		t.setValue("siteid", "TTS");
		return t;
	}

	/** A5: new assets numbered from a prefix and a start number, each with the template's meters. */
	@Test
	public void generateNewAssets() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote draft = newTemplate(app, "TT5D");
		event(app, "SAVE", null, null);
		try
		{
			// A saved DRAFT template cannot be applied.
			event(app, "APPLYNEW", null, null);
			fail("only an active template applies");
		}
		catch (MXException e)
		{
			assertEquals("TemplateNotActive", e.getErrorKey());
		}
		// a master PM whose meter TTM1 the template has: each new asset gets its PM, with the storeroom
		activeTemplate(app, "TT5").getMboSet("PLUSTTPMASTERPM").add().setValue("masterpmnum", "TTPM1");
		// The save stores the master PM row TTPM1, whose meter TTM1 the active template carries.
		event(app, "SAVE", null, null);
		// BUS009 already exists at TTS, so the numbering must step over it.
		sql("insert into asset (assetuid, assetnum, siteid, orgid, status) values (7820001, 'BUS009', 'TTS', 'TTO', 'OPERATING')");
		event(app, "APPLYNEW", null, null);
		event(app, "NEXTDIALOG", null, "applynew");
		MboRemote data = app.getDataBean("applynew").getMbo();
		assertEquals("TTS", data.getString("siteid"));
		// The dialog row takes its site from the template and gives new assets the status NOT
		// READY.
		assertEquals("NOT READY", data.getString("status"));
		data.setValue("prefix", "BUS");
		data.setValue("startnum", "007");
		data.setValue("quantity", 3);
		data.setValue("pmstoreroom", "TTSTORE");
		event(app, "GENERATEASSETSPREVIEW", "applynew", null);
		MboSetRemote previews = data.getMboSet("PLUSTPREGENASSET");
		// From prefix BUS and start 007 the preview counts up keeping three digits: BUS007,
		// BUS008, then BUS010 because BUS009 is taken.
		assertEquals("BUS007", previews.getMbo(0).getString("assetnum"));
		assertEquals("BUS008", previews.getMbo(1).getString("assetnum"));
		assertEquals("BUS010", previews.getMbo(2).getString("assetnum"));
		// Deleting a preview row drops that asset from the run, so only BUS007 and BUS008 are
		// created.
		previews.getMbo(2).delete();
		event(app, "dialogok", "applynew", null);
		assertEquals("TemplateApplied", ((MXException) session(app).getWarnings().get(0)).getErrorKey());
		for (String num : new String[] { "BUS007", "BUS008" })
		{
			assertEquals("Bus", value("select description from asset where assetnum = '" + num + "' and siteid = 'TTS'"));
			assertEquals("TTM1", value("select metername from assetmeter where assetnum = '" + num + "' and siteid = 'TTS'"));
		}
		assertEquals("0", value("select count(*) from asset where assetnum = 'BUS010'"));
		assertEquals("TTSTORE", value("select storeloc from pm where assetnum = 'BUS007' and masterpm = 'TTPM1'"));
		// A new run that goes to dialogok without generating a preview has nothing to create.
		event(app, "APPLYNEW", null, null);
		event(app, "NEXTDIALOG", null, "applynew");
		try
		{
			event(app, "dialogok", "applynew", null);
			fail("nothing to generate");
		}
		catch (MXException e)
		{
			assertEquals("NoPreviewGenerated", e.getErrorKey());
		}
	}

	/** The apply-to-existing-assets dialogs: the assets whose numbers match are picked. */
	static void selectExistingAssets(AppInstance app, String assetnums) throws Exception
	{
		event(app, "APPLYEXIST", null, null);
		event(app, "NEXTDIALOG", null, "applyexist");
		app.openPage("plustselectassets");
		MboSetRemote assets = app.getDataBean("plustselectassets").getMboSet();
		// String.matches needs the whole number to match, so TTE[12] selects TTE1 and TTE2 only.
		for (int i = 0; assets.getMbo(i) != null; i++)
			if (assets.getMbo(i).getString("assetnum").matches(assetnums))
				assets.getMbo(i).select();
		// Confirming the selection fills the preview table of the apply-to-existing dialog.
		event(app, "dialogok", "plustselectassets", null);
	}

	/** A6: a template applied to an existing asset adds only what the asset lacks. */
	@Test
	public void applyToExistingAsset() throws Exception
	{
		// TTA1 already has an active TTM1 meter.
		sql("insert into asset (assetuid, assetnum, siteid, orgid, status) values (7820002, 'TTA1', 'TTS', 'TTO', 'OPERATING')",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, active) values (7820001, 'TTA1', 'TTS', 'TTO', 'TTM1', 1)");
		AppInstance app = open();
		PlusTAssetTemplateRemote t = activeTemplate(app, "TT6");
		t.getMboSet("PLUSTTMPLTMETER").add().setValue("metername", "TTM2");
		t.setValue("plustmodel", "TTX");
		event(app, "SAVE", null, null);
		t.setValue("siteid", "TTS");
		selectExistingAssets(app, "TTA1");
		MboSetRemote previews = app.getDataBean("plustapplytoexitingassets_table").getMboSet();
		assertEquals("TTA1", previews.getMbo(0).getString("existingassetnum"));
		event(app, "dialogok", "plustapplytoexitingassets", null);
		// Only TTM2 was added, so TTA1 ends with one row per meter and no second TTM1.
		assertEquals("TTM1,TTM2", value("select listagg(metername, ',') within group (order by metername) from assetmeter where assetnum = 'TTA1' and siteid = 'TTS'"));
		assertEquals("TTX", value("select plustmodel from asset where assetnum = 'TTA1'"));
	}

	/** A5/A6 with a classification and a spare part: new and existing assets get the template's specifications and spare part. */
	@Test
	public void generateSpecificationsAndSpareParts() throws Exception
	{
		sql("insert into classstructure (classstructureuid, classstructureid, orgid) values (7820002, 'TTC2', 'TTO')",
			"insert into classspec (classspecid, classstructureid, assetattrid, assetsequence, section) values (7820004, 'TTC2', 'TTLEN', 1, 'S1')",
			"insert into classspec (classspecid, classstructureid, assetattrid, assetsequence, section) values (7820005, 'TTC2', 'TTCOL', 2, 'S2')",
			"insert into asset (assetuid, assetnum, siteid, orgid, status) values (7820003, 'TTE1', 'TTS', 'TTO', 'OPERATING')",
			"insert into asset (assetuid, assetnum, siteid, orgid, status) values (7820004, 'TTE2', 'TTS', 'TTO', 'OPERATING')");
		AppInstance app = open();
		PlusTAssetTemplateRemote t = activeTemplate(app, "TT10");
		// Class TTC2 has two attributes, TTLEN and TTCOL, so each asset should get exactly those
		// two specifications.
		t.setValue("classstructureid", "TTC2");
		t.getMboSet("PLUSTTPSPAREPART").add().setValue("itemnum", "TTP1");
		event(app, "SAVE", null, null);
		t.setValue("siteid", "TTS");
		event(app, "APPLYNEW", null, null);
		event(app, "NEXTDIALOG", null, "applynew");
		MboRemote data = app.getDataBean("applynew").getMbo();
		data.setValue("prefix", "TTN");
		// Start 1 has no leading zeros, giving TTN1, TTN2 and TTN3.
		data.setValue("startnum", "1");
		data.setValue("quantity", 3);
		event(app, "GENERATEASSETSPREVIEW", "applynew", null);
		event(app, "dialogok", "applynew", null);
		selectExistingAssets(app, "TTE[12]");
		event(app, "dialogok", "plustapplytoexitingassets", null);
		for (String num : new String[] { "TTN1", "TTN2", "TTN3", "TTE1", "TTE2" })
		{
			assertEquals(num, "TTCOL,TTLEN", value("select listagg(assetattrid, ',') within group (order by assetattrid) from assetspec where assetnum = '" + num + "' and siteid = 'TTS'"));
			assertEquals(num, "TTP1", value("select listagg(itemnum, ',') from sparepart where assetnum = '" + num + "' and siteid = 'TTS'"));
		}
	}

	/** A7: items picked in the spare parts dialog become the template's spare parts; a rotating item cannot be one, nor is it offered. */
	@Test
	public void pickSpareParts() throws Exception
	{
		AppInstance app = open();
		PlusTAssetTemplateRemote t = newTemplate(app, "TT7");
		// The dialog lists only items of the organization's item set TTI, so TTP3 in set OTHER
		// never appears.
		app.openPage("selectspareparts");
		MboSetRemote items = app.getDataBean("selectspareparts").getMboSet();
		for (int i = 0; items.getMbo(i) != null; i++)
		{
			assertEquals("TTI", items.getMbo(i).getString("itemsetid"));
			if (items.getMbo(i).getString("itemnum").matches("TTP[12]"))
				items.getMbo(i).select();
		}
		event(app, "dialogok", "selectspareparts", null);
		MboSetRemote parts = t.getMboSet("PLUSTTPSPAREPART");
		assertEquals(2, parts.count());
		MboRemote part = parts.getMbo(0);
		assertEquals("TT7", part.getString("templateid"));
		assertEquals("TTO", part.getString("orgid"));
		// Each picked item becomes a part with the template's id and organization and a quantity
		// of 1.
		assertEquals(1, part.getDouble("quantity"), 0.001);
		// the lookup offers the non-rotating items of the template's organization's item set
		MboSetRemote list = part.getList("itemnum");
		list.setOrderBy("itemnum");
		list.reset();
		// Of the four items, TTR1 is rotating and TTP3 is in another item set, which leaves TTP1
		// and TTP2.
		assertEquals(2, list.count());
		assertEquals("TTP1", list.getMbo(0).getString("itemnum"));
		assertEquals("TTP2", list.getMbo(1).getString("itemnum"));
		try
		{
			part.setValue("itemnum", "TTR1");
			fail("a rotating item is an asset, not a spare part");
		}
		catch (MXException e)
		{
			assertEquals("rotNotSpare", e.getErrorKey());
		}
		event(app, "SAVE", null, null);
		assertEquals("2", value("select count(*) from plusttpsparepart where templateid = 'TT7' and itemsetid = 'TTI'"));
	}

	/** Field rules of a template and of the new-assets dialog. */
	@Test
	public void templateFieldRules() throws Exception
	{
		UserInfo interactive = MXServer.getMXServer().getUserInfo("TTUSER");
		// In interactive mode the site change raises the warranty question as an exception that
		// waits for an answer.
		interactive.setInteractive(true);
		AppInstance app = open(interactive, "PLUSTTMPLT");
		PlusTAssetTemplateRemote t = newTemplate(app, "TT8");
		try
		{
			t.setValue("plustrepairlimit", 101);
			fail("a repair limit is a percentage");
		}
		catch (MXException e)
		{
			assertEquals("invalidRepairLimit", e.getErrorKey());
		}
		// a warranty contract not authorized at the site: the user is asked, and cancelling clears the site
		t.getMboSet("PLUSTTPWARRANTY").add().setValue("contractnum", "TTW1");
		try
		{
			t.setValue("siteid", "TTS2");
			fail("the user is asked about the warranties");
		}
		catch (MXException e)
		{
			assertEquals("SomeWarrantiesNotAuthorized", e.getErrorKey());
		}
		// Posting CANCEL for keepChoiceInteraction and repeating the same setValue answers the
		// question: the site is cleared instead of kept.
		psdi.util.MXApplicationYesNoCancelException.postUserInput("keepChoiceInteraction", psdi.util.MXApplicationYesNoCancelException.CANCEL, interactive);
		t.setValue("siteid", "TTS2");
		assertTrue(t.isNull("siteid"));
		// NULL is posted back in place of the CANCEL answer.
		psdi.util.MXApplicationYesNoCancelException.postUserInput("keepChoiceInteraction", psdi.util.MXApplicationYesNoCancelException.NULL, interactive);

		// A non-interactive app builds the active template used by the new-assets data row.
		PlusTAssetTemplateRemote active = activeTemplate(open(), "TT9");
		MboSetRemote dataSet = MXServer.getMXServer().getMboSet("PLUSTDASSETDATA", user);
		// The dialog's data set is made directly and owned by the template, without opening the
		// dialog.
		dataSet.setOwner(active);
		MboRemote data = dataSet.add();
		psdi.plust.app.plusttmplt.virtual.PlusTPreviewGenAssetSetRemote previews = (psdi.plust.app.plusttmplt.virtual.PlusTPreviewGenAssetSetRemote) data
			.getMboSet("PLUSTPREGENASSET");
		// Each triple is a field, a bad value and the expected error key; every setValue must be
		// refused.
		String[][] bad = { { "status", "DECOMMISSIONED", "invalidstatus" }, { "startnum", "7A", "invalidnumber" }, { "quantity", "0", "InvalidQuantity" } };
		for (String[] b : bad)
		{
			try
			{
				data.setValue(b[0], b[1]);
				fail(b[0]);
			}
			catch (MXException e)
			{
				assertEquals(b[2], e.getErrorKey());
			}
		}
		// The quantity of 0 was refused and no start number was given, so generation lacks both.
		try
		{
			((psdi.plust.app.plusttmplt.virtual.PlusTDefaultAssetDataRemote) data).generateAssetsPreview(previews);
			fail("a quantity and a start number are needed");
		}
		catch (MXException e)
		{
			assertEquals("QuantityAndStartNumRequired", e.getErrorKey());
		}
		// The generated number LONGPREFIX001 does not fit ASSET.ASSETNUM, so generation must fail.
		data.setValue("prefix", "LONGPREFIX");
		data.setValue("startnum", "001");
		data.setValue("quantity", 1);
		try
		{
			((psdi.plust.app.plusttmplt.virtual.PlusTDefaultAssetDataRemote) data).generateAssetsPreview(previews);
			fail("the number does not fit ASSET.ASSETNUM");
		}
		catch (MXException e)
		{
			assertEquals("AssetNumOverflow", e.getErrorKey());
		}
		// A failed generation leaves no preview rows behind.
		assertEquals(0, previews.count());
	}
}
