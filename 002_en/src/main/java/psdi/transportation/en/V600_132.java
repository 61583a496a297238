/*
 * Upgrade step that, only when dbIn is 2, gives the RUNREPORTS option of PLUSTCOUNT to each group
 * that already holds READ on PLUSTCOUNT, then resets the maxreserved values in maxsequence. init
 * records the script name, and process uses the inherited connection con. process first reads the
 * highest applicationauthid, then builds one INSERT per qualifying group, numbering them upward
 * from that maximum, and runs the batch through executeSql. Once the statement is closed, the same
 * list is refilled with the sequence updates and run, so APPLICATIONAUTH ends up covering the new
 * ids.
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
 * con, dbIn, scriptFileName and executeSql are inherited and not declared here.
 */
public class V600_132 extends AutoUpgradeTemplate 
implements UpgConstants
{
  /**
   * The constructors only pass their arguments on to AutoUpgradeTemplate.
   */
  public V600_132(Connection con)
          throws Exception 	{
            super(con);
	}
	
  public V600_132(Connection con, PrintStream out)
          throws Exception 	{
            super(con, out);
	}
	
  public V600_132(Connection con, HashMap info, PrintStream out)
	throws Exception {
            super(con, info, out);
	}
	
  protected void 	init() throws Exception{		
            // init only sets the script name, a plain string equal to the class name.
            scriptFileName = "V600_132";
	}	
	
  protected void 	process() throws Exception{
	
		// Any other dbIn value makes process return without running SQL.
		if (dbIn == 2)
		{
	    String sql = "";	    
		String mxgroupid="";
	    // Next applicationauthid to assign; it is bumped once per INSERT built, so the generated
	    // ids never repeat within one run.
	    int applicationauthid = 0;
	    Statement stmt = con.createStatement();
	    ResultSet rs = null;
	    // The list is shared by the grant batch and the sequence batch, so it is emptied between
	    // them.
	    ArrayList sqlList = new ArrayList();
	    //grant the option to groups that have read access to the PLUSTCOUNT application
	    sql = "select max(applicationauthid) from applicationauth";
	    // This query runs before the try, so an error here propagates without the printout from
	    // the catch below.
	    rs = stmt.executeQuery(sql);
	    rs.next();
	    // One above the maximum: with 500 stored, the first two grants get 501 and 502. An empty
	    // table gives SQL NULL, getInt reads it as 0, and numbering starts at 1.
	    applicationauthid = ((rs.getInt(1)) + 1);
            rs.close();
	    try
	    {
		// Groups holding READ on PLUSTCOUNT are the only ones that get RUNREPORTS.
		sql = "select maxgroupid FROM "  +
		      " maxgroup "+
		      "where " +
		      "  exists " +
		      "  ( " +
		      "  SELECT * " +
		      "   FROM " +
		      " applicationauth " +
		      "  WHERE " +
		      "   applicationauth.groupname " +
		      " = maxgroup.groupname " +
		      "    AND " +
		      "   applicationauth.optionname " +
		      " = 'READ' " +
		      "    AND " +
		      "   applicationauth.app " +
		      " = 'PLUSTCOUNT' " +
		      "    )"; 
		rs = stmt.executeQuery(sql);
		while (rs.next())
		{
		    // Upper-cased and quoted because the id goes into the INSERT text as a string literal.
		    mxgroupid = "'" +
			rs.getString(1).toUpperCase() + "'";
		    	    
		    // The INSERT repeats the READ test, limited to the one maxgroupid just read, and
		    // stores PLUSTCOUNT, RUNREPORTS, that group's name and the current counter value,
		    // which is then advanced.
		    sqlList.add
			("INSERT INTO " +
			 " applicationauth " +
			 "     ( app , " +
			 "   optionname , " +
			 "   groupname , " +
			 "   applicationauthid ) " +
			 " SELECT " +
			 "   'PLUSTCOUNT', " +
			 "   'RUNREPORTS', " +
			 "   groupname, " +
			 "   " + (applicationauthid++) +
			 " FROM " +
			 " maxgroup " +
			 "where " +
			 "  exists " +
			 "    ( " +
			 "  SELECT * " +
			 "   FROM " +
			 " applicationauth " +
			 "  WHERE " +
			 "   applicationauth.groupname " +
			 " = maxgroup.groupname " +
			 "    AND " +
			 "   applicationauth.optionname " +
			 " = 'READ' " +
			 "    AND " +
			 "   applicationauth.app " +
			 " = 'PLUSTCOUNT' " +
			 "    ) " +
			 "and maxgroupid = " +
			 mxgroupid);
		}
		rs.close();
		// With no qualifying group the list is empty and the grant batch is skipped.
		if (!sqlList.isEmpty())
		{
		    executeSql(sqlList);
		    // Without this clear the grants would be sent again with the sequence updates.
		    sqlList.clear();
		}
	    }
	    catch (Exception e)
	    {
		// Errors here are printed and rethrown, so the sequence updates below do not run.
		e.printStackTrace(System.out);
		throw e;
	    }
	    finally
	    {
		// rs is never null here; closing a ResultSet that is already closed has no effect under
		// JDBC.
		if (rs != null) rs.close();
		// stmt is closed before the sequence updates, which go through executeSql rather than this
		// statement.
		stmt.close();
	    }
	    // Each update sets maxreserved on the maxsequence row matching tbname and name to the
	    // current highest id in that table, so the APPLICATIONAUTH row takes in the grants just
	    // added.
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTEID appears under two tbname values, so each update names its table to
            // hit only one row.
            sqlList.add
		("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull stores 0 for an empty organization table; updates without isnull store null
            // there.
            sqlList.add
		("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlList.add
		("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
	    sqlList.add
		("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlList.add
		("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add
		("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
	    // Twenty-one updates are always queued, so this branch always runs.
	    if (!sqlList.isEmpty())
	    {
		executeSql(sqlList);
		sqlList.clear();
	    }
		}
	}
}
