/*
 * Runs count books end to end in the PLUSTCOUNT application: the lines built on save, selection
 * criteria, physical counts against the balance at the count date, posted adjustments,
 * reconciling, status moves, summary fields, duplicate and delete, and minor fields. The
 * @BeforeClass method seeds storerooms of site OPS1 through store, plus material moves, and all
 * tests share these rows. Books are either entered in the app (newBook, saved, approvedBook, with
 * load to reopen them) or inserted as already saved through savedBook. The lines helper renders a
 * book's lines as sorted strings so they can be compared. A maxvars count setting added partway
 * through a test is deleted in a finally block, so books built later are not affected by it.
 */
package psdi.plust.app.plustcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.SessionContext;

import static psdi.plust.app.common.OpsFixture.*;

/** Count books (ops.md J1-J8), worked in the PLUSTCOUNT app of the server stand-in. */
public class PlusTCountBookTest
{
	@BeforeClass
	public static void data() throws Exception
	{
		user();
		// Account 6100 is the shrinkage account that store gives every storeroom; j3 expects a
		// counted line to debit it.
		sql("insert into chartofaccounts (chartofaccountsid, glaccount, orgid) values (917100001, '6100', 'OPSORG')");
		// storeroom OPSS: item OPSA (bin B1, 5) and rotating OPSR (balance 2, assets OPSR1, OPSR2)
		store(1, "OPSS", "OPSA", 0, "B1", 5, null);
		// OPSR is rotating, with one bin-less balance of 2, so its lines come from its two assets.
		store(2, "OPSS", "OPSR", 1, null, 2, null);
		sql("insert into asset (assetuid, assetnum, siteid, orgid, itemnum, itemsetid, location, serialnum)"
			+ " values (917100001, 'OPSR1', 'OPS1', 'OPSORG', 'OPSR', 'OPSSET', 'OPSS', 'SN1')",
			"insert into asset (assetuid, assetnum, siteid, orgid, itemnum, itemsetid, location, serialnum)"
				+ " values (917100002, 'OPSR2', 'OPS1', 'OPSORG', 'OPSR', 'OPSSET', 'OPSS', 'SN2')");
		// storeroom OPSN: one item with an empty and a stocked bin
		store(3, "OPSN", "OPSN1", 0, "B1", 0, null);
		// OPSN1 now has an empty bin B1 and a stocked bin B2 of 3; j1 uses this pair to test the
		// count settings that drop empty balances.
		sql("insert into invbalances (invbalancesid, itemnum, itemsetid, location, siteid, orgid, binnum, curbal)"
			+ " values (917100199, 'OPSN1', 'OPSSET', 'OPSN', 'OPS1', 'OPSORG', 'B2', 3)");
		// storeroom OPS3: item OPSC (bin B3, 40, minus tolerance 10) and its moves of the last days
		store(4, "OPS3", "OPSC", 0, "B3", 40, "10");
		// Moves of OPSC dated two days back (+10 received, -3 sent out, -5 issued, +2 returned)
		// net +4, which j3 takes off the balance of 40 to reach 36 at a count date five days back.
		sql("insert into matrectrans (matrectransid, itemnum, tostoreloc, tobin, siteid, quantity, actualdate)"
			+ " values (917100001, 'OPSC', 'OPS3', 'B3', 'OPS1', 10, dateadd(day, -2, current_timestamp))",
			"insert into matrectrans (matrectransid, itemnum, fromstoreloc, frombin, siteid, quantity, actualdate)"
				+ " values (917100002, 'OPSC', 'OPS3', 'B3', 'OPS1', -3, dateadd(day, -2, current_timestamp))",
			"insert into matusetrans (matusetransid, itemnum, storeloc, binnum, siteid, issuetype, quantity, actualdate)"
				+ " values (917100001, 'OPSC', 'OPS3', 'B3', 'OPS1', 'ISSUE', -5, dateadd(day, -2, current_timestamp))",
			"insert into matusetrans (matusetransid, itemnum, storeloc, binnum, siteid, issuetype, quantity, actualdate)"
				+ " values (917100002, 'OPSC', 'OPS3', 'B3', 'OPS1', 'RETURN', 2, dateadd(day, -2, current_timestamp))",
			// an issue before the count date does not count
			"insert into matusetrans (matusetransid, itemnum, storeloc, binnum, siteid, issuetype, quantity, actualdate)"
				+ " values (917100003, 'OPSC', 'OPS3', 'B3', 'OPS1', 'ISSUE', -50, dateadd(day, -9, current_timestamp))");
		store(5, "OPS4", "OPSD", 0, "B4", 20, null);
		store(6, "OPS6", "OPSE", 0, "B6", 9, null);
		store(7, "OPS6", "OPSF", 0, "B6", 4, null);
		// storeroom OPS8: tool OPST and item OPSU
		store(8, "OPS8", "OPST", 0, "B8", 3, null);
		store(9, "OPS8", "OPSU", 0, "B8", 1, null);
		// OPST becomes a tool, so a TOOLS book of OPS8 lists OPST and leaves out OPSU.
		sql("update item set itemtype = 'TOOL' where itemnum = 'OPST'");
	}

