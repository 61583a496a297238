/*
 * Grants the FIELDDEFS option of the PLUSTSTKRG application to each group that already holds READ
 * on it, then sets the reserved values in MAXSEQUENCE to the current maximum ids of a fixed set of
 * tables. All work happens in process and only when dbIn equals 2. The next free applicationauthid
 * is read once and then incremented per group while one INSERT per group is built; the inserts run
 * through executeSql before any sequence update is queued. That order lets the APPLICATIONAUTHID
 * reservation take in the new grants.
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
 * con, dbIn, scriptFileName and executeSql are inherited, not declared in this class.
 */
public class V600_19 extends AutoUpgradeTemplate implements UpgConstants 
{
	public V600_19(Connection theConn) throws Exception {
		super(theConn);
	}

	public V600_19(Connection theConn, PrintStream thePS) throws Exception {
		super(theConn, thePS);
	}

	/**
	 * The parameters map is forwarded to the superclass as is; this class never reads it.
	 */
	public V600_19(Connection theConn, HashMap parameters, PrintStream thePS) throws Exception {
		super(theConn, parameters, thePS);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_19";
	}

	protected void process() throws Exception {
		// For any other dbIn value the method ends without running a query.
		if (dbIn == 2) {
			int applicationauthid = 0;
			Statement s = con.createStatement();
			ResultSet rs = null;
			ArrayList stmts = new ArrayList();

			//Add records to APPLICATIONAUTH for groups that already have read access
			//Arrive at first applicationauthid to use
			rs = s.executeQuery("select max(applicationauthid) from applicationauth");
			// MAX always returns exactly one row; on an empty applicationauthid column getInt
			// reads NULL as 0, so numbering starts at 1.
			rs.next();
			// Example: a current maximum of 300 gives 301 for the first grant.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			//Now get the list of groups, if none that have read records exist, none get added
			try {
				String q = "select maxgroupid " +
				"FROM  maxgroup " + 
				"where   " + 
				"exists   " + 
				"(   " + 
				"SELECT *    " + 
				"FROM  applicationauth   " + 
				"WHERE    applicationauth.groupname  = maxgroup.groupname     " + 
				"AND    applicationauth.optionname  = 'READ'     " + 
				"AND    applicationauth.app  = 'PLUSTSTKRG'     " + 
				")";
				rs = s.executeQuery(q);
				while (rs.next()) {
					// Upper-cased and quoted so the id can be compared to maxgroupid as a string
					// literal in the INSERT.
					String groupId = "'" + rs.getString(1).toUpperCase() + "'";
					// Each statement re-checks READ on PLUSTSTKRG, limits the rows to one
					// maxgroupid and consumes the next id; three qualifying groups starting at 301
					// get 301, 302 and 303.
					q = "INSERT INTO  applicationauth      " + 
					"( app ,    optionname ,    groupname ,    applicationauthid )  " + 
					"SELECT    'PLUSTSTKRG',    'FIELDDEFS',    groupname,    " + (applicationauthid++) + " " + 
					"FROM  maxgroup " + 
					"where   " + 
					"exists  " + 
					"(   " + 
					"SELECT *    " + 
					"FROM  applicationauth   " + 
					"WHERE    applicationauth.groupname  = maxgroup.groupname     " + 
					"AND    applicationauth.optionname  = 'READ'     " + 
					"AND    applicationauth.app  = 'PLUSTSTKRG'     " + 
					") and maxgroupid = " + groupId;
					stmts.add(q);
				}
				rs.close();
				// No READ holders means an empty list, and executeSql is not called.
				if (!stmts.isEmpty()) {
					executeSql(stmts);
					// The list is reused for the sequence updates, so without this clear the
					// inserts would be executed again.
					stmts.clear();
				}
			}
			catch (Exception e) {
				// A failure in the grant step is printed and rethrown, so the sequence updates do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			finally {
				// rs and s are closed here on both paths, before the sequence updates, which are
				// handed to executeSql as a list and do not use s.
				if (rs != null) rs.close();
				s.close();
			}

			//Update the MAXSEQUENCE reserved values from the current maximum ids
			stmts.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Queued after the inserts have run, so the reserved APPLICATIONAUTHID covers the new
			// rows.
			stmts.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			stmts.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			stmts.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTECFG has its own MAXSEQUENCE row under the shared name MAXATTRIBUTEID and
			// is reset from its own table.
			stmts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull yields 0 when ORGANIZATION has no rows; the SITE, CLASSSPEC and
			// PROPERTYDEFAULT lines do the same.
			stmts.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			stmts.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			stmts.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			stmts.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");			
			stmts.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			stmts.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			stmts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			stmts.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!stmts.isEmpty()) {
				executeSql(stmts);
				stmts.clear();
			}
		}
	}
}
