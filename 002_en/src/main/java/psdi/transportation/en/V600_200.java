/*
 * When dbIn equals 2, adds a SEARCHBOOK row for PLUSTLOGS to each group that can already READ
 * PLUSTLOGS. It then sets maxreserved in 21 maxsequence rows to the largest key now in each named
 * table. New applicationauthid values come from a counter seeded one above the table's maximum.
 * The inserts run as one executeSql batch, and the list is cleared and reused for the updates. If
 * the grant step throws, the update batch is skipped.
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

public class V600_200 extends AutoUpgradeTemplate
		implements UpgConstants {
	/**
	 * Each constructor passes its connection, and optionally the property map and output stream,
	 * straight to AutoUpgradeTemplate.
	 */
	public V600_200(Connection con) throws Exception {
		super(con);
	}

	public V600_200(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_200(Connection con, HashMap propMap, PrintStream out) throws Exception {
		super(con, propMap, out);
	}

	/**
	 * Only the script name is recorded for the superclass.
	 */
	protected void init() throws Exception {
		this.scriptFileName = "V600_200";
	}

	protected void process() throws Exception {
		// All work sits behind this check; for any other dbIn value nothing is executed.
		if (this.dbIn == 2) {
			int applicationauthid = 0;
			Statement st = this.con.createStatement();
			try {
			ResultSet rs = null;

			ArrayList sysList = new ArrayList();

			// Seeds the counter at maximum plus one, e.g. 740 becomes 741. A null maximum from an
			// empty table reads as 0 through getInt, so the first id is 1.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
			// Grant the SEARCHBOOK option to every group that can already read PLUSTLOGS
			try
			{
				// Yields one maxgroupid per group holding READ on PLUSTLOGS; each becomes a
				// separate insert.
				rs = st
					.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");
				while (rs.next()) {
					// Uppercased and quoted so the id can be spliced into the SQL text as a string
					// literal.
					String str = "'" + rs.getString(1).toUpperCase() + "'";
	
					// The subquery repeats the READ condition and pins one maxgroupid, so each
					// statement inserts at most one row. applicationauthid++ gives the next group
					// the following number: 741, then 742.
					sysList
							.add(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTLOGS',    'SEARCHBOOK',    groupname,    " +applicationauthid++ +" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  ) and maxgroupid = " +
										str);
				}
				rs.close();
				// The list is emptied after running so the update statements added next start from
				// a clean batch.
				if (!sysList.isEmpty()) {
					executeSql(sysList);
					sysList.clear();
				}
			} catch (Exception e) {
				// Errors in the grant step are printed and rethrown, so the updates do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			// Bring the reserved sequence values up to the current table maxima
			sysList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname=" + "'MAXMENU' and name='MAXMENUID'");
			// Because the inserts already ran, this maximum includes the newly assigned
			// applicationauthid values.
			sysList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname=" + "'APPLICATIONAUTH' and name='APPLICATIONAUTHID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname=" + "'SIGOPTION' and name='SIGOPTIONID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname=" + "'APPDOCTYPE' and name='APPDOCTYPEID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname=" + "'MAXAPPS' and name='MAXAPPSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname=" + "'MAXGROUP' and name='MAXGROUPID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname=" + "'MAXATTRIBUTE' and name='MAXATTRIBUTEID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname=" + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"); 
			// With isnull, an empty organization table yields 0 instead of null for this row.
			sysList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname=" + "'ORGANIZATION' and name='ORGANIZATIONID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname=" + "'MAXOBJECT' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname=" + "'MAXOBJECTCFG' and name='MAXOBJECTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname=" + "'CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname=" + "'PROPERTYASSOC' and name='PROPERTYASSOCID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname=" + "'SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname=" + "'SITE' and name='SITEUID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname=" + "'CLASSSPEC' and name='CLASSSPECID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname=" + "'MAXVARS' and name='MAXVARSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname=" + "'AUTOKEY' and name='AUTOKEYID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname=" + "'MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname=" + "'MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"); 
			sysList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname=" + "'PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"); 

			if (!sysList.isEmpty()) {
				executeSql(sysList);
				sysList.clear();
			}
			} finally {
				// The statement is released here even when the grant step rethrows.
				st.close();
			}
		}
	}
}