	/** An item stocked in a storeroom of site OPS1, with one balance. */
	private static void store(int n, String loc, String item, int rotating, String bin, double curbal, String minusTol) throws Exception
	{
		// Each n gives ids 917100000 + n for the location, item and inventory rows, and that id +
		// 100 for the balance; for example n = 3 gives 917100003 and 917100103.
		long id = 917100000 + n;
		// The not-exists guard inserts a storeroom only once, so several items (OPSE and OPSF,
		// OPST and OPSU) can share it.
		sql("insert into locations (locationsid, location, siteid, orgid, type, controlacc, shrinkageacc)"
			+ " select " + id + ", '" + loc + "', 'OPS1', 'OPSORG', 'STOREROOM', '6000', '6100' from dual"
			+ " where not exists (select 1 from locations where location = '" + loc + "')",
			"insert into item (itemid, itemnum, itemsetid, itemtype, rotating) values (" + id + ", '" + item + "', 'OPSSET', 'ITEM', " + rotating + ")",
			"insert into inventory (inventoryid, itemnum, itemsetid, location, siteid, orgid, avgcost, plustimtol) values (" + id + ", '" + item
				+ "', 'OPSSET', '" + loc + "', 'OPS1', 'OPSORG', 2, " + minusTol + ")",
			"insert into invbalances (invbalancesid, itemnum, itemsetid, location, siteid, orgid, binnum, curbal) values (" + (id + 100) + ", '"
				+ item + "', 'OPSSET', '" + loc + "', 'OPS1', 'OPSORG', " + (bin == null ? "null" : "'" + bin + "'") + ", " + curbal + ")");
	}

	/** A new count book of the storeroom with the selection type, entered in the app. */
	private static PlusTCountBookRemote newBook(AppInstance app, String storeroom, String type) throws Exception
	{
		event(app, "INSERT", null);
		// The INSERT event makes the new book the app bean's current record, and that record is
		// what gets filled in.
		PlusTCountBookRemote cb = (PlusTCountBookRemote) app.getAppBean().getMbo();
		cb.setValue("storeroom", storeroom);
		cb.setValue("selectiontype", type);
		return cb;
	}

	/** The count book once saved in the app. */
	private static MboRemote saved(AppInstance app, MboRemote cb) throws Exception
	{
		event(app, "SAVE", null);
		return cb;
	}

	/** A saved count book of one item, approved through the status dialog and read again. */
	private static MboRemote approvedBook(AppInstance app, String storeroom, String item) throws Exception
	{
		// The single ITEM criterion row starts empty, so the item has to be set on it before the
		// save.
		MboRemote cb = newBook(app, storeroom, "ITEM");
		cb.getMboSet("PLUSTCBSELTYPE").getMbo(0).setValue("selectionitm", item);
		event(app, "SAVE", null);
		changeStatus(app, "APPR", null);
		// Reset and reread after the status dialog, so the caller gets the book as the approval
		// left it.
		app.getAppBean().reset();
		return app.getAppBean().getMbo();
	}

	/** Opens a saved count book in the app. */
	private static MboRemote load(AppInstance app, String countbooknum) throws Exception
	{
		AppBean bean = app.getAppBean();
		// The leading "=" makes the query-by-example an exact match on the book number.
		bean.setQbe("countbooknum", "=" + countbooknum);
		bean.reset();
		return bean.getMbo();
	}

	/** Lines as item/asset or bin/balance, sorted. */
	private static List<String> lines(MboRemote cb) throws Exception
	{
		List<String> r = new ArrayList<String>();
		MboSetRemote lines = cb.getMboSet("PLUSTCBALLITM");
		// Reads rows by index until getMbo returns null. Rotating lines show their asset and the
		// others their bin, and the sort removes any dependence on the set's order.
		for (int i = 0; lines.getMbo(i) != null; i++)
		{
			MboRemote l = lines.getMbo(i);
			r.add(l.getString("itemnum") + "/" + (l.getBoolean("rotating") ? l.getString("assetnum") : l.getString("binnum")) + "/"
				+ l.getString("curbal"));
		}
		Collections.sort(r);
		return r;
	}

