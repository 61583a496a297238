/*
 * Upgrade step that, when dbIn is 2, grants the DRILLDOWN option on PLUSTCOMP to every group that
 * already holds READ on PLUSTCOMP, and then brings MAXSEQUENCE in line with the current table
 * maxima. The constructors only forward to AutoUpgradeTemplate, and init only sets scriptFileName.
 * process does the database work through the inherited con, dbIn and executeSql, in a fixed order:
 * it reads the highest applicationauthid, builds one INSERT per qualifying group with ids counted
 * up from that value, runs them, and then runs the sequence updates.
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

public class V600_34 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_34(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_34(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_34(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	protected void init() throws Exception
	{
		this.scriptFileName = "V600_34";
	}

	protected void process() throws Exception
	{
		// For any other dbIn value process does nothing, not even the id lookup.
		if(dbIn == 2)
		{
		int applicationauthid = 0;
		Statement stmt = con.createStatement();
		try
		{
        ResultSet rs = null;
		ArrayList list = new ArrayList();

		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// The starting id is one past the current maximum. On an empty table max returns NULL,
		// which getInt reads as 0, so numbering starts at 1. A maximum of 500 gives a start of
		// 501.
		applicationauthid = rs.getInt(1)+1;
		rs.close();
		
		//step 1) give all groups with READ auth on PLUSTCOMP the DRILLDOWN option as well
		try{
			// Only groups with a READ row for PLUSTCOMP are returned, so a group without one gets
			// no new grant.
			rs = stmt.executeQuery("select maxgroupid FROM  maxgroup "+ 
									"where   exists   "+
									"(   "+
									"SELECT *    "+
									"FROM  applicationauth   "+
									"WHERE    "+
									"applicationauth.groupname  = maxgroup.groupname     "+
									"AND    "+
									"applicationauth.optionname  = 'READ'     "+
									"AND    "+
									"applicationauth.app  = 'PLUSTCOMP'  "+
									")" );
			while(rs.next())
			{

				// The group id is upper-cased and wrapped in single quotes so it can be spliced
				// into the SQL text as a string literal.
				String s = "'" + rs.getString(1).toUpperCase() + "'";
				// Each INSERT copies groupname from the one matching maxgroup row and carries a
				// literal id. Because of the post-increment, the first group gets the starting
				// value: with a start of 501, three groups receive 501, 502 and 503. The ids are
				// fixed when the text is built, not when it runs.
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'DRILLDOWN',    groupname,    "+applicationauthid++ +" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = "+s+"");
			}
			rs.close();
			// If no group qualifies, nothing is executed here. Clearing the list lets it carry the
			// MAXSEQUENCE statements next.
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}

		}catch(Exception e){
			// A failure in step 1 is printed and rethrown, so the MAXSEQUENCE updates below do not run.
			e.printStackTrace(System.out);
			throw e;
		}
		
		// update MAXSEQUENCE for tables where data has been inserted directly through SQL
		list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
		list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
		list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
		list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
		list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
		list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
		list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
		list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
		// isnull(...,0) turns an empty table's NULL maximum into 0. The updates without it write
		// NULL for an empty table.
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

		if(!list.isEmpty())
		{
			executeSql(list);
			list.clear();
		}	
		}
		finally
		{
			stmt.close();
		}
	}
}
}
