/*
 * Adds applicationauth rows with optionname SHOWASSIGN for app PLUSTWRKMN, one for each group that
 * already has a READ row for that app, and then resets maxsequence counters; nothing happens
 * unless dbIn is 2. init records the script name and fills newPColumns and sameasNPcolumns.
 * process reads the highest applicationauthid, selects the qualifying groups, builds one numbered
 * INSERT ... SELECT for each group into a shared list and passes the batch to executeSql. The same
 * list then carries the 21 maxsequence updates, which run only if the inserts did not throw.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_83 extends AutoUpgradeTemplate
implements UpgConstants
{
	/**
	 * The constructors forward their arguments to AutoUpgradeTemplate unchanged.
	 */
	public V600_83(Connection con) throws Exception
	{
		super(con);
	}

	public V600_83(Connection con, PrintStream out) throws Exception
	{
		super(con,out);
	}

	public V600_83(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con,params,out);
	}

	protected void init() throws Exception
	{
		this.scriptFileName="V600_83";
		if (this.dbIn == 2)
		{
			// The rows differ in length. One row of four strings pairs PLUSTHASWARRANTY with
			// MATUSETRANS and WORKORDER, and two rows of two strings name LABTRANS entries.
			newPColumns =
			new String[][]
				{ { "MATUSETRANS", "PLUSTHASWARRANTY", "WORKORDER", "PLUSTHASWARRANTY" },
				{ "LABTRANS", "LANGCODE" },
				{ "LABTRANS", "HASLD" } };

			sameasNPcolumns =
				new String[][]
				{ { "LABTRANS", "MEMO_LONGDESCRIPTION"} };
		}
	}

	/**
	 * st serves both the id query and the group query, and it is closed in finally whatever the
	 * outcome.
	 */
	protected void process() throws Exception
	{
		if (this.dbIn == 2)
		{
			int applicationauthid = 0;
			java.sql.Statement st = con.createStatement();
			try
			{
			java.sql.ResultSet rs = null;
			java.util.ArrayList list = new java.util.ArrayList() ;
			// get applicationauthid
			rs = st.executeQuery( "select max(applicationauthid) from applicationauth" );
			// When applicationauth is empty, max yields NULL and getInt reads it as 0, so
			// numbering starts at 1. A highest id of 500 makes it start at 501.
			rs.next();
			applicationauthid = rs.getInt( 1 )+1;
			rs.close();
			// An exception in the insert loop is printed to System.out and rethrown, so the
			// maxsequence updates do not run.
			try {
			{
				// The correlated subquery joins applicationauth to maxgroup on groupname, keeping
				// only groups that have a READ row for PLUSTWRKMN.
				rs = st.executeQuery("select maxgroupid FROM "+ 
						" maxgroup "+ 
						"where "+ 
						"  exists "+ 
						"  ( "+ 
						"  SELECT * "+ 
						"   FROM "+ 
						" applicationauth "+ 
						"  WHERE "+ 
						"   applicationauth.groupname "+ 
						" = maxgroup.groupname "+ 
						"    AND "+ 
						"   applicationauth.optionname "+ 
						" = 'READ' "+ 
						"    AND "+ 
						"   applicationauth.app "+ 
						" = 'PLUSTWRKMN' "+ 
						"    )");
				while(rs.next())
				{
				    	// The maxgroupid text is uppercased and quoted as a string literal for the
				    	// maxgroupid comparison at the end of the INSERT below.
				    	String groupId = "'"+rs.getString(1).toUpperCase()+"'";
						// The INSERT repeats the READ check and adds maxgroupid = id, so each
						// statement inserts rows only for that group, copying groupname from
						// maxgroup. applicationauthid++ gives successive ids, so a start of 501
						// with two groups gives 501 and 502. Every statement is built before
						// executeSql runs, so the new rows cannot change which groups the loop
						// saw.
						list.add("INSERT INTO "+ 
								" applicationauth "+ 
								"     ( app , "+ 
								"   optionname , "+ 
								"   groupname , "+ 
								"   applicationauthid ) "+ 
								" SELECT "+ "   'PLUSTWRKMN', "+ "   'SHOWASSIGN', "+ "   groupname, "+ "   "+ applicationauthid+++" FROM "+ " maxgroup "+ "where "+ "  exists "+ "    ( "+ "  SELECT * "+ "   FROM "+ " applicationauth "+ "  WHERE "+ "   applicationauth.groupname "+ " = maxgroup.groupname "+ "    AND "+ "   applicationauth.optionname "+ " = 'READ' "+ "    AND "+ "   applicationauth.app "+ " = 'PLUSTWRKMN' "+ "    ) and maxgroupid = "+ groupId);
				}
				rs.close();
				// When no group qualifies the list stays empty, and executeSql is skipped.
				if(!list.isEmpty()) {
					this.executeSql(list);
					list.clear();
				}
			}
			}
			catch(Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This update covers the applicationauth rows just inserted, raising maxreserved to
			// the last id used so later ids do not collide with them.
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
			// The updates go to executeSql as a single batch after the inserts have completed.
			if(!list.isEmpty()) {
				this.executeSql(list);
				list.clear();
			}
			}
			finally
			{
				// This runs even when an insert or update throws, releasing the statement along
				// with any ResultSet still open on it.
				st.close();
			}
		}
	}
}