	/** A count book inserted as saved: status, and lines "item,rotating,physcnt,match,recon" (physcnt "" = not counted). */
	private static void savedBook(String num, String status, String storeroom, String... lines) throws Exception
	{
		// The book's id is 917100000 plus the digits after the first three characters, so "OPS501"
		// gives 917100501; its one ALL criterion row reuses that id.
		sql("insert into plustcb (plustcbid, countbooknum, storeroom, siteid, orgid, status, historyflag, hasld) values ("
			+ (917100000 + Integer.parseInt(num.substring(3))) + ", '" + num + "', '" + storeroom + "', 'OPS1', 'OPSORG', '" + status + "', 0, 0)",
			"insert into plustcbsel (plustcbselid, countbooknum, selectiontype) values (" + (917100000 + Integer.parseInt(num.substring(3)))
				+ ", '" + num + "', 'ALL')");
		for (int i = 0; i < lines.length; i++)
		{
			// The fields are item, bin, rotating, physcnt, match and recon. The -1 limit keeps an
			// empty physcnt field, which is written as null; curbal is always 1.
			String[] f = lines[i].split(",", -1);
			// Line ids are 917100000 + number x 20 + index, so the lines of OPS501 start at
			// 917110020.
			sql("insert into plustcblines (plustcblinesid, countbooknum, siteid, orgid, itemnum, binnum, rotating, curbal, physcnt, match, recon)"
				+ " values (" + (917100000 + Integer.parseInt(num.substring(3)) * 20 + i) + ", '" + num + "', 'OPS1', 'OPSORG', '" + f[0] + "', '" + f[1] + "', " + f[2] + ", 1, "
				+ (f[3].length() == 0 ? "null" : f[3]) + ", " + f[4] + ", " + f[5] + ")");
		}
	}

	@Test
	public void j1SaveBuildsTheLinesOfANewBook() throws Exception
	{
		AppInstance app = open("PLUSTCOUNT");
		PlusTCountBookRemote cb = newBook(app, "OPSS", "ALL");
		// Before saving, the header takes its site and its credit and debit accounts (control
		// 6000, shrinkage 6100) from the storeroom.
		assertEquals("OPS1", cb.getString("siteid"));
		assertEquals("6000", cb.getString("glcreditaccount"));
		assertEquals("6100", cb.getString("gldebitaccount"));
		event(app, "SAVE", null);
		String num = cb.getString("countbooknum");
		assertEquals("WAPPR", value("select status from plustcb where countbooknum = '" + num + "'"));
		// Saving builds the lines: OPSA's bin B1 with 5, and one line of balance 1 for each OPSR
		// asset.
		assertEquals("[OPSA/B1/5, OPSR/OPSR1/1, OPSR/OPSR2/1]", lines(load(app, num)).toString());
	}

	/** A rotating item with balances in two bins gets one line per asset, not one per asset and balance. */
	@Test
	public void j1RotatingItemInTwoBinsHasALinePerAsset() throws Exception
	{
		// OPSRB gets a balance of 1 in bin B1 here and a second of 1 in B2 below, but only one
		// asset, OPSRB1.
		store(10, "OPSB", "OPSRB", 1, "B1", 1, null);
		sql("insert into invbalances (invbalancesid, itemnum, itemsetid, location, siteid, orgid, binnum, curbal)"
			+ " values (917100198, 'OPSRB', 'OPSSET', 'OPSB', 'OPS1', 'OPSORG', 'B2', 1)",
			"insert into asset (assetuid, assetnum, siteid, orgid, itemnum, itemsetid, location, serialnum)"
				+ " values (917100010, 'OPSRB1', 'OPS1', 'OPSORG', 'OPSRB', 'OPSSET', 'OPSB', 'SN10')");
		AppInstance app = open("PLUSTCOUNT");
		assertEquals("[OPSRB/OPSRB1/1]", lines(saved(app, newBook(app, "OPSB", "ALL"))).toString());
	}

