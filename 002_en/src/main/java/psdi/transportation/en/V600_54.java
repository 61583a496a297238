/*
 * Adds INVENTORY attributes PLUSTICG, PLUSTIMTOL and PLUSTIPTOL as columns of the TOOLINV view,
 * then resets maxreserved in maxsequence, but only when dbIn is 2. init sets scriptFileName and
 * puts the three INVENTORY column pairs in newPColumns. process reads the current maximum
 * maxviewcolumnid of maxviewcolumn and maxviewcolumncfg, and numbers new rows upward from each. It
 * inserts the base rows and then the cfg rows, each as a separate batch. It finishes with the
 * maxsequence updates, so their reserved values cover the new rows.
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

public class V600_54 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_54(Connection con) throws Exception {
		super(con);
	}

	public V600_54(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_54(Connection con, HashMap hashmap, PrintStream out) throws Exception {
		super(con, hashmap, out);
	}

	/**
	 * Only the script name is set for every dbIn value; the three column pairs are assigned only
	 * when dbIn is 2.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_54";
		if (dbIn == 2) {
			newPColumns = new String[][]

			{ { "INVENTORY", "PLUSTICG" }, { "INVENTORY", "PLUSTIMTOL" }, { "INVENTORY", "PLUSTIPTOL" }, };
		}
	}

	protected void process() throws Exception {

		// No statement is created and nothing is written unless dbIn is 2.
		if (dbIn == 2) {

			int maxviewcolumnid = 0;
			int maxviewcolumncfgid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;

			ArrayList list = new ArrayList();

			// If the table is empty, the NULL maximum reads as 0 and the first new id is 1; with a
			// maximum of 120 the first new id is 121.
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
			rs.next();
			maxviewcolumnid = rs.getInt(1) + 1;
			rs.close();

			// A separate counter is kept for the cfg table because its ids are drawn
			// independently.
			rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
			rs.next();
			maxviewcolumncfgid = rs.getInt(1) + 1;
			rs.close();

			try {

				// The fetch and the per-row INSERT filter on the same three attribute names, so
				// each fetched id normally matches its own maxattribute row.
				rs = st.executeQuery("select maxattributeid FROM  maxattribute where objectname  = 'INVENTORY'  "
						+ "AND attributename  in ( 'PLUSTICG'  , 'PLUSTIMTOL'  , 'PLUSTIPTOL'  )");

				// Each fetched id is placed, quoted and uppercased, into one INSERT...SELECT for
				// TOOLINV. The INSERT takes the next counter value: from 121, three matching rows
				// get 121, 122 and 123.
				while (rs.next()) {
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
							.append("    'TOOLINV',")
							.append("    columnname,")
							.append("    null,")
							.append("    entityname,")
							.append("    columnname,")
							.append("    ")
							.append(maxviewcolumnid++)
							.append(" FROM  maxattribute where objectname  = 'INVENTORY'  AND ")
							.append(" attributename  in ( 'PLUSTICG'  , 'PLUSTIMTOL'  , 'PLUSTIPTOL'  ) and maxattributeid = ")
							.append(quotedId).toString());

				}
				// The result set is closed before the statement runs its next query.
				rs.close();

				// executeSql is skipped when nothing matched; clear lets the same list carry the
				// cfg batch next.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

				// This is the cfg pass against maxattributecfg, which also copies the changed
				// column into maxviewcolumncfg.
				rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where "
						+ "objectname  = 'INVENTORY'  AND   attributename  in ( 'PLUSTICG'  , 'PLUSTIMTOL'  , 'PLUSTIPTOL'  )");

				// Ids here advance from the cfg counter, not from the maxviewcolumn counter.
				while (rs.next()) {
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'")
							.toString();

					// common insert into ..select from
					list.add(new StringBuffer()

							.append("INSERT INTO  maxviewcolumncfg").append("      ( viewname ,")
							.append("    viewcolumnname ,").append("    samestorageas ,").append("    tablename ,")
							.append("    tablecolumnname ,").append("    changed ,").append("    maxviewcolumnid )")
							.append("  SELECT").append("    'TOOLINV',").append("    columnname,").append("    null,")
							.append("    entityname,").append("    columnname,").append("    changed,").append("    ")
							.append(maxviewcolumncfgid++)
							.append(" FROM  maxattributecfg where objectname  = 'INVENTORY'  AND ")
							.append("   attributename  in ( 'PLUSTICG'  , 'PLUSTIMTOL'  , 'PLUSTIPTOL'  ) and maxattributeid = ")
							.append(quotedId).toString());

				}
				rs.close();

				// After this batch the list is empty again, ready for the maxsequence updates.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

			} catch (Exception ex) {
				// Errors here are printed and rethrown, so the sequence updates below do not run.
				ex.printStackTrace(System.out);
				throw ex;
			}

			// These run only if both insert passes succeeded, and they set each maxreserved to the
			// table's present maximum id, so the TOOLINV rows just added are counted.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only a few updates wrap max in isnull, so an empty table writes 0 there instead of
			// NULL.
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

			if (!list.isEmpty()) {
				executeSql(list);
				list.clear();
			}
			} finally {
				// The statement is closed in finally, whether the method returns normally or
				// throws.
				st.close();
			}
		}
	}
}
