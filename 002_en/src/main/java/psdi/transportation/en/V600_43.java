/*
 * Adds the PLUSTCOMP option SEARCHMORE for each group that holds READ on PLUSTCOMP, then brings
 * maxreserved in a list of maxsequence rows up to the highest ID in each table. The body runs only
 * when dbIn is 2. It reads the current top applicationauthid, builds one INSERT per qualifying
 * group with increasing IDs, and passes them together to executeSql. A second list of sequence
 * updates follows. A single Statement is used throughout and closed in the finally block.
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

public class V600_43 extends AutoUpgradeTemplate implements
		UpgConstants {
	public V600_43(Connection con) throws Exception {
		super(con);
	}

	public V600_43(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_43(Connection con, HashMap hm, PrintStream out) throws Exception {
		super(con, hm, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_43";
	}

	protected void process() throws Exception {
		// With any other dbIn the method returns without touching the database.
		if (dbIn == 2) {		
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from "
					+ "applicationauth");
			// The max query yields exactly one row, so next() is not checked. NULL from an empty
			// table reads as 0, giving a first ID of 1; a top of 75 gives 76.
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			// Exceptions here are printed and rethrown, so the resync that follows happens
			// only if the grants succeeded.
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
					// The ID is upper-cased and put in quotes to be embedded as a literal in the
					// INSERT.
					String groupId = "'" + rs.getString(1).toUpperCase() + "'";
					// IDs rise by one per statement, so after a start of 76 three groups get 76,
					// 77 and 78. The inner exists check means the row is inserted only if the
					// group still holds READ at that point.
					sql = "INSERT INTO  " + "applicationauth" + "      ( "
							+ "app" + " ,    " + "optionname" + " ,    "
							+ "groupname" + " ,    " + "applicationauthid"
							+ " ) " + " SELECT    " + "'PLUSTCOMP'" + ",    "
							+ "'SEARCHMORE'," + "    " + "groupname,"
							+ "    " + (applicationauthid++)
							+ " FROM  maxgroup where   exists"
							+ "  (   SELECT *    FROM  applicationauth "
							+ "  WHERE    applicationauth.groupname  = maxgroup.groupname"
							+ "     AND    applicationauth.optionname  = 'READ'"
							+ "     AND    applicationauth.app  = 'PLUSTCOMP' "
							+ " ) " + "and maxgroupid = " + groupId;
					// Collecting first means the result set is finished and closed before any
					// insert is executed.
					sqls.add(sql);
				}
				rs.close();		
				if (!sqls.isEmpty()) {
					executeSql(sqls);
					// Emptying the list before the updates are added keeps the inserts from being
					// sent again.
					sqls.clear();
				}

			}
			catch (Exception ex) {
				ex.printStackTrace(System.out);
				throw ex;
			}
			// Each update copies the table's current highest ID into maxreserved for the matching
			// tbname and name. The APPLICATIONAUTH entry thus covers the rows inserted above.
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
			// This row and MAXATTRIBUTE both use the name MAXATTRIBUTEID and differ only by
			// tbname, as do the MAXOBJECT and MAXVIEWCOLUMN pairs.
			sqls
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty table store 0, where a plain max would give NULL.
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
				// Runs on both success and failure, freeing the statement and any result set left
				// open on it.
				st.close();
			}
		}
	}
}