	@Test
	public void j1LinesFollowTheCountSettingAndCriteria() throws Exception
	{
		AppInstance app = open("PLUSTCOUNT");
		// With NOBALANCE, the empty bin B1 is left out of the book.
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTINVCOUNT', 'NOBALANCE', 'OPSORG')");
		try
		{
			MboRemote cb = newBook(app, "OPSN", "ALL");
			event(app, "SAVE", null);
			assertEquals("[OPSN1/B2/3]", lines(cb).toString());
		}
		finally
		{
			sql("delete from maxvars where varname = 'PLUSTINVCOUNT' and orgid = 'OPSORG'");
		}
		// Once the setting is gone, the empty bin is listed again.
		MboRemote cb = newBook(app, "OPSN", "ALL");
		event(app, "SAVE", null);
		assertEquals("[OPSN1/B1/0, OPSN1/B2/3]", lines(cb).toString());
		// NOISSUE keeps an empty balance only when the item was received and issued in the last 30 days, in this storeroom
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTINVCOUNT', 'NOISSUE', 'OPSORG')",
			"insert into matrectrans (matrectransid, itemnum, tostoreloc, siteid, transdate) values (917100011, 'OPSN1', 'OPSN', 'OPS1', dateadd(day, -5, current_timestamp))",
			"insert into matusetrans (matusetransid, itemnum, storeloc, siteid, transdate) values (917100011, 'OPSN1', 'OPSN', 'OPS1', dateadd(day, -40, current_timestamp))",
			"insert into matusetrans (matusetransid, itemnum, storeloc, siteid, transdate) values (917100012, 'OPSN1', 'OPS6', 'OPS1', dateadd(day, -5, current_timestamp))");
		try
		{
			// The issue in OPSN is 40 days old, and the recent issue belongs to OPS6, so the empty
			// bin B1 is dropped.
			assertEquals("[OPSN1/B2/3]", lines(saved(app, newBook(app, "OPSN", "ALL"))).toString());
			// Once the OPSN issue is dated five days back, both moves fall within 30 days and bin
			// B1 comes back.
			sql("update matusetrans set transdate = dateadd(day, -5, current_timestamp) where matusetransid = 917100011");
			assertEquals("[OPSN1/B1/0, OPSN1/B2/3]", lines(saved(app, newBook(app, "OPSN", "ALL"))).toString());
		}
		finally
		{
			sql("delete from maxvars where varname = 'PLUSTINVCOUNT' and orgid = 'OPSORG'");
		}
		// count frequency: balances last counted at least ccf days before the book's date
		sql("update inventory set ccf = 30 where location = 'OPS6'",
			"update invbalances set physcntdate = dateadd(day, -35, current_timestamp) where itemnum = 'OPSE'",
			"update invbalances set physcntdate = dateadd(day, -20, current_timestamp) where itemnum = 'OPSF'");
		// Under a count frequency of 30 days, OPSE (counted 35 days ago) is due and OPSF (20 days
		// ago) is not; the balance is matched by pattern, so any whole number passes.
		assertTrue(lines(saved(app, newBook(app, "OPS6", "CNTFREQ"))).toString().matches("\\[OPSE/B6/\\d+\\]"));
		// rotating items only; the items of a counting group
		assertEquals("[OPSR/OPSR1/1, OPSR/OPSR2/1]", lines(saved(app, newBook(app, "OPSS", "ROTATING"))).toString());
		// Only OPSA belongs to group OPSG1, so the ICG book lists OPSA alone.
		sql("update inventory set plusticg = 'OPSG1' where itemnum = 'OPSA'");
		MboRemote icg = newBook(app, "OPSS", "ICG");
		icg.getMboSet("PLUSTCBSELTYPE").getMbo(0).setValue("selectionicg", "OPSG1");
		assertEquals("[OPSA/B1/5]", lines(saved(app, icg)).toString());
		assertEquals("[OPST/B8/3]", lines(saved(app, newBook(app, "OPS8", "TOOLS"))).toString());
		// a criterion left blank stops the save (a frequency row starts with today: blanked here)
		for (String[] c : new String[][] { { "ITEM", "itemNumRequired" }, { "ICG", "invCntGrpRequired" }, { "CNTFREQ", "countFreqDateBlank" } })
		{
			// Each case opens a fresh app, so the failed book of the previous case is not carried
			// over. Blanking cntfreqdate matters only for CNTFREQ; for ITEM and ICG, the item or
			// group was simply never entered.
			app = open("PLUSTCOUNT");
			newBook(app, "OPSS", c[0]).getMboSet("PLUSTCBSELTYPE").getMbo(0).setValueNull("cntfreqdate", MboConstants.NOACCESSCHECK);
			try
			{
				event(app, "SAVE", null);
				fail();
			}
			catch (MXException e)
			{
				assertEquals("plustcb/" + c[1], error(e));
			}
		}
		// so does a counted line of an item the storeroom does not stock (costs at save)
		savedBook("OPS101", "WAPPR", "OPSS", "OPSX,B1,0,5,0,0");
		app = open("PLUSTCOUNT");
		load(app, "OPS101");
		try
		{
			event(app, "SAVE", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("inventory/invbalNotInInventory", error(e));
		}
	}

	@Test
	public void j2SelectionCriteriaOfTheHeader() throws Exception
	{
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = newBook(app, "OPSS", "ITEM");
		MboSetRemote sel = cb.getMboSet("PLUSTCBSELTYPE");
		assertEquals(1, sel.count());
		assertEquals("ITEM", sel.getMbo(0).getString("selectiontype"));
		// An ITEM criterion makes the item number required and the counting group read-only.
		assertTrue(sel.getMbo(0).isFieldFlagSet("selectionitm", MboConstants.REQUIRED));
		assertTrue(sel.getMbo(0).isFieldFlagSet("selectionicg", MboConstants.READONLY));
		sel.getMbo(0).setValue("selectionitm", "OPSA");
		DataBean table = app.getDataBean("selcriteria_table");
		table.addrow();
		assertEquals(2, sel.count());
		MboRemote second = table.getMbo();
		try
		{
			// The second criterion row may not repeat OPSA and may not name OPSC, which OPSS does
			// not stock; OPSR passes both checks.
			second.setValue("selectionitm", "OPSA");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/itemNumNotUnique", error(e));
		}
		try
		{
			second.setValue("selectionitm", "OPSC");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/invbalNotInInventory", error(e));
		}
		second.setValue("selectionitm", "OPSR");
		// another storeroom drops the criteria and the type
		cb.setValue("storeroom", "OPS3");
		assertEquals(0, cb.getMboSet("PLUSTCBSELTYPE").count());
		assertTrue(cb.isNull("selectiontype"));
		try
		{
			// With no selection type, adding a row is refused; under ALL it is still refused, and
			// the last row cannot be deleted.
			table.addrow();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/selCrAddNotAlwdNullSelType", error(e));
		}
		cb.setValue("selectiontype", "ALL");
		try
		{
			table.addrow();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/selCrAddNotAllowed", error(e));
		}
		try
		{
			table.delete(0);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/lastSelCriteria", error(e));
		}
		// saved books of two ALL rows: an INPRG book takes and drops no row; a WAPPR book keeps ALL rows
		savedBook("OPS201", "INPRG", "OPSS");
		savedBook("OPS202", "WAPPR", "OPSS");
		// A second ALL row is added to each book, with ids 917100211 and 917100212, so that a
		// delete would not remove the last row.
		sql("insert into plustcbsel (plustcbselid, countbooknum, selectiontype) values (917100211, 'OPS201', 'ALL')",
			"insert into plustcbsel (plustcbselid, countbooknum, selectiontype) values (917100212, 'OPS202', 'ALL')");
		app = open("PLUSTCOUNT");
		load(app, "OPS201");
		table = app.getDataBean("selcriteria_table");
		try
		{
			// The INPRG book refuses both a new criterion and a delete because of its status.
			table.addrow();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/selChngNotAllowed", error(e));
		}
		try
		{
			table.delete(0);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/deleteNotAllowedForStatus", error(e));
		}
		app = open("PLUSTCOUNT");
		load(app, "OPS202");
		try
		{
			// The WAPPR book still refuses to delete an ALL row, with its own error key.
			app.getDataBean("selcriteria_table").delete(0);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/deleteNotAllowed", error(e));
		}
	}

