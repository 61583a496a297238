/*
 * Grants option 'CLEAR' on app 'PLUSTCOMP' in applicationauth to each group that already holds
 * 'READ' on that app, then sets maxreserved in maxsequence to the current highest id of a fixed
 * list of tables. All of this happens in process, and only when the inherited dbIn equals 2; for
 * any other value process returns without touching the database. Grant keys are counted in Java
 * from the table's current maximum, one INSERT per group. The grant list goes to the inherited
 * executeSql before the maxsequence updates are queued and run the same way.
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

public class V600_32 extends AutoUpgradeTemplate implements UpgConstants {
	
	/**
	 * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate
	 * constructor.
	 */
	public V600_32(Connection connection) throws Exception {
		super(connection);
	}

	public V600_32(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	public V600_32(Connection connection, HashMap hashmap, PrintStream out) throws Exception {
		super(connection, hashmap, out);
	}

	/**
	 * Sets only scriptFileName; every data change is made in process.
	 */
	protected void init() throws Exception {
		scriptFileName = "V600_32";
	}

	protected void process() throws Exception {

		if (dbIn==2) {
			int applicationauthid = 0;
			
			Statement statement = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			// An aggregate returns exactly one row even on an empty table, so one next() positions
			// on it. getInt reads a NULL max as 0, so keys start at 1 on an empty table, or at 41
			// when the max is 40.
			rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			// An exception while building or running the grants is printed and rethrown, so the
			// maxsequence updates below do not run.
			try {
				// The INSERT below repeats this EXISTS test and adds a match on the maxgroupid
				// read here, so each statement covers only the group of its own loop pass.
				rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
				while (rs.next()) {
					// Upper-cased and wrapped in single quotes so the id is spliced into the WHERE
					// clause as a string literal.
					String maxgroupid = rs.getString(1).toUpperCase();
					maxgroupid = "'"+maxgroupid+"'";
					// Post-increment gives this statement the current counter and then advances
					// it: starting from 41, the first group gets 41 and the second 42. Statements
					// are only collected here and run after the result set is closed.
					sqls.add(  "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'CLEAR',    groupname,    "+(applicationauthid++)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = "+maxgroupid);
				}
			    rs.close();
			    // Skipped when no group holds 'READ'. Clearing the list lets it carry the
			    // maxsequence updates next.
			    if (!sqls.isEmpty()) {
			        executeSql(sqls);
			    	sqls.clear();
			    }
			} catch (Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}

			// Each update copies one table's highest id into maxreserved of the maxsequence row
			// matched by tbname and name. Because the grants already ran, the APPLICATIONAUTH row
			// counts the keys just inserted.
			sqls.add( "update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			sqls.add( "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqls.add( "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull makes an empty table store 0; the updates without it store the NULL that max
			// gives on an empty table.
			sqls.add( "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			sqls.add( "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

			sqls.add( "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			sqls.add( "update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

			sqls.add( "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			
		    if (!sqls.isEmpty()) {
		        executeSql(sqls);
		    	sqls.clear();
		    }
			} finally {
				// Runs on success and on any exception; under JDBC, closing the Statement also
				// closes a result set still open on it.
				statement.close();
			}
		}


	}	

	
}
