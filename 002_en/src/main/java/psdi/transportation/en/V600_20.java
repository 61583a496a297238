/*
 * When dbIn equals 2, gives each group that already holds READ on PLUSTSTKRG a NEXT row for it. It
 * then resets maxreserved in 21 maxsequence rows to the current key maxima. A local counter is
 * seeded from the highest applicationauthid, and one INSERT is built per qualifying group and sent
 * through the inherited executeSql. The list is then cleared and refilled with the sequence
 * updates for a second executeSql call. That second call never happens if the grant step throws.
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

public class V600_20 extends AutoUpgradeTemplate
		implements UpgConstants {
	/**
	 * The three constructors only forward their arguments to AutoUpgradeTemplate.
	 */
	public V600_20(Connection con) throws Exception {
		super(con);
	}

	public V600_20(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_20(Connection con, HashMap propMap, PrintStream out) throws Exception {
		super(con, propMap, out);
	}

	/**
	 * Sets the script name held by the superclass; nothing else is prepared here.
	 */
	protected void init() throws Exception {
		this.scriptFileName = "V600_20";
	}

	protected void process() throws Exception {
		// Any other dbIn value makes process return without touching the database.
		if (this.dbIn == 2) {
			int applicationauthid = 0;
			Statement st = this.con.createStatement();
			try {
			ResultSet rs = null;

			ArrayList sysList = new ArrayList();

			// The counter starts one above the current maximum: a maximum of 500 gives 501 to the
			// first insert. On an empty table max yields SQL NULL, which getInt reads as 0, so
			// numbering starts at 1.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
			// Grant the NEXT option to every group that can already read PLUSTSTKRG
			try
			{
				rs = st
					.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     )");
				while (rs.next()) {
					// The group id is uppercased and wrapped in single quotes so it can be
					// appended as a literal to the maxgroupid comparison.
					String str = "'" + rs.getString(1).toUpperCase() + "'";
	
					// Each insert repeats the READ check narrowed to one maxgroupid, so it adds at
					// most one row. The post-increment gives each group its own id: three groups
					// starting at 501 get 501, 502 and 503.
					sysList
							.add(
								"INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'NEXT',    groupname,    " +applicationauthid++ +" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " +
										str);
				}
				rs.close();
				// Clearing lets the same list carry the sequence updates; without it the grant
				// inserts would be sent a second time.
				if (!sysList.isEmpty()) {
					executeSql(sysList);
					sysList.clear();
				}
			} catch (Exception e) {
				// A failed grant is printed and rethrown, so the sequence updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Bring the reserved sequence values up to the current table maxima
			sysList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname=" + "'MAXMENU' and name='MAXMENUID'");
			// Runs after the grant inserts, so the reserved value covers the ids just taken from
			// the local counter.
			sysList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname=" + "'APPLICATIONAUTH' and name='APPLICATIONAUTHID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname=" + "'SIGOPTION' and name='SIGOPTIONID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname=" + "'APPDOCTYPE' and name='APPDOCTYPEID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname=" + "'MAXAPPS' and name='MAXAPPSID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname=" + "'MAXGROUP' and name='MAXGROUPID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname=" + "'MAXATTRIBUTE' and name='MAXATTRIBUTEID'"); 
			sysList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname=" + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"); 
			// isnull turns the null maximum of an empty table into 0, so these rows get 0 in that
			// case.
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
				// Closing in finally releases the statement whether the grant step rethrows or the
				// updates fail.
				st.close();
			}
		}
	}
}
