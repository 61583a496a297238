/*
 * Gives every group that already holds the READ option on app PLUSTFLISS a new applicationauth row
 * with option PLUSTITHY for the same app, then resets maxsequence reservations. All of this
 * happens only when dbIn is 2. New ids count up from one past the current highest
 * applicationauthid, and the reservation updates run last so they see those ids.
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

public class V600_117 extends AutoUpgradeTemplate implements UpgConstants {

	public V600_117(Connection con) throws Exception {
		super(con);
	}

	public V600_117(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_117(Connection con, HashMap hashmap, PrintStream out)
			throws Exception {
		super(con, hashmap, out);
	}

	/**
	 * Only names the script; unlike the other steps in this package it fills no column table.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_117";
	}

	/**
	 * An outer try/finally closes the statement after everything, sequence updates included. The
	 * inner catch prints each insert failure and rethrows it.
	 */
	protected void process() throws Exception {
		if (dbIn == 2) {
			int applicationauthid = 0;

			Statement st = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList script = new ArrayList();
			// If applicationauth is empty, getInt reads the NULL max as 0, so the first grant gets
			// id 1; with a max of 900 the grants get 901, 902 and so on, one per matching group.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try {

				// Picks the ids of groups that have READ on PLUSTFLISS. All inserts are only
				// collected while this result set is read and run after it is closed, so the new
				// rows cannot change what the query returns.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTFLISS'     )");
				while (rs.next()) {
					// The group id is upper-cased and quoted so it can be used as a literal in the
					// WHERE clause of the insert below.
					String str = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// The EXISTS test is repeated and the query is narrowed to one maxgroupid, so
					// each statement inserts that group's grant under the number appended here.
					script.add(new StringBuffer().append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTFLISS',    'PLUSTITHY',    groupname,    ")
							.append(applicationauthid++).append(" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTFLISS'     ) and maxgroupid = ").append(str).toString());
				}
				rs.close();
				if (!script.isEmpty()) {
					executeSql(script);
					script.clear();
				}

			} catch (Exception e) {
				// Errors are printed and rethrown, so the sequence updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Runs only if the inserts succeeded. The applicationauth line moves its reservation
			// up to the last id given out above, for example 902 after two grants.
			script.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			script.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			script.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			script.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			script.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			script.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			script.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			script.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
			script.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			script.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			script.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!script.isEmpty()) {
				executeSql(script);
				script.clear();
			}
			} finally {
				st.close();
			}
		}
	}
}
