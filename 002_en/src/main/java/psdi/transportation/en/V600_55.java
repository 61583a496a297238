/*
 * When dbIn is 2, queues one autokey insert per organization row, runs the inserts as one batch,
 * and then resets maxreserved in maxsequence for a fixed set of tables. New autokey ids come from
 * a local counter seeded from the highest existing autokeyid. The maxsequence updates run after
 * the inserts, so the AUTOKEY entry reflects the new rows. Unlike a script with new columns, init
 * here sets only the script name.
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

// Adds a PLUSTCBCOUNTBOOKNUM autokey for each organization

public class V600_55 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_55(Connection con) throws Exception {
		super(con);
	}

	public V600_55(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_55(Connection con, HashMap hashmap, PrintStream out) throws Exception {
		super(con, hashmap, out);
	}

	/**
	 * No newPColumns are set here, because this step adds rows only and no columns.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_55";
	}

	protected void process() throws Exception {

		// For any dbIn other than 2 the method returns without touching the database.
		if (dbIn == 2) {

			int autokeyid = 0;
			Statement st = con.createStatement();
			try {
			ResultSet rs = null;

			ArrayList list = new ArrayList();

			// An empty autokey table yields a NULL maximum, which getInt reads as 0, so the first
			// new id is 1; with a maximum of 80 it is 81.
			rs = st.executeQuery("select max(autokeyid) from autokey");
			rs.next();
			autokeyid = rs.getInt(1) + 1;
			rs.close();

			try {

				// Every organization row is read, with no filter, so each organization gets one
				// new autokey row.
				rs = st.executeQuery("select organizationid FROM  organization");

				// Each row builds an INSERT...SELECT that takes orgid from the matching
				// organization row. Prefix, setid and siteid are NULL, seed is '1001' and langcode
				// is 'EN'. Ids follow fetch order: from 81, three organizations get 81, 82 and 83.
				while (rs.next()) {
					// The organization id is uppercased and quoted so it can be placed into the
					// SQL text as a literal.
					String quotedId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'")
							.toString();

					// common insert into ..select from
					list.add(new StringBuffer()

							.append("INSERT INTO  autokey")
							.append("      ( autokeyname ,")
							.append("    prefix ,")
							.append("    seed ,")
							.append("    setid ,")
							.append("    orgid ,")
							.append("    siteid ,")
							.append("    langcode ,")
							.append("    autokeyid )")
							.append("  SELECT")
							.append("    'PLUSTCBCOUNTBOOKNUM',")
							.append("    NULL,")
							.append("    '1001',")
							.append("    NULL,")
							.append("    orgid,")
							.append("    NULL,")
							.append("    'EN',")
							.append("    ")
							.append(autokeyid++)
							.append(" FROM  organization where organizationid = ")
							.append(quotedId).toString());

				}
				// The result set is closed before the queued inserts are run.
				rs.close();

				// With no organizations the batch is skipped; clear empties the list so the
				// maxsequence updates can reuse it.
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}

			} catch (Exception ex) {
				// A failure is printed and rethrown, so the sequence updates do not run.
				ex.printStackTrace(System.out);
				throw ex;
			}

			// Run after the autokey inserts, these set each maxreserved to the table's present
			// maximum, so the AUTOKEY entry covers the ids just used.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty organization table store 0 rather than NULL.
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
				// Closing the statement in finally releases it on both normal exit and exception.
				st.close();
			}
		}
	}
}