	@Test
	public void j3PhysicalCountIsComparedWithTheBalanceAtTheCountDate() throws Exception
	{
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = approvedBook(app, "OPS3", "OPSC");
		// Five days back lies after the OPSC issue of nine days ago and before the moves of two
		// days ago.
		cb.setValue("defcntdt", new java.util.Date(System.currentTimeMillis() - 5L * 24 * 3600 * 1000));
		MboRemote line = cb.getMboSet("PLUSTCBALLITM").getMbo(0);
		line.setValue("physcnt", 30);
		// The adjusted count is the balance at the count date, 40 - 4 = 36; the accuracy is 30 /
		// 36 x 100 = 83.33, and 30 is not a match.
		assertEquals(36, line.getDouble("adjphyscnt"), 0.001);
		assertEquals(83.33, line.getDouble("accuracy"), 0.01);
		assertFalse(line.getBoolean("match"));
		// A counted line takes the session user as counter and the shrinkage account 6100 as its
		// debit account.
		assertEquals("OPSUSER", line.getString("physcntby"));
		assertEquals("6100", line.getString("gldebitaccount"));
		line.setValue("physcnt", 36);
		assertEquals(100, line.getDouble("accuracy"), 0.001);
		assertTrue(line.getBoolean("match"));
		// 400 counted for 36 expected is an accuracy over 999.99
		try
		{
			// 400 / 36 x 100 is about 1111, above the 999.99 limit, so the value is refused.
			line.setValue("physcnt", 400);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/cblineAccuracyLimitExceed", error(e));
		}
		// blank count, bad counts and dates
		line.setValueNull("physcnt");
		// Blanking the count also blanks the derived adjusted count and the debit account.
		assertTrue(line.isNull("adjphyscnt"));
		assertTrue(line.isNull("gldebitaccount"));
		// A valid count is restored first, so that the next refusal comes from the negative value
		// alone.
		line.setValue("physcnt", 36);
		try
		{
			line.setValue("physcnt", -1);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/physcntPositiveInteger", error(e));
		}
		try
		{
			// A count date one day in the future is refused, and so is a blank default or line
			// date.
			cb.setValue("defcntdt", new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/invalidPhysicalCountDate", error(e));
		}
		try
		{
			cb.setValueNull("defcntdt");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/defPhysicalCountDateBlank", error(e));
		}
		try
		{
			line.setValueNull("physcntdate");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/physicalCountDateBlank", error(e));
		}
		// rotating lines count 0 or 1 against the asset's latest move up to the count date: here, or elsewhere (another site)
		sql("insert into assettrans (assettransid, assetnum, toloc, tositeid, datemoved) values (917100301, 'OPSR1', 'OPSS', 'OPS1', dateadd(day, -10, current_timestamp))",
			"insert into assettrans (assettransid, assetnum, toloc, tositeid, datemoved) values (917100302, 'OPSR1', 'OPSX', 'OPS1', dateadd(day, -2, current_timestamp))",
			"insert into assettrans (assettransid, assetnum, toloc, tositeid, datemoved) values (917100303, 'OPSR2', 'OPSS', 'OPS2', dateadd(day, -10, current_timestamp))");
		// On the count date five days back, OPSR1's latest move (10 days ago) put it in OPSS, and
		// its move to OPSX two days ago is later, so it counts 1. OPSR2's move went to OPSS at
		// another site, so it counts 0.
		cb = approvedBook(open("PLUSTCOUNT"), "OPSS", "OPSR");
		cb.setValue("defcntdt", new java.util.Date(System.currentTimeMillis() - 5L * 24 * 3600 * 1000));
		MboSetRemote lines = cb.getMboSet("PLUSTCBALLITM");
		List<String> counted = new ArrayList<String>();
		for (int i = 0; lines.getMbo(i) != null; i++)
		{
			MboRemote l = lines.getMbo(i);
			l.setValue("physcnt", 1);
			counted.add(l.getString("assetnum") + " " + l.getDouble("adjphyscnt") + " " + l.getDouble("accuracy"));
		}
		Collections.sort(counted);
		// With 1 counted, OPSR1 gives 100% against 1 and OPSR2 gives 0.0 against 0.
		assertEquals("[OPSR1 1.0 100.0, OPSR2 0.0 0.0]", counted.toString());
		try
		{
			// A rotating line accepts only 0 or 1.
			lines.getMbo(0).setValue("physcnt", 2);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/valueNotInSpecifiedRange", error(e));
		}
	}

	@Test
	public void j4SavedCountPostsAnAdjustmentAndStartsTheBook() throws Exception
	{
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = approvedBook(app, "OPS4", "OPSD");
		String num = cb.getString("countbooknum");
		// The number of status history rows is read before the save, so the one row the save adds
		// can be checked.
		int history = Integer.parseInt(value("select count(*) from plustcbstatus where countbooknum = '" + num + "'"));
		cb.getMboSet("PLUSTCBALLITM").getMbo(0).setValue("physcnt", 12);
		// The save posts a PCOUNTADJ transaction for the count of 12, moves the book to INPRG, and
		// writes 12 as the balance's physical count.
		event(app, "SAVE", null);
		assertEquals("INPRG", value("select status from plustcb where countbooknum = '" + num + "'"));
		assertEquals(String.valueOf(history + 1), value("select count(*) from plustcbstatus where countbooknum = '" + num + "'"));
		assertEquals("1", value("select count(*) from invtrans where itemnum = 'OPSD' and transtype = 'PCOUNTADJ' and physcnt = 12"));
		assertEquals("12.00", value("select physcnt from invbalances where itemnum = 'OPSD'"));
		assertEquals("OPSUSER", value("select lastupdateby from plustcblines where countbooknum = '" + num + "'"));
		// The count is valued at the average cost of 2 set by store: 12 x 2 = 24.
		assertEquals(24, cb.getDouble("totalnonserial"), 0.001);
		// once reconciled the line adds its adjustment: (12 - 20) x cost 2, against the value 24
		sql("update plustcblines set recon = 1 where countbooknum = '" + num + "'");
		load(app, num);
		event(app, "SAVE", null);
		// The adjustment is (12 - 20) x 2 = -16, and -16 / 24 x 100 = -66.67 percent.
		assertEquals("-16.00 -66.67", value("select totaladjust || ' ' || adjpercent from plustcb where countbooknum = '" + num + "'"));
	}

	@Test
	public void j5ReconcileMarksCountedMatchedNonRotatingLines() throws Exception
	{
		// Only L1 is counted, matched and not rotating; L2 is not matched and L3 is rotating.
		savedBook("OPS501", "INPRG", "OPSS", "L1,B1,0,5,1,0", "L2,B1,0,5,0,0", "L3,B1,1,1,1,0");
		savedBook("OPS502", "WAPPR", "OPSS", "L1,B1,0,5,1,0");
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = load(app, "OPS501");
		event(app, "gototab", null, "cblines");
		event(app, "PLUSTREC", null);
		MboSetRemote lines = cb.getMboSet("PLUSTCBALLITM");
		String recon = "";
		for (int i = 0; lines.getMbo(i) != null; i++)
			recon += lines.getMbo(i).getString("itemnum") + lines.getMbo(i).getString("recon");
		// Reconcile marks L1 alone, and unreconcile clears it again.
		assertEquals("L1YL2NL3N", recon);
		event(app, "PLUSTUNREC", null);
		assertFalse(lines.getMbo(0).getBoolean("recon"));
		// by hand only with the app option RECONACCS
		try
		{
			// Without the RECONACCS option, the recon field is read-only.
			lines.getMbo(0).setValue("recon", true);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("access/readonly", error(e));
		}
		sql("insert into groupuser (groupname, userid) values ('OPSRECON', 'OPSUSER')",
			"insert into applicationauth (groupname, app, optionname) values ('OPSRECON', 'PLUSTCOUNT', 'RECONACCS')");
		try
		{
			// The app is opened again after the grant, and the set succeeds; only the group
			// membership is removed afterwards.
			app = open("PLUSTCOUNT");
			load(app, "OPS501").getMboSet("PLUSTCBALLITM").getMbo(0).setValue("recon", true);
		}
		finally
		{
			sql("delete from groupuser where groupname = 'OPSRECON'");
		}
		app = open("PLUSTCOUNT");
		load(app, "OPS502");
		SessionContext sc = session(app);
		// Warnings are cleared first, so the refusal on the WAPPR book is the first warning in the
		// list.
		sc.getWarnings().clear();
		event(app, "PLUSTREC", null);
		assertEquals("plustcb/actionNotAllowed", error((MXException) sc.getWarnings().get(0)));
	}

	@Test
	public void j5ReconcileBeforeTheLinesTabWasShown() throws Exception
	{
		savedBook("OPS503", "INPRG", "OPSS", "L1,B1,0,5,1,1");
		AppInstance app = open("PLUSTCOUNT");
		// The lines are fetched from the loaded book without the cblines tab ever being shown;
		// both actions must still work on them.
		MboSetRemote lines = load(app, "OPS503").getMboSet("PLUSTCBALLITM");
		event(app, "PLUSTUNREC", null);
		assertFalse(lines.getMbo(0).getBoolean("recon"));
		event(app, "PLUSTREC", null);
		assertTrue(lines.getMbo(0).getBoolean("recon"));
	}

	@Test
	public void j6StatusChangesAndCompletionReconciles() throws Exception
	{
		savedBook("OPS601", "INPRG", "OPS6", "OPSE,B6,0,7,1,1", "OPSF,B6,0,4,1,1");
		savedBook("OPS602", "CAN", "OPS6");
		savedBook("OPS603", "APPR", "OPS6");
		// OPSE's balance is left unreconciled with a physical count of 7, so completing OPS601 can
		// set its balance to 7; the lines take credit account 6000.
		sql("update invbalances set physcnt = 7, reconciled = 0 where itemnum = 'OPSE'",
			"update plustcblines set glcreditaccount = '6000' where countbooknum = 'OPS601'");
		AppInstance app = open("PLUSTCOUNT");
		newBook(app, "OPSS", "ALL");
		event(app, "SAVE", null);
		try
		{
			// A new WAPPR book cannot go straight to COMP.
			changeStatus(app, "COMP", null);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/comp", error(e));
		}
		// refused moves: from INPRG back to APPR, to INPRG again or to CAN; from CAN back to WAPPR
		app = open("PLUSTCOUNT");
		// Each case gives the book, the refused status and the error key suffix.
		for (String[] c : new String[][] { { "OPS601", "APPR", "wappr" }, { "OPS601", "INPRG", "inprg" }, { "OPS601", "CAN", "can" }, { "OPS602", "WAPPR", "unappr" } })
		{
			load(app, c[0]);
			try
			{
				changeStatus(app, c[1], null);
				fail();
			}
			catch (MXException e)
			{
				assertEquals("plustcb/" + c[2], error(e));
			}
		}
		load(app, "OPS601");
		changeStatus(app, "COMP", null);
		assertEquals("COMP", value("select status from plustcb where countbooknum = 'OPS601'"));
		// Completing moves the book to history, both in the database and on the reloaded record.
		assertEquals("1", value("select historyflag from plustcb where countbooknum = 'OPS601'"));
		assertTrue(load(open("PLUSTCOUNT"), "OPS601").getBoolean("historyflag"));
		assertEquals("7.00", value("select curbal from invbalances where itemnum = 'OPSE'"));
		assertEquals("Reconciled with inventory through Count Book", value("select memo from invtrans where itemnum = 'OPSE' and transtype = 'RECBALADJ'"));
		// The RECBALADJ transaction carries the fixed memo and takes its credit account from the
		// book line.
		assertEquals("6000", value("select glcreditacct from invtrans where itemnum = 'OPSE' and transtype = 'RECBALADJ'"));
		// a balance reconciled already is left out and reported
		assertEquals("0", value("select recon from plustcblines where countbooknum = 'OPS601' and itemnum = 'OPSF'"));
		List<String> warnings = new ArrayList<String>();
		for (MXException w : app.getAppBean().getMboSet().getWarnings())
			warnings.add(error(w) + (w.getErrorKey().equals("itemsReconcile") ? " " + w.getParameters()[0] : ""));
		assertEquals("[plustcb/itemsReconcile OPSF Binnum : B6, plustcb/plustcbStatusChangeSuccess]", warnings.toString());
		// cancelling also moves the book to history
		load(app, "OPS603");
		changeStatus(app, "CAN", null);
		assertEquals("CAN 1", value("select status || ' ' || historyflag from plustcb where countbooknum = 'OPS603'"));
	}

	@Test
	public void j7LoadSummaryDuplicateAndDelete() throws Exception
	{
		// Of ten lines, eight have a count and six of those match.
		savedBook("OPS701", "APPR", "OPSS", "A,B1,0,5,1,0", "A,B1,0,5,1,0", "A,B1,0,5,1,0", "A,B1,0,5,1,0", "A,B1,0,5,1,0", "A,B1,0,5,1,0",
			"A,B1,0,5,0,0", "A,B1,0,5,0,0", "A,B1,0,,0,0", "A,B1,0,,0,0");
		savedBook("OPS702", "APPR", "OPS6");
		sql("update plustcbsel set selectiontype = 'CNTFREQ', cntfreqdate = dateadd(day, -40, current_timestamp) where countbooknum = 'OPS702'");
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = load(app, "OPS701");
		assertEquals(10, cb.getInt("selected"));
		assertEquals(8, cb.getInt("counted"));
		assertEquals(6, cb.getInt("matched"));
		// The accuracy is matched over counted: 6 / 8 x 100 = 75.
		assertEquals(75, cb.getDouble("accuracy"), 0.001);
		assertEquals("ALL", cb.getString("selectiontype"));
		try
		{
			// A book in APPR cannot be deleted.
			cb.delete();
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/actionNotAllowed", error(e));
		}
		event(app, "DUPLICATE", null);
		MboRemote copy = app.getAppBean().getMbo();
		assertFalse("OPS701".equals(copy.getString("countbooknum")));
		assertEquals("WAPPR", copy.getString("status"));
		// The copy gets a new number, WAPPR status and blank summary fields, and the source keeps
		// its own summary of 10.
		assertTrue(copy.isNull("matched") && copy.isNull("selected"));
		assertEquals(10, cb.getInt("selected"));
		assertEquals("ALL", copy.getMboSet("PLUSTCBSELTYPE").getMbo(0).getString("selectiontype"));
		event(app, "SAVE", null);
		String num = copy.getString("countbooknum");
		// Saving the copy stores exactly one criterion row, copied from ALL.
		assertEquals("1", value("select count(*) from plustcbsel where countbooknum = '" + num + "'"));
		copy.delete();
		event(app, "SAVE", null);
		// Deleting the saved copy removes its criterion rows together with the book.
		assertNull(value("select countbooknum from plustcb where countbooknum = '" + num + "'"));
		assertEquals("0", value("select count(*) from plustcbsel where countbooknum = '" + num + "'"));
		// a count-frequency criterion of the copy starts from today
		load(app, "OPS702");
		event(app, "DUPLICATE", null);
		// The source's count-frequency date is 40 days old, but the copy's date must be less than
		// a minute before now.
		long age = System.currentTimeMillis() - app.getAppBean().getMbo().getMboSet("PLUSTCBSELTYPE").getMbo(0).getDate("cntfreqdate").getTime();
		assertTrue(age >= 0 && age < 60000L);
	}

	@Test
	public void j8MinorFields() throws Exception
	{
		MboSetRemote inv = set("INVENTORY", "itemnum = 'OPSA'");
		MboRemote row = inv.getMbo(0);
		// 100 is accepted as a percentage, while 100.5 is refused for both tolerance fields.
		row.setValue("plustiptol", 100);
		for (String attr : new String[] { "plustiptol", "plustimtol" })
		{
			try
			{
				row.setValue(attr, 100.5);
				fail();
			}
			catch (MXException e)
			{
				assertEquals("plustcb/valueNotInSpecifiedRange", error(e));
			}
		}
		// the organization's tolerance settings check their range on entry (0 and 100 pass)
		MboRemote var = MXServer.getMXServer().getMboSet("MAXVARINPUT", user()).add();
		// The organization's tolerances accept the bounds 0 and 100, and -1 is refused.
		var.setValue("plustinvptol", 0);
		var.setValue("plustinvmtol", 100);
		try
		{
			var.setValue("plustinvmtol", -1);
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/valueNotInSpecifiedRange", error(e));
		}
		savedBook("OPS801", "INPRG", "OPSS", "OPSA,B1,0,5,1,0");
		// Of two history rows, the latest (INPRG by NEW) supplies the header's changeby.
		sql("insert into plustcbstatus (plustcbstatusid, countbooknum, status, changeby, changedate) values (917100801, 'OPS801', 'APPR', 'OLD', dateadd(day, -2, current_timestamp))",
			"insert into plustcbstatus (plustcbstatusid, countbooknum, status, changeby, changedate) values (917100802, 'OPS801', 'INPRG', 'NEW', dateadd(day, -1, current_timestamp))");
		AppInstance app = open("PLUSTCOUNT");
		MboRemote cb = load(app, "OPS801");
		assertEquals("NEW", cb.getString("changeby"));
		// the default counter is a person; the lines counted take it
		sql("insert into person (personid) values ('OPSPER8')");
		try
		{
			// The default counter must exist as a person; the counted line then takes it as its
			// counter.
			cb.setValue("defcntby", "NOBODY");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("system/notvalid", error(e));
		}
		cb.setValue("defcntby", "OPSPER8");
		cb.getMboSet("PLUSTCBALLITM").getMbo(0).setValue("physcnt", 4);
		assertEquals("OPSPER8", cb.getMboSet("PLUSTCBALLITM").getMbo(0).getString("physcntby"));
		try
		{
			// Setting a debit account directly on a line is refused with emptyGLAccount.
			cb.getMboSet("PLUSTCBALLITM").getMbo(0).setValue("gldebitaccount", "6100");
			fail();
		}
		catch (MXException e)
		{
			assertEquals("plustcb/emptyGLAccount", error(e));
		}
	}
}
