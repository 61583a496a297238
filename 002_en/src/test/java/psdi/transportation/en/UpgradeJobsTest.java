/*
 * Runs upgrade scripts of psdi.transportation.en against the database from UpgradeRunner.connect
 * and checks the schema and metadata rows they leave. One connection is opened for the class and
 * shared by every test. The tests run in name order, so j00, which runs all scripts, comes first.
 * Most later tests delete and insert their own seed rows, then run one script by class name with a
 * dbIn value. All script output goes to one in-memory log, which some tests search for messages
 * about statements not run on H2.
 */
package psdi.transportation.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import psdi.configure.Util;
import psdi.plust.configure.PlusTUtil;
import psdi.script.UpgradeRunner;

/** The upgrade jobs J1-J10 (shared/jobs/upgrade.md), run by the upgrade tool on the server's database. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeJobsTest
{
	/**
	 * Opened once in connect before any test and never closed here; every helper and test uses it.
	 */
	private static Connection con;

	/**
	 * Collects output across the whole class, so a contains check also sees what earlier tests
	 * printed.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/**
	 * Auto-flush keeps the log current after each println.
	 */
	private static final PrintStream out = new PrintStream(log, true);

	@BeforeClass
	public static void connect() throws Exception
	{
		con = UpgradeRunner.connect();
	}

	/**
	 * Runs the statements in the given order; the first one that fails throws, and the rest are
	 * not run.
	 */
	private static void exec(String... sqls) throws Exception
	{
		Statement st = con.createStatement();
		for (String sql : sqls)
			st.execute(sql);
		st.close();
	}

	/**
	 * Returns the first column of the first row as text, or "no row" for an empty result; a SQL
	 * NULL comes back as Java null.
	 */
	private static String value(String sql) throws Exception
	{
		Statement st = con.createStatement();
		ResultSet rs = st.executeQuery(sql);
		String v = rs.next() ? rs.getString(1) : "no row";
		st.close();
		return v;
	}

	/**
	 * The script is named by its simple class name and prefixed with the package; dbIn is passed
	 * through unchanged.
	 */
	private static void run(String script, int dbIn) throws Exception
	{
		UpgradeRunner.run(con, "psdi.transportation.en." + script, dbIn, out);
	}

	@Test
	public void j00AllScriptsRunInNumberOrder() throws Exception
	{
		// Scripts come back in numeric order: V600_99 before V600_100, which plain string order
		// would reverse.
		List names = UpgradeRunner.scripts("psdi.transportation.en");
		assertEquals(349, names.size());
		assertEquals("psdi.transportation.en.V600_03", names.get(0));
		assertTrue(names.indexOf("psdi.transportation.en.V600_99") < names.indexOf("psdi.transportation.en.V600_100"));
		// user attributes the same as the asset's: object, attribute, column, metadata, same as ASSET's, right after the run
		// (V600_493 aligns them; ASSETTYPE's dependents of PLUST objects and attributes only)
		String[][] attrs = { { "WORKORDER", "UTSERIAL", "varchar(10)", "'ALN', 10, 0", "SERIALNUM", "ALN 64 0" },
				{ "WORKORDER", "UTEXPLIFE", "decimal(8,1)", "'DECIMAL', 8, 1", "PLUSTDEPEXPLIFE", "DECIMAL 15 2" },
				{ "PLUSTTEMPLATE", "UTATYPE", "varchar(5)", "'ALN', 5, 0", "ASSETTYPE", "ALN 15 0" }, { "WORKORDER", "UTATYPE", "varchar(5)", "'ALN', 5, 0", "ASSETTYPE", "ALN 5 0" } };
		// Each attribute is added as a column and as persistent metadata marked the same as the
		// ASSET attribute, before any script runs.
		for (String[] a : attrs)
			exec("alter table " + a[0] + " add column " + a[1] + " " + a[2], "insert into maxattribute (objectname, attributename, maxtype, length, scale, persistent, sameasobject, sameasattribute)"
					+ " values ('" + a[0] + "', '" + a[1] + "', " + a[3] + ", 1, 'ASSET', '" + a[4] + "')");
		UpgradeRunner.runAll(con, "psdi.transportation.en", 2, out);
		for (String[] a : attrs)
		{
			// Both metadata tables must agree on type, length and scale.
			for (String meta : new String[] { "maxattribute", "maxattributecfg" })
				assertEquals(a[5], value("select maxtype || ' ' || length || ' ' || scale from " + meta + " where objectname = '" + a[0] + "' and attributename = '" + a[1] + "'"));
			// The substring drops the maxtype, so "ALN 64 0" becomes "64 0", compared with the
			// column's length (or precision) and scale (0 for text).
			assertEquals(a[5].substring(a[5].indexOf(' ') + 1), value("select coalesce(character_maximum_length, numeric_precision) || ' ' || coalesce(numeric_scale, 0)"
					+ " from information_schema.columns where table_name = '" + a[0] + "' and column_name = '" + a[1] + "'"));
		}
		assertEquals("1", value("select count(*) from maxmenu where moduleapp = 'INVENTOR' and keyvalue = 'PLUSTVEND'"));
		assertTrue(new Util(con, out, null, false).nativeColumnExists("PLUSTVENDIMP", "PLUSTVENDIMPID"));
		assertEquals("Organizations (Tr)", value("select description from maxapps where app = 'PLUSTORG'"));
		// The script is expected to log this SQL Server statement rather than run it on H2.
		assertTrue(log.toString().contains("V600_484: not run on H2 (SQL Server's own statement): sp_fulltext_table 'plustwoasset', 'drop'"));
	}

	@Test
	public void j01GrantOptionToGroupsWithRead() throws Exception
	{
		// Clears groups and grants and seeds a READ grant for G1 on PLUSTCOMP with id 10, with 10
		// reserved in maxsequence.
		exec("delete from maxgroup", "delete from applicationauth", "delete from maxsequence where tbname = 'APPLICATIONAUTH'",
				"insert into maxgroup (maxgroupid, groupname) values (1, 'G1')",
				"insert into applicationauth (app, optionname, groupname, applicationauthid) values ('PLUSTCOMP', 'READ', 'G1', 10)",
				"insert into maxsequence (tbname, name, maxreserved) values ('APPLICATIONAUTH', 'APPLICATIONAUTHID', 10)");
		// With dbIn 1 the grant count stays at 1: nothing is added.
		run("V600_31", 1);
		assertEquals("1", value("select count(*) from applicationauth"));
		// With dbIn 2, G1 gets BOOKMARK with id 11, one past the reserved 10, and the reserved
		// value moves to 11.
		run("V600_31", 2);
		assertEquals("1", value("select count(*) from applicationauth where app = 'PLUSTCOMP' and optionname = 'BOOKMARK' and groupname = 'G1' and applicationauthid = 11"));
		assertEquals("11", value("select maxreserved from maxsequence where tbname = 'APPLICATIONAUTH'"));
		// READ on a new app goes to the groups that read PERSON
		exec("insert into applicationauth (app, optionname, groupname, applicationauthid) values ('PERSON', 'READ', 'G1', 12)");
		// The new app's READ goes to G1 only because G1 now reads PERSON.
		run("V600_261", 2);
		assertEquals("1", value("select count(*) from applicationauth where app = 'PLUSTVS' and optionname = 'READ' and groupname = 'G1'"));
	}

	@Test
	public void j02CloneApplication() throws Exception
	{
		exec("delete from maxapps", "delete from sigoption",
				"insert into maxapps (maxappsid, app, description, apptype, maintbname) values (1, 'MULTISITE', 'Organizations', 'RUN', 'ORGANIZATION')",
				"insert into sigoption (sigoptionid, app, optionname, description) values (5, 'MULTISITE', 'READ', 'Read'), (6, 'MULTISITE', 'SAVE', 'Save')");
		// Cloning MULTISITE into PLUSTORG should take id 2, one above the only app, and copy its
		// two options as ids 7 and 8, after 5 and 6.
		run("V600_52", 2);
		assertEquals("Organizations (Tr) MULTISITE 2", value("select description || ' ' || originalapp || ' ' || maxappsid from maxapps where app = 'PLUSTORG'"));
		assertEquals("2", value("select count(*) from sigoption where app = 'PLUSTORG' and sigoptionid in (7, 8)"));
	}

	@Test
	public void j03ExposeAttributeAsViewColumn() throws Exception
	{
		exec("delete from maxviewcolumn", "delete from maxviewcolumncfg");
		run("V600_06", 2);
		assertEquals("ASSET PLUSTMODEL", value("select tablename || ' ' || tablecolumnname from maxviewcolumn where viewname = 'ASSETCUST' and viewcolumnname = 'PLUSTMODEL' and samestorageas is null"));
		assertEquals("1", value("select count(*) from maxviewcolumncfg where viewname = 'ASSETCUST' and viewcolumnname = 'PLUSTMODEL' and tablename = 'ASSET'"));
	}

	@Test
	public void j04RegisterViewObject() throws Exception
	{
		// Removes any earlier PLUSTLOGTRIP row and seeds the parent object in the configuration
		// table.
		exec("delete from maxobject where objectname = 'PLUSTLOGTRIP' and extendsobject = 'PLUSTLOGS'", "delete from maxobjectcfg where objectname in ('PLUSTLOGS', 'PLUSTLOGTRIP')",
				"insert into maxobjectcfg (maxobjectid, objectname, entityname) values (1000, 'PLUSTLOGS', 'PLUSTLOGS')");
		// The parent is inserted into maxobject only when it is missing, so a rerun leaves a
		// single row.
		if (value("select count(*) from maxobject where objectname = 'PLUSTLOGS'").equals("0"))
			exec("insert into maxobject (objectname, entityname) values ('PLUSTLOGS', 'PLUSTLOGS')");
		run("V600_430", 2);
		String where = " where objectname = 'PLUSTLOGTRIP' and extendsobject = 'PLUSTLOGS' and isview = 1 and classname = 'psdi.plust.app.plustlogs.PlusTLogTripSet'";
		assertEquals("1", value("select count(*) from maxobject" + where));
		assertEquals("1", value("select count(*) from maxobjectcfg" + where));
	}

	@Test
	public void j05DeleteAttributeAndRenumber() throws Exception
	{
		for (String meta : new String[] { "maxattribute", "maxattributecfg" })
		{
			exec("delete from " + meta + " where objectname = 'PLUSTWOASSET' and attributename in ('LDKEY', 'UT1', 'UT2', 'UT3', 'UT4', 'UT6', 'UT7', 'UT8')");
			// Attributes are numbered 1 to 8 with LDKEY at 5; each insert takes the current
			// maximum id plus one.
			for (int no = 1; no <= 8; no++)
				exec("insert into " + meta + " (maxattributeid, objectname, attributename, attributeno) select max(maxattributeid) + 1, 'PLUSTWOASSET', '"
						+ (no == 5 ? "LDKEY" : "UT" + no) + "', " + no + " from " + meta);
		}
		// After the run LDKEY is gone and the attributes above it move down by one: UT4 stays 4,
		// UT6 goes from 6 to 5, UT8 from 8 to 7.
		run("V600_478", 2);
		for (String meta : new String[] { "maxattribute", "maxattributecfg" })
			assertEquals("0 4 5 7", value("select count(*) from " + meta + " where objectname = 'PLUSTWOASSET' and attributename = 'LDKEY'") + " "
					+ value("select attributeno from " + meta + " where objectname = 'PLUSTWOASSET' and attributename = 'UT4'") + " "
					+ value("select attributeno from " + meta + " where objectname = 'PLUSTWOASSET' and attributename = 'UT6'") + " "
					+ value("select attributeno from " + meta + " where objectname = 'PLUSTWOASSET' and attributename = 'UT8'"));
	}

	@Test
	public void j06DefaultsPerOrganization() throws Exception
	{
		exec("delete from organization", "delete from maxvars where varname = 'PLUSTASSETHISTORY'", "delete from autokey where autokeyname = 'PLUSTCLAIMID'",
				"insert into organization (organizationid, orgid) values (1, 'EAGLENA')");
		// the script pre-increments its max + 1 counter (its comment: "the first row takes max plus 2")
		String next = String.valueOf(Long.parseLong(value("select isnull(max(maxvarsid), 0) from maxvars")) + 2);
		run("V600_444", 2);
		assertEquals("1 EAGLENA " + next, value("select varvalue || ' ' || orgid || ' ' || maxvarsid from maxvars where varname = 'PLUSTASSETHISTORY' and siteid is null"));
		// insertAutoKeys is called twice directly; a count of 1 shows that the second call adds no
		// duplicate key.
		V600_493 script = new V600_493(con, new HashMap(), out);
		script.insertAutoKeys();
		script.insertAutoKeys();
		assertEquals("1", value("select count(*) from autokey where autokeyname = 'PLUSTCLAIMID' and orgid = 'EAGLENA' and seed = 1"));
	}

	@Test
	public void j07DeclaredColumnsAreAdded() throws Exception
	{
		// The script is expected to add ASSIGNMENT.PLUSTQUALMET natively and as persistent
		// metadata, and to give JOBTASK a PLUSTQUAL attribute.
		run("V600_323", 2);
		Util util = new Util(con, out, null, false);
		assertTrue(util.nativeColumnExists("ASSIGNMENT", "PLUSTQUALMET"));
		assertEquals("ASSIGNMENT PLUSTQUALMET", value("select entityname || ' ' || columnname from maxattribute where objectname = 'ASSIGNMENT' and attributename = 'PLUSTQUALMET' and persistent = 1"));
		assertTrue(util.getAttributeMeta("JOBTASK", false, true, false, false, false, null).toString().contains("PLUSTQUAL="));
	}

	/** A script declaring a new persistent and a new non-persistent attribute, each the same as WORKORDER.WONUM. */
	public static class SameAsScript extends psdi.script.AutoUpgradeTemplate
	{
		public SameAsScript(Connection con, HashMap params, PrintStream ps) throws Exception
		{
			super(con, params, ps);
		}

		/**
		 * Each row names the new attribute's object and name, then the object and attribute it is
		 * the same as.
		 */
		protected void init()
		{
			newPColumns = new String[][] { { "ASSIGNMENT", "UTWONUM", "WORKORDER", "WONUM" } };
			sameasNPcolumns = new String[][] { { "ASSIGNMENT", "UTPREVWONUM", "WORKORDER", "WONUM" } };
		}
	}

	@Test
	public void j07bNewAttributeTypedLikeSameAs() throws Exception
	{
		// Run by full class name because this script lies outside the scripts package.
		UpgradeRunner.run(con, SameAsScript.class.getName(), 2, out);
		// The length of WONUM is read rather than fixed, so the check follows whatever the
		// database holds.
		String wonumLength = value("select character_maximum_length from information_schema.columns where table_name = 'WORKORDER' and column_name = 'WONUM'");
		assertEquals(wonumLength, value("select character_maximum_length from information_schema.columns where table_name = 'ASSIGNMENT' and column_name = 'UTWONUM'"));
		// The non-persistent attribute has no column, so only its configuration row is checked:
		// same type and length, persistent 0.
		assertEquals("ALN " + wonumLength + " 0", value("select maxtype || ' ' || length || ' ' || persistent from maxattributecfg where objectname = 'ASSIGNMENT' and attributename = 'UTPREVWONUM'"));
	}

	@Test
	public void j08MenuPlacement() throws Exception
	{
		exec("delete from maxmenu where menutype = 'MODULE' and moduleapp = 'INVENTOR'");
		// The menu entry should land at position 1801, subposition 0, in the INVENTOR module.
		run("V600_454", 2);
		assertEquals("APP 1801 0", value("select elementtype || ' ' || position || ' ' || subposition from maxmenu where menutype = 'MODULE' and moduleapp = 'INVENTOR' and keyvalue = 'PLUSTVEND'"));
		// A second run adds another entry at 1802; the test pins this behavior.
		run("V600_454", 2);
		assertEquals("1801 1802", value("select listagg(position, ' ') within group (order by position) from maxmenu where keyvalue = 'PLUSTVEND'"));
	}

	@Test
	public void j09RebuildRefusedConversionIsRestored() throws Exception
	{
		// A separate in-memory H2 database in DB2 mode, where PlusTUtil reports the
		// DATE-to-TIMESTAMP conversion as supported and the base Util does not.
		Connection db2 = DriverManager.getConnection("jdbc:h2:mem:db2test;MODE=DB2");
		assertTrue(new PlusTUtil(db2, out, null, true).explicitConversionSupported("DATE", "TIMESTAMP"));
		assertFalse(new Util(db2, out, null, true).explicitConversionSupported("DATE", "TIMESTAMP"));
		assertFalse(new PlusTUtil(con, out, null, true).explicitConversionSupported("DATE", "TIMESTAMP"));
		db2.close();
		// The metadata says DATE while the column is a timestamp; the row with id -1 proves no
		// rows are lost.
		exec("create table if not exists plustlogentry (plustlogentryid bigint)", "alter table plustlogentry add column if not exists utstamp timestamp",
				"delete from maxattribute where objectname = 'PLUSTLOGENTRY' and attributename = 'UTSTAMP'",
				"insert into maxattribute (maxattributeid, objectname, attributename, maxtype, persistent) select max(maxattributeid) + 1, 'PLUSTLOGENTRY', 'UTSTAMP', 'DATE', 1 from maxattribute",
				"insert into plustlogentry (plustlogentryid, utstamp) values (-1, GetDate())");
		String rows = value("select count(*) from plustlogentry");
		// After the rebuild the row count is unchanged, the column is TIMESTAMP and no backup
		// table is left.
		run("V600_437", 3);
		assertEquals(rows, value("select count(*) from plustlogentry"));
		assertEquals("TIMESTAMP", value("select data_type from information_schema.columns where table_name = 'PLUSTLOGENTRY' and column_name = 'UTSTAMP'"));
		assertEquals("0", value("select count(*) from information_schema.tables where table_name = 'PLUSTLOGENTRY_BAK'"));
	}

	@Test
	public void j09bDropOldIndexMetadata() throws Exception
	{
		String[] cols = { "SITEID", "COUNTBOOKNUM", "CHANGEDATE" };
		String[] oldIndexRows = { "insert into maxsysindexes (name, tbname) values ('OLDCBIX', 'PLUSTCBSTATUS')",
				"insert into maxsyskeys (ixname, colname) values ('OLDCBIX', 'SITEID'), ('OLDCBIX', 'COUNTBOOKNUM'), ('OLDCBIX', 'CHANGEDATE')" };
		Util util = new Util(con, out, null, false);
		exec("create table if not exists plustcbstatus (siteid varchar(8))", "alter table plustcbstatus add column if not exists countbooknum varchar(20)",
				"alter table plustcbstatus add column if not exists changedate timestamp", "delete from maxsysindexes", "delete from maxsyskeys");
		// Any index already on these three columns is dropped, so OLDCBIX is the only one.
		String declared = util.nativeIndexExistsForColumns("PLUSTCBSTATUS", cols);
		if (declared != null)
			exec("drop index " + declared);
		exec("create index oldcbix on plustcbstatus (siteid, countbooknum, changedate)");
		exec(oldIndexRows);
		// With dbIn 2 the metadata rows are cleared, and the native drop is only logged on H2.
		run("V600_494", 2);
		assertEquals("0 0", value("select count(*) from maxsysindexes") + " " + value("select count(*) from maxsyskeys"));
		assertTrue(log.toString().contains("V600_494: not run on H2 (SQL Server's own statement): drop index plustcbstatus.oldcbix"));
		// where the old index is dropped, the declared one on the same columns takes its place
		exec(oldIndexRows);
		run("V600_494", 1);
		assertFalse(util.nativeIndexExists("OLDCBIX", "PLUSTCBSTATUS"));
		// After the old index is dropped, an index on the same columns exists again.
		assertTrue(util.nativeIndexExistsForColumns("PLUSTCBSTATUS", cols) != null);
	}

	@Test
	public void j10ResyncMaxsequence() throws Exception
	{
		// MAXMENU holds one row with id 40, and PROPERTYASSOC is empty.
		exec("delete from maxmenu", "delete from propertyassoc", "insert into maxmenu (maxmenuid, menutype, moduleapp) values (40, 'MODULE', 'X')");
		run("V600_13", 2);
		assertEquals("40", value("select maxreserved from maxsequence where tbname = 'MAXMENU' and name = 'MAXMENUID'"));
		// value returns Java null for a NULL maxreserved, which String.valueOf turns into "null";
		// a missing row would give "no row" instead.
		assertEquals("null", String.valueOf(value("select maxreserved from maxsequence where tbname = 'PROPERTYASSOC'")));
	}
}
