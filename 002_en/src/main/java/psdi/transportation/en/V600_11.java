/*
 * Adds three view-column rows to the repository tables and then resets sequence reservations, but
 * only when dbIn is 2; for any other value both init and process do nothing beyond naming the
 * script. init fills newPColumns, a table of column entries, for the superclass to use. process
 * first reads the highest maxviewcolumnid in maxviewcolumn and in maxviewcolumncfg. It then copies
 * the five PLUST attributes of object WPITEM into the views WPMATERIAL, WPSERVICE and WPTOOL,
 * giving every inserted row the next number from one of the two counters. Last, it sets
 * maxreserved in maxsequence to each listed table's current highest id.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Upgrade step run through the AutoUpgradeTemplate hooks init and process; the dbIn, con,
 * scriptFileName, newPColumns and executeSql members it uses all come from that superclass.
 */
public class V600_11 extends AutoUpgradeTemplate implements UpgConstants {

	/**
	 * Each of the three constructors passes its arguments unchanged to the matching superclass
	 * constructor and adds no state of its own.
	 */
	public V600_11(Connection con) throws Exception {
		super(con);
	}

	public V600_11(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_11(Connection con, HashMap hashmap, PrintStream out)
			throws Exception {
		super(con, hashmap, out);
	}

	/**
	 * Sets the script name for every database kind, but builds newPColumns only when dbIn is 2, so
	 * on other values newPColumns keeps whatever the superclass gave it.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_11";
		if (dbIn == 2) {
			// Every row begins with a table name and a column name. The 33 four-entry rows, for
			// PLUSTACCOMP, PLUSTFAILURE and PLUSTREASON on each of eleven tables, add WORKORDER
			// and the same column name as a second pair. The 23 two-entry rows cover PLUSTCOMP and
			// PLUSTPOS on those eleven tables, plus PLUSTCOMP on LOCATIONS.
			newPColumns = new String[][] {
					{ "JOBLABOR", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "JOBLABOR", "PLUSTCOMP" },
					{ "JOBLABOR", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "JOBLABOR", "PLUSTPOS" },
					{ "JOBLABOR", "PLUSTREASON","WORKORDER","PLUSTREASON" },
					{ "JOBPLAN", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "JOBPLAN", "PLUSTCOMP" },
					{ "JOBPLAN", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "JOBPLAN", "PLUSTPOS" },
					{ "JOBPLAN", "PLUSTREASON","WORKORDER","PLUSTREASON" },
					{ "JOBTASK", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "JOBTASK", "PLUSTCOMP" },
					{ "JOBTASK", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "JOBTASK", "PLUSTPOS" },
					{ "JOBTASK", "PLUSTREASON" ,"WORKORDER","PLUSTREASON"},
					{ "LABTRANS", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "LABTRANS", "PLUSTCOMP" },
					{ "LABTRANS", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "LABTRANS", "PLUSTPOS" },
					{ "LABTRANS", "PLUSTREASON","WORKORDER","PLUSTREASON" },
					{ "LOCATIONS", "PLUSTCOMP" },
					{ "MATUSETRANS", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "MATUSETRANS", "PLUSTCOMP" },
					{ "MATUSETRANS", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "MATUSETRANS", "PLUSTPOS" },
					{ "MATUSETRANS", "PLUSTREASON" ,"WORKORDER","PLUSTREASON"},
					{ "POLINE", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "POLINE", "PLUSTCOMP" },
					{ "POLINE", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "POLINE", "PLUSTPOS" },
					{ "POLINE", "PLUSTREASON" ,"WORKORDER","PLUSTREASON"},
					{ "PRLINE", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "PRLINE", "PLUSTCOMP" },
					{ "PRLINE", "PLUSTFAILURE" ,"WORKORDER","PLUSTFAILURE"},
					{ "PRLINE", "PLUSTPOS" },
					{ "PRLINE", "PLUSTREASON","WORKORDER","PLUSTREASON" },
					{ "RFQLINE", "PLUSTACCOMP","WORKORDER","PLUSTACCOMP" },
					{ "RFQLINE", "PLUSTCOMP" },
					{ "RFQLINE", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "RFQLINE", "PLUSTPOS" },
					{ "RFQLINE", "PLUSTREASON" ,"WORKORDER","PLUSTREASON"},
					{ "SERVRECTRANS", "PLUSTACCOMP" ,"WORKORDER","PLUSTACCOMP"},
					{ "SERVRECTRANS", "PLUSTCOMP" },
					{ "SERVRECTRANS", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "SERVRECTRANS", "PLUSTPOS" },
					{ "SERVRECTRANS", "PLUSTREASON","WORKORDER","PLUSTREASON" },
					{ "TOOLTRANS", "PLUSTACCOMP" ,"WORKORDER","PLUSTACCOMP"},
					{ "TOOLTRANS", "PLUSTCOMP" },
					{ "TOOLTRANS", "PLUSTFAILURE" ,"WORKORDER","PLUSTFAILURE"},
					{ "TOOLTRANS", "PLUSTPOS" },
					{ "TOOLTRANS", "PLUSTREASON" ,"WORKORDER","PLUSTREASON"},
					{ "WPITEM", "PLUSTACCOMP" ,"WORKORDER","PLUSTACCOMP"},
					{ "WPITEM", "PLUSTCOMP" },
					{ "WPITEM", "PLUSTFAILURE","WORKORDER","PLUSTFAILURE" },
					{ "WPITEM", "PLUSTPOS" },
					{ "WPITEM", "PLUSTREASON","WORKORDER","PLUSTREASON" },

			};
		}
	}

	/**
	 * Runs six insert passes in a fixed order: base table then cfg table, once each for
	 * WPMATERIAL, WPSERVICE and WPTOOL. Each pass flushes its own batch. The sequence updates come
	 * last so they read the ids just inserted.
	 */
	protected void process() throws Exception {
		if (dbIn == 2) {
			// The two counters are independent: one numbers rows for maxviewcolumn, the other rows
			// for maxviewcolumncfg, and each keeps climbing across all three views.
			int maxviewcolumnid = 0;
			int maxviewcolumncfgid = 0;
			Statement st = con.createStatement();
			ResultSet rs = null;
			ArrayList script = new ArrayList();
			try {
			// On an empty table max() is SQL NULL and JDBC getInt returns 0, so numbering starts
			// at 1; if the current max is 500, the first new row gets 501.
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
			rs.next();
			maxviewcolumnid = rs.getInt(1) + 1;
			rs.close();
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
			rs.next();
			maxviewcolumncfgid = rs.getInt(1) + 1;
			rs.close();
				
				// Lists the attribute ids of the five PLUST attributes of WPITEM; one insert
				// statement is built per id returned.
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					// The id is upper-cased and wrapped in single quotes so it can be pasted
					// straight into the WHERE clause as a literal.
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// The trailing maxattributeid filter narrows the INSERT ... SELECT to the
					// attribute row just read, so the number appended here belongs to that row
					// alone. With five attributes and a starting value of 501, WPMATERIAL takes
					// 501 to 505.
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WPMATERIAL',    columnname,    null,    entityname,    columnname,    ")
							.append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WPITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				// The batch is run and the list cleared before the next pass, because the same
				// list is reused and would otherwise send these inserts again.
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}
				// The cfg pass reads maxattributecfg, copies its changed column as well, and
				// numbers rows from maxviewcolumncfgid. That keeps the ids separate from those
				// given to maxviewcolumn.
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WPMATERIAL',    columnname,    null,    entityname,    columnname,    changed,    ")
							.append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WPITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}

				// The same attribute list is read again for WPSERVICE. maxviewcolumnid carries on
				// from the previous pass, so following the earlier example the ids run from 506 to
				// 510.
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WPSERVICE',    columnname,    null,    entityname,    columnname,    ")
							.append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WPITEM'  AND   attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}
				// The cfg counterpart for WPSERVICE continues maxviewcolumncfgid from the
				// WPMATERIAL cfg pass.
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WPSERVICE',    columnname,    null,    entityname,    columnname,    changed,    ")
							.append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WPITEM'  AND attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}

				// The last base-table pass, for WPTOOL, takes the next block, 511 to 515 in the
				// example.
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'WPITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumn      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    maxviewcolumnid )  SELECT    'WPTOOL',    columnname,    null,    entityname,    columnname,    ")
							.append(maxviewcolumnid++).append(" FROM  maxattribute where objectname  = 'WPITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}

				// The last cfg pass, for WPTOOL, ends the use of maxviewcolumncfgid.
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'WPITEM'  AND  attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  )");
				while (rs.next()) {
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					script.add(new StringBuffer().append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'WPTOOL',    columnname,    null,    entityname,    columnname,    changed,    ")
							.append(maxviewcolumncfgid++).append(" FROM  maxattributecfg where objectname  = 'WPITEM'  AND    attributename  in ( 'PLUSTACCOMP'  , 'PLUSTCOMP'  , 'PLUSTFAILURE'  , 'PLUSTPOS'  , 'PLUSTREASON'  ) and maxattributeid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}

			} catch (Exception e) {
				// Failures are printed and then rethrown, so the step stops and the sequence
				// updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			} finally {
				// The statement is closed here, before the sequence updates, so those updates
				// depend only on executeSql and not on st.
				st.close();
			}

			// Each update sets maxreserved to the highest id currently in its table. These run
			// after the inserts so the reserved values take in any rows this step added.
			script.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			script.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			script.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			script.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			script.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			script.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			script.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			script.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) makes maxreserved 0 rather than NULL when organization is empty; site,
			// classspec and propertydefault use the same guard, while the other tables have none.
			script.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			script.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			script.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			script.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			script.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			script.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			script.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			script.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			script.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			script.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			// These two rows move the reservations for maxviewcolumn and maxviewcolumncfg past the
			// ids handed out by the counters above, for example to 515 in the earlier trace.
			script.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			script.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			script.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// All 21 updates go out in one batch, and the list is cleared afterward.
			if (!script.isEmpty()) {
				executeSql(script);
				script.clear();
			}
		}
	}
}
