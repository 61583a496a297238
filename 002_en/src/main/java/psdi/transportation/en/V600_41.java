/*
 * Grants the PLUSTCOMP option SEARCHBOOK to each group that already holds READ on PLUSTCOMP, then
 * aligns a set of maxsequence rows with the highest IDs in their tables. process does nothing
 * unless the inherited dbIn equals 2. It reads the top applicationauthid, builds one INSERT per
 * qualifying group with IDs counting up from there, and hands them to executeSql as one list. The
 * sequence updates then go through as a second list, and the shared Statement is closed in the
 * finally block.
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

public class V600_41 extends AutoUpgradeTemplate implements
		UpgConstants {
	public V600_41(Connection con) throws Exception {
		super(con);
	}

	public V600_41(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_41(Connection con, HashMap hm, PrintStream out) throws Exception {
		super(con, hm, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_41";
	}

	protected void process() throws Exception {
		// For any other dbIn value neither the grants nor the sequence updates run.
		if (dbIn == 2) {		
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from "
					+ "applicationauth");
			// An aggregate query returns one row, so next() is not tested. On an empty table max
			// is NULL, getInt gives 0 and numbering starts at 1; a top ID of 120 makes the first
			// new grant 121.
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			// Any failure while building or running the grants is printed and rethrown, so the
			// maxsequence resync below does not run.
			try {
				String sql = "select maxgroupid FROM  maxgroup" + " where "
						+ "  exists " + "  ( " + "  SELECT "
						+ "*    FROM "
						+ " applicationauth"
						+ "   WHERE " + "   " + "applicationauth"
						+ ".groupname  = " + "maxgroup"
						+ ".groupname     AND    " + "applicationauth"
						+ ".optionname  = 'READ'     AND    " + "applicationauth"
						+ ".app  = 'PLUSTCOMP'" + "  )";

				rs = st.executeQuery(sql);
				while (rs.next()) {
					// The group ID is upper-cased and quoted so it can be spliced into the INSERT
					// text as a literal.
					String groupId = "'" + rs.getString(1).toUpperCase() + "'";
					// The READ test is repeated inside the INSERT, so a row is added only if the
					// group still qualifies when it runs. With a start of 121 and three groups,
					// the statements carry 121, 122 and 123.
					sql = "INSERT INTO  " + "applicationauth" + "      ( "
							+ "app" + " ,    " + "optionname" + " ,    "
							+ "groupname" + " ,    " + "applicationauthid"
							+ " ) " + " SELECT    " + "'PLUSTCOMP'" + ",    "
							+ "'SEARCHBOOK'," + "    " + "groupname,"
							+ "    " + (applicationauthid++)
							+ " FROM  maxgroup where   exists"
							+ "  (   SELECT *    FROM  applicationauth "
							+ "  WHERE    applicationauth.groupname  = maxgroup.groupname"
							+ "     AND    applicationauth.optionname  = 'READ'"
							+ "     AND    applicationauth.app  = 'PLUSTCOMP' "
							+ " ) " + "and maxgroupid = " + groupId;
					// Statements are only collected here, so the result set is read to the end and
					// closed before any insert executes.
					sqls.add(sql);
				}
				rs.close();		
				if (!sqls.isEmpty()) {
					executeSql(sqls);
					// Clearing lets the same list carry the sequence updates without running the
					// inserts a second time.
					sqls.clear();
				}

			}
			catch (Exception ex) {
				ex.printStackTrace(System.out);
				throw ex;
			}
			// Each update sets maxreserved to the current top ID of the table named by tbname. The
			// APPLICATIONAUTH row therefore takes in the IDs just inserted.
			sqls
					.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			sqls
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname is what
			// separates these rows; the MAXOBJECT and MAXVIEWCOLUMN pairs work the same way.
			sqls
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) stores 0 for an empty table, where the plain max used elsewhere yields
			// NULL.
			sqls
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqls
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqls
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqls
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqls
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!sqls.isEmpty()) {
				executeSql(sqls);
				sqls.clear();
			}
			} finally {
				// Runs after a rethrow as well, so the statement and any result set still open on
				// it are released.
				st.close();
			}
		}
	}
}
