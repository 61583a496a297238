/*
 * Integration tests for asset and item warranty contracts, run through the PLUSTAWC and PLUSTIWC
 * apps and through plain MBO sets. Each test enters data either with app events and data beans or
 * with raw SQL, then checks the outcome with MBO getters or with SQL read back through value().
 * The statically imported ContractFixture helpers (open, event, sql, value, set, error, date,
 * user) do the plumbing. The @BeforeClass method seeds rows that several tests share, chiefly
 * contract CTS1, warranty CTW9 and asset CTA7. This class deletes none of the rows it inserts, so
 * tests that reuse CTW9 or CTS1 can see rows that other tests added.
 */
package psdi.plust.app.contract.warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static psdi.plust.app.contract.ContractFixture.*;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.MboValueListener;
import psdi.server.CronTaskRunner;
import psdi.server.SimpleCronTask;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

/** Asset and item warranty contracts (contract.md B1-B7), in the apps PLUSTAWC and PLUSTIWC. */
public class PlusTWarrantyContractTest
{
	@BeforeClass
	public static void data() throws Exception
	{
		// Runs once for the whole class, before any insert, so every test starts from these shared
		// rows.
		user();
		// CTS1 is a SERVICE contract, so B1 can show that PLUSTAWC leaves it out. CTA7 has two
		// active meters, KM and HOURS, while CTW9's line meter is in KM; assetAttachedToWarranty
		// relies on that mismatch to expect exactly one copied meter row.
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200010, 'CTS1', 0, 'CTORG', 'SERVICE', 'APPR')",
			"insert into item (itemid, itemnum, itemsetid) values (-7200010, 'CTI3', 'CTSET')",
			"insert into plustcomp (plustcompid, component, status) values (-7200010, 'CTBODY', 'ACTIVE')",
			// CTW9: line 1 full coverage 12 MONTHS, goodwill 2 MONTHS, notice at 10% lead; meter limit 5000 KM; asset CTA7 with a KM meter
			"insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status, startdate, enddate)"
				+ " values (-7200011, 'CTW9', 0, 'CTORG', 'ASSETWARRANTY', 'APPR', timestamp '2024-01-01 00:00:00', timestamp '2026-01-01 00:00:00')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, description, duration, timeunit,"
				+ " plustfullcoverage, plustgwunits, plustgwduration, plustnotification, plustnoticelead)"
				+ " values (-7200011, 'CTW9', 0, 'CTORG', 1, 'ASSETWARRANTY', 'APPR', 'All', 12, 'MONTHS', 1, 'MONTHS', 2, 1, 10)",
			"insert into contlinemeter (contlinemeterid, contractnum, revisionnum, orgid, contractlinenum, metername, measureunit, meterduration)"
				+ " values (-7200011, 'CTW9', 0, 'CTORG', 1, 'ODO', 'KM', 5000)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200007, -7200007, 'CTA7', 'CT1', 'CTORG', 0)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active, lifetodate) values (-7200007, 'CTA7', 'CT1', 'CTORG', 'CTODO', 'KM', 1, 1200)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active) values (-7200008, 'CTA7', 'CT1', 'CTORG', 'CTHRS', 'HOURS', 1)");
	}

	/** A new contract entered in the app, in its warranty mode. */
	private static PlusTWarrantyViewRemote newContract(AppInstance app, String contractnum) throws Exception
	{
		// The INSERT event creates a new record on the app bean, and its type and mode come from
		// the app that was opened. The record is left unsaved, so each caller adds its own lines
		// and saves or fails as its case needs.
		event(app, "INSERT", null);
		// The cast holds only while the app's main object is a warranty view, which holds for both
		// PLUSTAWC and PLUSTIWC here.
		PlusTWarrantyViewRemote wv = (PlusTWarrantyViewRemote) app.getAppBean().getMbo();
		wv.setValue("contractnum", contractnum);
		wv.setValue("description", contractnum);
		return wv;
	}

	/** B1: a contract entered in PLUSTAWC is an asset warranty; the app lists only asset warranties. */
	@Test
	public void newAssetWarrantyContract() throws Exception
	{
		AppInstance app = open("PLUSTAWC");
		PlusTWarrantyViewRemote wv = newContract(app, "CTW5");
		assertEquals("ASSETWARRANTY", wv.getString("contracttype"));
		assertTrue(wv.isAssetWarrantyMode());
		MboRemote line = wv.getMboSet("WARRANTYVIEWLINE").add();
		assertEquals(100, line.getDouble("plustpctservcover"), 0);
		line.setValue("contractlinenum", 1);
		line.setValue("description", "Engine");
		line.setValue("plustfullcoverage", true);
		event(app, "SAVE", null);

		// A fresh app instance is used so the list query runs against saved data rather than the
		// unsaved insert of the first instance.
		MboSetRemote list = open("PLUSTAWC").getAppBean().getMboSet();
		// CTS1 is a SERVICE contract and CTW5 an asset warranty. A count of one therefore shows
		// that the app's list filters by contract type and not just by the where clause.
		list.setWhere("contractnum in ('CTW5', 'CTS1')");
		list.reset();
		assertEquals(1, list.count());
		assertTrue(((PlusTWarrantyViewRemote) list.getMbo(0)).isAssetWarrantyMode());
		assertEquals("1", value("select count(*) from contractline where contractnum = 'CTW5' and plustfullcoverage = 1 and plustpctservcover = 100"));

		AppInstance iwc = open("PLUSTIWC");
		PlusTWarrantyViewRemote iw = newContract(iwc, "CTW6");
		assertEquals("ITEMWARRANTY", iw.getString("contracttype"));
		assertTrue(iw.isItemWarrantyMode());
		// In the item app, a new line defaults its linetype to ITEM.
		assertEquals("ITEM", iw.getMboSet("WARRANTYVIEWLINE").add().getString("linetype"));
	}

	/**
	 * Tries to set one attribute and returns null when the value is accepted. Otherwise it returns
	 * the message key taken from the MXException through error(), or toString() for any other
	 * exception. Booleans use the boolean setter; everything else goes through String.valueOf, so
	 * 150 is set as "150". Callers compare the result with an expected key, so a null result fails
	 * those asserts.
	 */
	private static String refused(MboRemote mbo, String attr, Object v)
	{
		try
		{
			if (v instanceof Boolean)
				mbo.setValue(attr, ((Boolean) v).booleanValue());
			else
				mbo.setValue(attr, String.valueOf(v));
			return null;
		}
		catch (Exception e)
		{
			return e instanceof MXException ? error((MXException) e) : e.toString();
		}
	}

	/** B2: the rules of asset and item warranty lines. */
	@Test
	public void warrantyLineRules() throws Exception
	{
		AppInstance app = open("PLUSTAWC");
		PlusTWarrantyViewRemote wv = newContract(app, "CTW7");
		MboSetRemote lines = wv.getMboSet("WARRANTYVIEWLINE");
		MboRemote full = lines.add();
		full.setValue("contractlinenum", 1);
		full.setValue("description", "All");
		full.setValue("plustcomp", "CTBODY");
		full.setValue("plustfullcoverage", true);
		assertTrue(full.isNull("plustcomp"));
		assertTrue(full.getMboValueData("plustcomp").isReadOnly());
		MboRemote second = lines.add();
		second.setValue("contractlinenum", 2);
		second.setValue("description", "Second");
		assertEquals("plustawc/fullcoverage", refused(second, "plustfullcoverage", Boolean.TRUE));
		assertEquals("plustawc/leadMustBe", refused(second, "plustnoticelead", 150));
		second.setValue("plustnotification", true);
		second.setValue("plustnoticelead", 10);
		second.setValue("plustnotification", false);
		assertTrue(second.isNull("plustnoticelead"));
		// A negative labor percentage is refused with the system key, while 0 is accepted on the
		// next line.
		assertEquals("system/mustbepositive", refused(second, "pctlaborcover", -1));
		second.setValue("pctlaborcover", 0);
		assertTrue(second.getMboValueData("plustnoticelead").isReadOnly());
		try
		{
			lines.save();
			fail("a line needs full coverage or a component");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/needComponentOrFullCov", error(e));
		}
		second.setValue("plustcomp", "CTBODY");
		lines.save();

		AppInstance iwc = open("PLUSTIWC");
		PlusTWarrantyViewRemote iw = newContract(iwc, "CTW8");
		MboSetRemote ilines = iw.getMboSet("WARRANTYVIEWLINE");
		MboRemote a = ilines.add();
		a.setValue("contractlinenum", 1);
		try
		{
			ilines.save();
			fail("an item line needs an item or a component");
		}
		catch (MXException e)
		{
			assertEquals("plustiwc/needItemOrComponent", error(e));
		}
		a.setValue("itemnum", "CTI3");
		MboRemote b = ilines.add();
		b.setValue("contractlinenum", 2);
		// Line b repeats CTI3 from line a, so the save fails with the duplicate-item key.
		b.setValue("itemnum", "CTI3");
		try
		{
			ilines.save();
			fail("the same item twice");
		}
		catch (MXException e)
		{
			assertEquals("plustiwc/doubledItemCoverage", error(e));
		}
		// Line b switches from the item to component CTBODY. Line c then repeats that component
		// with the same empty condition, which is reported as doubled coverage. The item lines are
		// never saved.
		b.setValueNull("itemnum");
		b.setValue("plustcomp", "CTBODY");
		MboRemote c = ilines.add();
		c.setValue("contractlinenum", 3);
		c.setValue("plustcomp", "CTBODY");
		try
		{
			ilines.save();
			fail("the same component and condition twice");
		}
		catch (MXException e)
		{
			assertEquals("plustiwc/doubledCompCondCoverage", error(e));
		}

		// a cancelled contract takes no lines, and its cancelled line stays
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200012, 'CTW4', 0, 'CTORG', 'ASSETWARRANTY', 'CAN')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, description, plustfullcoverage)"
				+ " values (-7200012, 'CTW4', 0, 'CTORG', 1, 'ASSETWARRANTY', 'CAN', 'All', 1)");
		// Both the contract CTW4 and its only line have status CAN in the rows inserted just
		// above, so adding a line and deleting the cancelled one must both be refused.
		MboSetRemote cancelled = load(open("PLUSTAWC"), "CTW4").getMboSet("WARRANTYVIEWLINE");
		try
		{
			cancelled.add();
			fail("a cancelled contract takes no lines");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/cannotAddWarrantyLines", error(e));
		}
		try
		{
			cancelled.getMbo(0).delete();
			fail("a cancelled line stays");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/cannotDelCancelLine", error(e));
		}
	}

	/** B3: attaching an asset to a warranty builds its coverage rows from the contract's lines and meters. */
	@Test
	public void assetAttachedToWarranty() throws Exception
	{
		// Works from the asset side: a warranty is attached through the asset's PLUSTWARRANTYASSET
		// relationship and saved with the asset set.
		MboSetRemote assets = set("ASSET", "assetnum = 'CTA7'");
		MboRemote asset = assets.getMbo(0);
		MboSetRemote warranties = asset.getMboSet("PLUSTWARRANTYASSET");
		MboRemote wa = warranties.add();
		wa.setValue("contractnum", "CTW9");
		// A second new row with the same contract is refused while the first is still unsaved.
		assertEquals("plustasset/doubledAssetContract", refused(warranties.add(), "contractnum", "CTW9"));
		// Removes the row at index 0 of the set before the asset set is saved.
		warranties.getMbo(0).delete();
		assets.save();
		// The saved warranty row takes the asset's id, -7200007 for CTA7, though only the contract
		// number was set.
		assertEquals("-7200007", value("select assetid from warrantyasset where contractnum = 'CTW9'"));
		assertEquals("1|12|MONTHS|1|1", value("select contractlinenum || '|' || duration || '|' || timeunit || '|' || plustfullcoverage || '|' || plustnotification"
			+ " from contlineasset where contractnum = 'CTW9' and assetid = -7200007"));
		// The meter row takes the asset's own meter name CTODO, not the contract's ODO, matched by
		// the shared KM unit, with the limit 5000 printed as 5000.00.
		assertEquals("CTODO|KM|5000.00", value("select metername || '|' || measureunit || '|' || meterduration from contassetmeter"
			+ " where contractnum = 'CTW9' and assetnum = 'CTA7' and contractlinenum = 1"));
		// One row only: CTA7's CTHRS meter in HOURS has no matching contract meter and is not
		// copied.
		assertEquals("1", value("select count(*) from contassetmeter where contractnum = 'CTW9' and assetnum = 'CTA7'"));

		// once claimed, the asset stays on the warranty
		sql("insert into plustclaim (plustclaimid, claimid, contractnum, contracttype, orgid, siteid, assetnum, status)"
			+ " values (-7200032, 'CTC32', 'CTW9', 'ASSETWARRANTY', 'CTORG', 'CT1', 'CTA7', 'WAPPR')");
		// The claim inserted just above ties CTA7 to CTW9. The asset is fetched again so that its
		// warranty row comes from the database.
		MboRemote claimed = set("ASSET", "assetnum = 'CTA7'").getMbo(0).getMboSet("PLUSTWARRANTYASSET").getMbo(0);
		try
		{
			claimed.delete();
			fail("a claimed asset stays on its warranty");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/cannotDeleteWarrantyAsset", error(e));
		}
	}

	/** The coverage rows of an asset on a contract: per line its values, dates and meter limits. */
	private static String coverage(String contractnum, String assetnum) throws Exception
	{
		return value("select listagg(c.contractlinenum || '|' || c.description || '|' || c.duration || '|' || c.timeunit || '|' || c.coverschildren || '|'"
			+ " || c.plustfullcoverage || '|' || coalesce(c.plustcomp, '') || '|' || c.plustnotification || '|' || coalesce(cast(c.plustgwenddate as varchar), '') || '|'"
			+ " || coalesce(cast(c.plustnoticedate as varchar), '') || '|' || (select coalesce(listagg(m.metername || ' ' || m.meterduration, ' '), '') from contassetmeter m"
			+ " where m.contractnum = c.contractnum and m.contractlinenum = c.contractlinenum and m.assetnum = c.assetnum), ', ')"
			+ " within group (order by c.contractlinenum) from contlineasset c where c.contractnum = '" + contractnum + "' and c.assetnum = '" + assetnum + "'");
	}

	/** B3: an asset entered on a contract's asset table gets its id and the same coverage rows as when the contract is entered on the asset. */
	@Test
	public void assetEnteredOnContract() throws Exception
	{
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200015, 'CTW12', 0, 'CTORG', 'ASSETWARRANTY', 'APPR')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, description, duration, timeunit,"
				+ " plustfullcoverage, plustgwunits, plustgwduration, plustnotification, plustnoticelead)"
				+ " values (-7200015, 'CTW12', 0, 'CTORG', 1, 'ASSETWARRANTY', 'APPR', 'All', 12, 'MONTHS', 1, 'MONTHS', 2, 1, 10)",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, description, duration, timeunit,"
				+ " plustcomp, coverschildren) values (-7200016, 'CTW12', 0, 'CTORG', 2, 'ASSETWARRANTY', 'APPR', 'Body', 6, 'MONTHS', 'CTBODY', 1)",
			"insert into contlinemeter (contlinemeterid, contractnum, revisionnum, orgid, contractlinenum, metername, measureunit, meterduration)"
				+ " values (-7200015, 'CTW12', 0, 'CTORG', 1, 'ODO', 'KM', 8000)");
		// Makes CTA11 and CTA12: the string "-72000" + i gives ids -7200011 and -7200012, and the
		// HOURS meters get -7200111 and -7200112.
		for (int i = 11; i <= 12; i++)
			sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-72000" + i + ", -72000" + i + ", 'CTA" + i + "', 'CT1', 'CTORG', 0)",
				"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active) values (-72000" + i + ", 'CTA" + i + "', 'CT1', 'CTORG', 'CTODO', 'KM', 1)",
				"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active) values (-72001" + i + ", 'CTA" + i + "', 'CT1', 'CTORG', 'CTHRS', 'HOURS', 1)");
		// CTA12 is attached from the asset side, so its rows can serve as the expected result for
		// CTA11.
		MboSetRemote assets = set("ASSET", "assetnum = 'CTA12'");
		assets.getMbo(0).getMboSet("PLUSTWARRANTYASSET").add().setValue("contractnum", "CTW12");
		assets.save();

		AppInstance app = open("PLUSTAWC");
		load(app, "CTW12");
		// CTA11 is entered from the contract side, by adding a row to the app's asset table and
		// saving the app.
		event(app, "addrow", "assocassets_assetLoc_table");
		app.getDataBean("assocassets_assetLoc_table").setValue("assetnum", "CTA11");
		event(app, "SAVE", null);
		assertEquals("-7200011", value("select assetid from warrantyasset where contractnum = 'CTW12' and assetnum = 'CTA11'"));
		String expected = coverage("CTW12", "CTA12");
		assertTrue(expected, expected.startsWith("1|All|12|MONTHS|0|1||1|") && expected.contains("|CTODO 8000.00, 2|Body|6|MONTHS|1|0|CTBODY|0|"));
		assertEquals(expected, coverage("CTW12", "CTA11"));
	}

	/** The coverage table of PLUSTAWC follows the current row of its asset table, on a new contract too. */
	@Test
	public void coverageTableFollowsAssetRow() throws Exception
	{
		AppInstance app = open("PLUSTAWC");
		PlusTWarrantyViewRemote wv = newContract(app, "CTW13");
		for (int i = 1; i <= 2; i++)
		{
			MboRemote line = wv.getMboSet("WARRANTYVIEWLINE").add();
			line.setValue("contractlinenum", i);
			line.setValue("description", "Line " + i);
			if (i == 1)
				line.setValue("plustfullcoverage", true);
			else
				line.setValue("plustcomp", "CTBODY");
		}
		event(app, "SAVE", null);
		// Right after the save the contract has lines but no assets, so the coverage table is
		// empty.
		DataBean coverage = app.getDataBean("contlineasset_table");
		assertEquals(0, coverage.count());
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200014, -7200014, 'CTA14', 'CT1', 'CTORG', 0)",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200016, -7200016, 'CTA16', 'CT1', 'CTORG', 0)");
		DataBean assets = app.getDataBean("assocassets_assetLoc_table");
		event(app, "addrow", "assocassets_assetLoc_table");
		assets.setValue("assetnum", "CTA14");
		// Adding CTA14 to the asset table, without saving, fills the coverage table with one row
		// per contract line, so the count is 2.
		assertEquals("2|CTA14", coverage.count() + "|" + coverage.getMbo(1).getString("assetnum"));
		event(app, "addrow", "assocassets_assetLoc_table");
		assets.setValue("assetnum", "CTA16");
		// After CTA16 is added, the table still holds only 2 rows, now CTA16's. This shows it
		// follows the current asset row rather than gathering the rows of every asset.
		assertEquals("2|CTA16", coverage.count() + "|" + coverage.getMbo(1).getString("assetnum"));
		// Moving to the next asset row makes CTA14 current again, and the coverage table switches
		// back to its two rows.
		event(app, "scrollnext", "assocassets_assetLoc_table");
		assertEquals("2|CTA14", coverage.count() + "|" + coverage.getMbo(0).getString("assetnum"));
	}

	/** B2: the notice job plan of a warranty line is one of the organization's active job plans; picking it sets the line's job plan. */
	@Test
	public void noticeJobPlanOfLine() throws Exception
	{
		// Two job plans in the same organization, one ACTIVE and one DRAFT; the lookup must offer
		// only the active one.
		sql("insert into jobplan (jobplanid, jpnum, status, orgid) values (-7200001, 'VBJP1', 'ACTIVE', 'CTORG')",
			"insert into jobplan (jobplanid, jpnum, status, orgid) values (-7200002, 'VBJP2', 'DRAFT', 'CTORG')");
		MboRemote line = newContract(open("PLUSTAWC"), "CTW14").getMboSet("WARRANTYVIEWLINE").add();
		line.setValue("plustnotification", true);
		// The list for plustnoticejpnum holds one entry, VBJP1, so the DRAFT plan is filtered out.
		MboSetRemote list = line.getList("plustnoticejpnum");
		assertEquals("1|VBJP1", list.count() + "|" + list.getMbo(0).getString("jpnum"));
		// Imitates a lookup return by calling setValueFromLookup on every listener of the field.
		// The cast assumes that each listener is a MboValueAdapter.
		for (MboValueListener l : ((Mbo) line).getMboValue("plustnoticejpnum").getMboValueListeners())
			((MboValueAdapter) l).setValueFromLookup(list.getMbo(0));
		// Picking the job plan also fills the line's plustjobplanid with that plan's id, -7200001.
		assertEquals("-7200001|VBJP1", line.getString("plustjobplanid") + "|" + line.getString("plustnoticejpnum"));
	}

	/**
	 * Narrows the app bean with an exact-match QBE, where the "=" prefix stops a partial match,
	 * and reruns the query with reset. It returns the bean's current record, the first match.
	 */
	private static MboRemote load(AppInstance app, String contractnum) throws Exception
	{
		AppBean bean = app.getAppBean();
		bean.setQbe("contractnum", "=" + contractnum);
		bean.reset();
		return bean.getMbo();
	}

	/** B4: the coverage dates of an asset on an asset warranty line follow its start and duration; the meter left follows the asset meter. */
	@Test
	public void coverageDatesAndMeters() throws Exception
	{
		sql("update contractline set plustnoticelead = 10 where contractnum = 'CTW9'",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values (-7200020, 'CTW9', 0, 'CTORG', -7200008, 'CTA8', 'CT1')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200008, -7200008, 'CTA8', 'CT1', 'CTORG', 0)",
			"insert into assetmeter (assetmeterid, assetnum, siteid, orgid, metername, measureunitid, active, lifetodate) values (-7200009, 'CTA8', 'CT1', 'CTORG', 'CTODO', 'KM', 1, 1200)",
			"insert into contassetmeter (contassetmeterid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, metername, endreading)"
				+ " values (-7200020, 'CTW9', 0, 'CTORG', 1, -7200008, 'CTA8', 'CT1', 'CTODO', 5000)");
		AppInstance app = open("PLUSTAWC");
		MboRemote wv = load(app, "CTW9");
		MboRemote cla = wv.getMboSet("WARRANTYVIEWLINE").getMbo(0).getMboSet("CONTLINEASSET").add();
		// The assetid, assetnum, siteid, notification, start date and unit are set with the access
		// modifier 11L. The duration comes last with no modifier, and the asserts that follow read
		// the dates derived after it.
		cla.setValue("assetid", -7200008, 11L);
		cla.setValue("assetnum", "CTA8", 11L);
		cla.setValue("siteid", "CT1", 11L);
		cla.setValue("plustnotification", true, 11L);
		cla.setValue("warrantystartdate", date("2024-01-01 00:00:00"), 11L);
		cla.setValue("timeunit", "DAYS", 11L);
		cla.setValue("duration", 365);
		// 2024 is a leap year, so 2024-01-01 plus 365 days lands on 2024-12-31.
		assertEquals(date("2024-12-31 00:00:00"), cla.getDate("warrantyenddate"));
		assertEquals(date("2025-02-28 00:00:00"), cla.getDate("plustgwenddate"));
		// The notice lead is 10; 10 percent of 365 days is 36.5, and the expected date is 37 days
		// before 2024-12-31.
		assertEquals(date("2024-11-24 00:00:00"), cla.getDate("plustnoticedate"));
		assertEquals(0, cla.getInt("plustremdays"));
		wv.getThisMboSet().save();

		DataBean assets = app.getDataBean("assocassets_assetLoc_table");
		// Limits the asset table to CTA8, so the coverage and meter tables follow that asset.
		assets.getMboSet().setWhere("assetnum = 'CTA8'");
		assets.getMboSet().reset();
		DataBean lines = app.getDataBean("contlineasset_table");
		assertEquals(1, lines.count());
		// The meter left is the end reading minus the asset meter's reading: 5000 - 1200 = 3800.
		assertEquals(3800, app.getDataBean("contassetmeter_table").getMbo(0).getDouble("plustmetrem"), 0);

		// outside the contract's dates (2024 to 2026) the start is refused when the asset's warranty is entered from the asset
		MboRemote asset = set("ASSET", "assetnum = 'CTA8'").getMbo(0);
		// The same coverage row is now reached from the asset side, with a start of 2027, after
		// CTW9 ends in 2026.
		MboRemote fromAsset = asset.getMboSet("PLUSTWARRANTYASSET").getMbo(0).getMboSet("CONTLINEASSET").getMbo(0);
		fromAsset.setValue("warrantystartdate", date("2027-01-01 00:00:00"), 11L);
		// The start date set with the modifier is not refused itself; the check fires when the
		// duration is set.
		assertEquals("contract/startDateAfterContractEndDate", refused(fromAsset, "duration", 30));
	}

	/** B5: the totals of a contract, and of an asset on it, over claims and outsourced invoice lines (A, A, B: two invoices); an item line's over its transactions. */
	@Test
	public void contractTotals() throws Exception
	{
		// CTS1 gets two closed claims, so the counts and sums are 150 = 100 + 50 cost, 80 = 60 +
		// 20 claimed and 50 = 40 + 10 recovered. It also gets three outsourced invoice lines on
		// two invoices.
		sql("insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, assetnum, costamt, claimedamt, recoveredamt, status)"
				+ " values (-7200030, 'CTC30', 'CTS1', 'CTORG', 'CT1', 'CTA1', 100, 60, 40, 'CLOSE')",
			"insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, assetnum, costamt, claimedamt, recoveredamt, status)"
				+ " values (-7200031, 'CTC31', 'CTS1', 'CTORG', 'CT1', 'CTA1', 50, 20, 10, 'CLOSE')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, plustcontractnum, plustwarrvalue, linecost) values (-7200030, 'CTINVA', 1, 'CT1', 'CTORG', 'CTS1', 10, 100)",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, plustcontractnum, plustwarrvalue, linecost) values (-7200031, 'CTINVA', 2, 'CT1', 'CTORG', 'CTS1', 20, 200)",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, plustcontractnum, plustwarrvalue, linecost) values (-7200032, 'CTINVB', 1, 'CT1', 'CTORG', 'CTS1', 30, 300)");
		MboRemote wv = set("WARRANTYVIEW", "contractnum = 'CTS1'").getMbo(0);
		assertEquals(2, wv.getInt("plustcount"));
		assertEquals(150, wv.getDouble("plusttotcost"), 0);
		assertEquals(80, wv.getDouble("plusttotclaim"), 0);
		assertEquals(50, wv.getDouble("plusttotrecover"), 0);
		// The outsourced count is 2 for three invoice lines, so it counts distinct invoices
		// (CTINVA, CTINVB) rather than lines.
		assertEquals(2, wv.getInt("plustoutcount"));
		// The outsourced value and cost are summed over all three lines: 10 + 20 + 30 = 60 and 100
		// + 200 + 300 = 600.
		assertEquals(60, wv.getDouble("plustouttotvalue"), 0);
		assertEquals(600, wv.getDouble("plustouttotcost"), 0);

		// the same totals of one asset on its warranty (CTW10, CTA1), shown in PLUSTAWC's asset table; a claim of another asset is left out
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200013, 'CTW10', 0, 'CTORG', 'ASSETWARRANTY', 'APPR')",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid, assetnum, siteid) values (-7200022, 'CTW10', 0, 'CTORG', -7200001, 'CTA1', 'CT1')",
			"insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, assetnum, costamt, claimedamt, recoveredamt, status)"
				+ " values (-7200033, 'CTC33', 'CTW10', 'CTORG', 'CT1', 'CTA1', 100, 60, 40, 'CLOSE')",
			"insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, assetnum, costamt, claimedamt, recoveredamt, status)"
				+ " values (-7200034, 'CTC34', 'CTW10', 'CTORG', 'CT1', 'CTA7', 50, 20, 10, 'CLOSE')",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum, plustcontractnum, plustwarrvalue, linecost) values (-7200033, 'CTINVC', 1, 'CT1', 'CTORG', 'CTA1', 'CTW10', 10, 100)",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum, plustcontractnum, plustwarrvalue, linecost) values (-7200034, 'CTINVC', 2, 'CT1', 'CTORG', 'CTA1', 'CTW10', 20, 200)",
			"insert into invoiceline (invoicelineid, invoicenum, invoicelinenum, siteid, orgid, assetnum, plustcontractnum, plustwarrvalue, linecost) values (-7200035, 'CTINVD', 1, 'CT1', 'CTORG', 'CTA1', 'CTW10', 30, 300)");
		// On CTW10 only CTA1's claim counts, giving 1|100|60|40, because the CTA7 claim belongs to
		// another asset. The invoice lines CTINVC and CTINVD give 2 invoices, 60 and 600.
		AppInstance awc = open("PLUSTAWC");
		load(awc, "CTW10");
		MboRemote wa = awc.getDataBean("assocassets_assetLoc_table").getMboSet().getMbo(0);
		assertEquals("1|100|60|40", wa.getInt("plustcount") + "|" + wa.getInt("plusttotcost") + "|" + wa.getInt("plusttotclaim") + "|" + wa.getInt("plusttotrecover"));
		assertEquals("2|60|600", wa.getInt("plustoutcount") + "|" + wa.getInt("plustouttotvalue") + "|" + wa.getInt("plustouttotcost"));

		// the totals of an item warranty line over its warranty transactions and their claims, shown in PLUSTIWC's line table
		sql("insert into contract (contractid, contractnum, revisionnum, orgid, contracttype, status) values (-7200014, 'CTW11', 0, 'CTORG', 'ITEMWARRANTY', 'APPR')",
			"insert into contractline (contractlineid, contractnum, revisionnum, orgid, contractlinenum, contracttype, linestatus, linetype, itemnum)"
				+ " values (-7200014, 'CTW11', 0, 'CTORG', 1, 'ITEMWARRANTY', 'APPR', 'ITEM', 'CTI3')",
			"insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, qtyrecovered, status) values (-7200035, 'CTC35', 'CTW11', 'CTORG', 'CT1', 1, 'CLOSE')",
			"insert into plustclaim (plustclaimid, claimid, contractnum, orgid, siteid, qtyrecovered, status) values (-7200036, 'CTC36', 'CTW11', 'CTORG', 'CT1', 2, 'CLOSE')",
			"insert into plustwarrtrans (plustwarrtransid, contractnum, contractlinenum, orgid, siteid, claimid, quantity, qtyclaimed) values (-7200033, 'CTW11', 1, 'CTORG', 'CT1', 'CTC35', 2, 1)",
			"insert into plustwarrtrans (plustwarrtransid, contractnum, contractlinenum, orgid, siteid, claimid, quantity, qtyclaimed) values (-7200034, 'CTW11', 1, 'CTORG', 'CT1', 'CTC36', 3, 2)");
		// The item line of CTW11 has two warranty transactions. Count 2, quantity 2 + 3 = 5 and
		// claimed 1 + 2 = 3 come from them, while recovered 1 + 2 = 3 comes from their claims
		// CTC35 and CTC36.
		AppInstance iwc = open("PLUSTIWC");
		load(iwc, "CTW11");
		MboRemote line = iwc.getDataBean("lines_table").getMboSet().getMbo(0);
		assertEquals("2|5|3|3", line.getInt("plustcount") + "|" + line.getInt("plustqtyfld") + "|" + line.getInt("plustclaimed") + "|" + line.getInt("plustrecovered"));
	}

	/** B7: a line whose notice date has come gets one notice work order; the next run makes none. */
	@Test
	public void warrantyNotificationCronTask() throws Exception
	{
		// The maxvars row gives CTORG its notice work type CTPM. The coverage row's notice date is
		// one day before the current time, so it is due when the cron task runs.
		sql("insert into maxvars (varname, varvalue, orgid) values ('PLUSTNOTICEWOTYPE', 'CTPM', 'CTORG')",
			"insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200009, -7200009, 'CTA9', 'CT1', 'CTORG', 0)",
			"insert into contlineasset (contlineassetid, contractnum, revisionnum, orgid, contractlinenum, assetid, assetnum, siteid, warrantystartdate, warrantyenddate,"
				+ " plustfullcoverage, plustnotification, plustnoticedate) values (-7200040, 'CTW1', 0, 'CTORG', 1, -7200009, 'CTA9', 'CT1', timestamp '2020-01-01 00:00:00',"
				+ " timestamp '2030-01-01 00:00:00', 1, 1, dateadd(day, -1, current_timestamp))");
		SimpleCronTask cron = CronTaskRunner.run("PLUSTWARRNOTIF", "NOTICE");
		// The run writes the new work order's number and site back onto the coverage row; the
		// later queries follow that number to the work order.
		String wonum = value("select plustnoticewonum from contlineasset where contlineassetid = -7200040");
		assertEquals("CT1", value("select plustwositeid from contlineasset where contlineassetid = -7200040"));
		// The work order carries the asset, the configured work type, the contract as its
		// reference and the row's organization.
		assertEquals("CTA9|CTPM|CTW1|CTORG", value("select assetnum || '|' || worktype || '|' || plustreference || '|' || orgid from workorder where wonum = '" + wonum + "' and siteid = 'CT1'"));
		assertTrue(value("select description_longdescription from workorder where wonum = '" + wonum + "'").contains("CTW1, Bus warranty"));
		String made = value("select count(*) from workorder where plustreference = 'CTW1'");
		// The second run must add no work order for CTW1, since the count before and after stays
		// the same.
		cron.cronAction();
		assertEquals(made, value("select count(*) from workorder where plustreference = 'CTW1'"));
	}

	/** B6: the sites an asset warranty is authorized for come from its organization and must be named; moved assets are shown only once saved. */
	@Test
	public void authorizedSitesAndMovedAssets() throws Exception
	{
		// Site CT9 belongs to another organization and CT2 to CTORG. The authorized-site list must
		// therefore offer CTORG's sites CT1 and CT2 and leave CT9 out.
		sql("insert into organization (organizationid, orgid) values (-7200002, 'CTORG2')", "insert into site (siteid, orgid) values ('CT9', 'CTORG2')",
			"insert into site (siteid, orgid) values ('CT2', 'CTORG')");
		AppInstance app = open("PLUSTAWC");
		load(app, "CTW9");
		DataBean sites = app.getDataBean("authsites_table");
		sites.addrow();
		MboSetRemote list = sites.getMbo().getMboValue("authsiteid").getList();
		list.setOrderBy("siteid");
		assertEquals("CT1,CT2", list.getMbo(0).getString("siteid") + "," + list.getMbo(1).getString("siteid"));
		assertEquals(2, list.count());
		try
		{
			sites.addrow();
			fail("a site must be named before another is added");
		}
		catch (MXException e)
		{
			assertEquals("system/null", error(e));
		}
		// An unsaved change to the contract makes the moved-assets switch refuse with saveBefore.
		app.getAppBean().getMbo().setValue("description", "Changed");
		try
		{
			app.getAppBean().setValue(0, "PLUSTSHOWMVDASSET", "true", 0L);
			fail("unsaved changes come first");
		}
		catch (MXException e)
		{
			assertEquals("plustawc/saveBefore", error(e));
		}

		// CTAM moved within the organization: its warranty row (no site) shows, filled from the moved asset, once moved assets are shown
		sql("insert into asset (assetuid, assetid, assetnum, siteid, orgid, moved) values (-7200019, -7200019, 'CTAM', 'CT2', 'CTORG', 1)",
			"insert into warrantyasset (warrantyassetid, contractnum, revisionnum, orgid, assetid) values (-7200021, 'CTW9', 0, 'CTORG', -7200019)");
		// CTAM, inserted just above, is flagged as moved to CT2, and its warranty row has no asset
		// number or site. A new app instance is opened because the old one still holds the unsaved
		// description.
		app = open("PLUSTAWC");
		load(app, "CTW9");
		MboSetRemote assets = app.getDataBean("assocassets_assetLoc_table").getMboSet();
		// Moved assets are hidden until the switch is set, so the row is not in the set.
		assertEquals(null, assets.getMboForUniqueId(-7200021));
		app.getAppBean().setValue(0, "PLUSTSHOWMVDASSET", "true", 0L);
		MboRemote moved = assets.getMboForUniqueId(-7200021);
		// Once shown, the row is filled from the moved asset, with site CT2 and asset number CTAM.
		assertEquals("CT2|CTAM", moved.getString("siteid") + "|" + moved.getString("assetnum"));
	}
}
