/*
 * On SQL Server only (dbIn 2), grants the SEARCHVMQR option of PLUSTCOMP to every group that
 * already holds READ on PLUSTCOMP, then sets maxreserved in maxsequence to the current highest id
 * of a fixed list of tables. process reads the highest applicationauthid once and walks the
 * matching group ids. For each group it builds one INSERT, with an explicit id counted up from
 * that maximum. The inserts and then the maxsequence updates go through one reused list, handed in
 * two batches to the inherited executeSql. A single Statement serves both reads and is closed in a
 * finally block; for any other dbIn value process does nothing.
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
 * Class for automatic upgrade script V600_46
 */

public class V600_46 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_46(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_46(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_46(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName="V600_46";
	}

	protected void process() throws Exception
	{
		// SQL Server only: ids are assigned explicitly and maxsequence is resynchronized afterwards
		if(dbIn == 2)
		{
			
			int applicationauthid = 0;
			Statement stmt = con.createStatement(); 
			try
			{
			ResultSet result = null;
			ArrayList exeCmds = new ArrayList();
			String groupId = "";

			result = stmt.executeQuery("select max(applicationauthid) from applicationauth");  
			
			// An aggregate without GROUP BY always returns exactly one row, so next() needs no
			// check; on an empty table MAX is NULL, getInt returns 0, and numbering then starts at
			// 1.
			result.next();					
			// The first new row takes max+1: with a current maximum of 500, the post-increment
			// below gives ids 501, 502 and so on, in the order the groups are returned.
			applicationauthid = result.getInt(1) + 1;
			result.close(); 

			// A failure while reading groups or inserting is printed and rethrown, so the
			// maxsequence updates below do not run.
			try{

				// Selects the groups that have a READ row for app PLUSTCOMP; each maxgroupid
				// returned drives one insert.
				result = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
														"  (   " +
														"SELECT *    " +
														"FROM  applicationauth   " +
														"WHERE    " +
														"applicationauth.groupname  = maxgroup.groupname     " +
														"AND    applicationauth.optionname  = 'READ'     " +
														"AND    applicationauth.app  = 'PLUSTCOMP'  " +
														")");  
				while(result.next()) {
					// The id is upper-cased and wrapped in single quotes, so it enters the SQL as
					// a string literal in the maxgroupid comparison.
					groupId = new StringBuffer("'").append(result.getString(1).toUpperCase()).append("'").toString();

					// One INSERT per group lets each row carry its own literal id; the SELECT
					// repeats the READ test and narrows maxgroup to that one maxgroupid.
					exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
					 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
					 "'PLUSTCOMP',    'SEARCHVMQR',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists ").append(
					 " (   ").append(
					 "SELECT *    ").append(
					 "FROM  applicationauth   ").append(
					 "WHERE    ").append(
					 "applicationauth.groupname  = maxgroup.groupname     ").append(
					 "AND    applicationauth.optionname  = 'READ'     ").append(
					 "AND    applicationauth.app  = 'PLUSTCOMP'  ").append(
					 ") and maxgroupid = ").append(groupId).toString());
				}	
				result.close();
				// Inserts run only after the group result set is closed, and the list is cleared
				// so it can be refilled with the sequence updates.
				if (!exeCmds.isEmpty()) {
					executeSql(exeCmds);
					exeCmds.clear();
				}
			}catch(Exception e){
				e.printStackTrace(System.out);
				throw e;

			}
			// Each update sets maxreserved for one tbname and name pair to the highest id now in
			// that table, so the APPLICATIONAUTH row reflects the ids just inserted.
			exeCmds.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID but have separate
			// maxsequence rows keyed by tbname; the MAXOBJECT and MAXVIEWCOLUMN pairs work the
			// same way.
			exeCmds.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull turns the NULL that MAX gives on an empty table into 0 here, and likewise for
			// SITE, CLASSSPEC and PROPERTYDEFAULT.
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			exeCmds.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			
			// The list was just filled, so it is never empty here and this batch always runs.
			if (!exeCmds.isEmpty()) {
				executeSql(exeCmds);
				exeCmds.clear();
			}
		
		
			}
			finally
			{
				// Closing in finally releases the Statement even when a query or executeSql
				// throws.
				stmt.close();
			}
		}
	}
}
