/*
 * Adds ASSET attributes PLUSTCOMP and PLUSTPOS as columns of the ASSETCUST view, then resets the
 * maxreserved values in maxsequence, but only when dbIn is 2. init sets scriptFileName and lists
 * the ASSET column pairs in newPColumns for the inherited template. process runs its work through
 * the inherited connection con in three steps: maxviewcolumn inserts, then maxviewcolumncfg
 * inserts, then maxsequence updates. Ids for the new view-column rows come from two local counters
 * seeded from each table's current maximum. The maxsequence updates run last, so their reserved
 * values include the rows just inserted.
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

public class V600_53 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_53(Connection con) throws Exception {
		super(con);
	}

	public V600_53(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_53(Connection con, HashMap hashmap, PrintStream out) throws Exception {
		super(con, hashmap, out);
	}

	/**
	 * The script name is always set; newPColumns is filled only for dbIn 2, so for other values it
	 * keeps whatever the template gave it.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_53";
		if (dbIn == 2) {
			newPColumns = new String[][]

			{ { "ASSET", "PLUSTCOMP" }, { "ASSET", "PLUSTPOS" }, };
		}
	}

	/**
	 * Everything, including the maxsequence updates, sits under the dbIn == 2 test, so for any
	 * other value process does nothing.
	 */
	protected void process() throws Exception {

		if (dbIn == 2) {

			int maxviewcolumnid = 0;
			int maxviewcolumncfgid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;

			ArrayList list = new ArrayList();

			// max() over an empty table returns SQL NULL, and getInt reads that as 0, so the
			// counter then starts at 1; with a current maximum of 500 it starts at 501.
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
			rs.next();
			maxviewcolumnid = rs.getInt(1) + 1;
			rs.close();

			// The cfg table gets its own counter, seeded from its own maximum, so the two tables
			// can hand out overlapping id values.
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
			rs.next();
			maxviewcolumncfgid = rs.getInt(1) + 1;
			rs.close();

			try {

				// Six attribute names are fetched, but each generated INSERT filters its own
				// SELECT to PLUSTCOMP and PLUSTPOS only, so a row for one of the other four names
				// yields a statement that selects nothing yet still takes a counter value.
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'ASSET'  AND"
						+ " attributename  in ( 'PLUSTCOMP'  , 'PLUSTPOS'  , 'PLUSTTPDESCRIPTION'  , 'PLUSTTPPURPRICE'  , 'PLUSTTPREPCOST'  , 'PLUSTTPREPLEVEL'  )");

				// Each fetched row becomes one INSERT...SELECT, so ids follow fetch order: from
				// 501, the first row gets 501 and the second 502. viewcolumnname and
				// tablecolumnname both take columnname, and tablename takes entityname.
				while (rs.next()) {
					// The id is read as a string, uppercased and put between single quotes, so it
					// can be placed into the SQL text as a literal.
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'")
							.toString();

					// common insert into ..select from
					list.add(new StringBuffer()

							.append("INSERT INTO  maxviewcolumn")
							.append("      ( viewname ,")
							.append("    viewcolumnname ,")
							.append("    samestorageas ,")
							.append("    tablename ,")
							.append("    tablecolumnname ,")
							.append("    maxviewcolumnid )")
							.append("  SELECT")
							.append("    'ASSETCUST',")
							.append("    columnname,")
							.append("    null,")
							.append("    entityname,")
							.append("    columnname,")
							.append("    ")
							.append(maxviewcolumnid++)
							.append(" FROM  maxattribute where objectname  = 'ASSET'  AND ")
							.append("   attributename  in ( 'PLUSTCOMP'  , 'PLUSTPOS'   ")
							.append(") and maxattributeid = ").append(quotedId).toString());

				}
				// The result set is closed before the statement is reused for the next query.
				rs.close();

				// The test skips executeSql when no rows matched; clear empties the list so the
				// cfg batch can reuse it without queuing these inserts again.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				// This repeats the same pass against maxattributecfg. The only addition is that
				// its changed value is copied into the new maxviewcolumncfg row.
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND  "
						+ " attributename  in ( 'PLUSTCOMP'  , 'PLUSTPOS'  ,  'PLUSTTPDESCRIPTION'  , 'PLUSTTPPURPRICE'  , 'PLUSTTPREPCOST'  , 'PLUSTTPREPLEVEL'  )");

				while (rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'")
							.toString();

					// common insert into ..select from
					list.add(new StringBuffer()

							.append("INSERT INTO  maxviewcolumncfg")
							.append("      ( viewname ,")
							.append("    viewcolumnname ,")
							.append("    samestorageas ,")
							.append("    tablename ,")
							.append("    tablecolumnname ,")
							.append("    changed ,")
							.append("    maxviewcolumnid )")
							.append("  SELECT")
							.append("    'ASSETCUST',")
							.append("    columnname,")
							.append("    null,")
							.append("    entityname,")
							.append("    columnname,")
							.append("    changed,")
							.append("    ")
							.append(maxviewcolumncfgid++)
							.append(" FROM  maxattributecfg where objectname  = 'ASSET'  AND ")
							.append(" attributename  in ( 'PLUSTCOMP'  , 'PLUSTPOS'    ")
							.append(") and maxattributeid = ").append(quotedId).toString());

				}
				rs.close();

				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

			} catch (Exception ex) {
				// Any failure in the inserts is printed and rethrown, so the maxsequence updates
				// do not run.
				ex.printStackTrace(System.out);
				throw ex;
			}

			// These updates come after both insert batches, so each maxreserved takes the highest
			// id now present, including the new view-column rows.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull turns the NULL maximum of an empty organization table into 0; most of the
			// other updates have no such wrapper.
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			// At this point the list holds only the maxsequence updates, because the earlier
			// batches were cleared.
			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
			} finally {
				// The statement is closed in finally, so it is released whether the inserts
				// succeed or an exception propagates.
				st.close();
			}
		}
	}
}
