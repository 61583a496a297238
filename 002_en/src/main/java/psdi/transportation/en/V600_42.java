/*
 * Gives the PLUSTCOMP option SEARCHWHER to each group that has READ on PLUSTCOMP, then
 * resynchronises maxreserved in a list of maxsequence rows with the top ID of each table. Nothing
 * runs unless dbIn is 2. The step reads the highest applicationauthid, builds one numbered INSERT
 * per qualifying group, and runs the whole list through executeSql. It then sends the sequence
 * updates as a second list. One Statement serves both queries and is closed in the finally block.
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

public class V600_42 extends AutoUpgradeTemplate implements
		UpgConstants {
	public V600_42(Connection con) throws Exception {
		super(con);
	}

	public V600_42(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_42(Connection con, HashMap hm, PrintStream out) throws Exception {
		super(con, hm, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_42";
	}

	protected void process() throws Exception {
		// Any other dbIn value skips the whole body, sequence updates included.
		if (dbIn == 2) {		
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from "
					+ "applicationauth");
			// max always returns a single row. If applicationauth is empty it is NULL, which
			// getInt reads as 0, so the first new ID is 1; with a top of 500 it is 501.
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			// Errors in the grant step are printed and rethrown, so the sequence updates after the
			// catch do not run.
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
					// Upper-casing and quoting turns the group ID into a literal that can be
					// concatenated into the INSERT.
					String groupId = "'" + rs.getString(1).toUpperCase() + "'";
					// Each INSERT takes the next ID, so two groups after a start of 501 get 501
					// and 502. The embedded exists clause means a row is written only if the group
					// still has READ when the insert runs.
					sql = "INSERT INTO  " + "applicationauth" + "      ( "
							+ "app" + " ,    " + "optionname" + " ,    "
							+ "groupname" + " ,    " + "applicationauthid"
							+ " ) " + " SELECT    " + "'PLUSTCOMP'" + ",    "
							+ "'SEARCHWHER'," + "    " + "groupname,"
							+ "    " + (applicationauthid++)
							+ " FROM  maxgroup where   exists"
							+ "  (   SELECT *    FROM  applicationauth "
							+ "  WHERE    applicationauth.groupname  = maxgroup.groupname"
							+ "     AND    applicationauth.optionname  = 'READ'"
							+ "     AND    applicationauth.app  = 'PLUSTCOMP' "
							+ " ) " + "and maxgroupid = " + groupId;
					// Nothing is executed while iterating, so the result set is fully read and
					// closed before the first insert.
					sqls.add(sql);
				}
				rs.close();		
				if (!sqls.isEmpty()) {
					executeSql(sqls);
					// The list is reused for the sequence updates below; clearing it stops the
					// inserts from running again.
					sqls.clear();
				}

			}
			catch (Exception ex) {
				ex.printStackTrace(System.out);
				throw ex;
			}
			// Every row, matched on tbname and name, gets maxreserved set to the highest ID now in
			// its table, so APPLICATIONAUTH reflects the new grants.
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
			// tbname distinguishes this row from MAXATTRIBUTE, since both use the name
			// MAXATTRIBUTEID; MAXOBJECTCFG and MAXVIEWCOLUMNCFG follow the same pattern.
			sqls
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// With isnull an empty table stores 0 rather than the NULL a bare max would give.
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
				// Also reached after a failure, releasing the statement and any open result set.
				st.close();
			}
		}
	}
}
