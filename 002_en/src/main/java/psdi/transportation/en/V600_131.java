/*
 * Upgrade step that, only when dbIn is 2, grants the PLUSTUNREC option of the PLUSTCOUNT
 * application to each group that already holds READ on PLUSTCOUNT, then resets the maxreserved
 * values in maxsequence. init only records the script name, and process does the work on the
 * inherited connection con. process reads the highest applicationauthid and builds one INSERT per
 * qualifying group, each with its own id counted up from that maximum. It runs those inserts as
 * one list through executeSql, then reuses the same list for the maxsequence updates. The grants
 * go first so that the APPLICATIONAUTH row picks up the new ids.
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
 * con, dbIn, scriptFileName and executeSql are inherited; none of them is declared in this class.
 */
public class V600_131 extends AutoUpgradeTemplate 
implements UpgConstants
{	
  /**
   * Each constructor only forwards its arguments to the matching AutoUpgradeTemplate constructor.
   */
  public V600_131(Connection con)
          throws Exception 	{
                   super(con);
  	}
	
  public V600_131(Connection con, PrintStream out)
          throws Exception 	{
                   super(con, out);
	}
	
  public V600_131(Connection con, HashMap info, PrintStream out)
	throws Exception {
		  super(con, info, out);
	}
	
  protected void 	init() throws Exception{		
                   // The name is a plain string equal to the class name, set in init rather than
                   // in the constructors.
                   scriptFileName = "V600_131";
	}	
	
  protected void 	process() throws Exception{
		// For any other value of dbIn, process returns at once and touches nothing in the
		// database.
		if (dbIn == 2)
		{
	    String sql = "";	    
		String mxgroupid="";
                
	    // Holds the next free applicationauthid; it moves on once per generated INSERT so that no
	    // two grants share an id.
	    int applicationauthid = 0;
	    Statement stmt = con.createStatement();
	    ResultSet rs = null;
	    try
	    {
        
	    // One list carries first the grant inserts and later the sequence updates, so it has to be
	    // emptied between the two batches.
	    ArrayList sqlList = new ArrayList();
	    //grant the option to groups that have read access to the PLUSTCOUNT application
	    sql = "select max(applicationauthid) from applicationauth";
	    rs = stmt.executeQuery(sql);
	    rs.next();
	    // The next id is one above the current maximum: with a maximum of 500 the first grant gets
	    // 501 and the second 502. On an empty table max is SQL NULL, getInt returns 0, and the ids
	    // start at 1. An aggregate query always returns one row, so a single next call is enough.
	    applicationauthid = ((rs.getInt(1)) + 1);
            rs.close();
	    try
	    {
		// Selects the groups holding READ on PLUSTCOUNT; only these receive the new option.
		sql = "select maxgroupid FROM " +
		    " maxgroup " +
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
		    "    " +
		    ")";
		rs = stmt.executeQuery(sql);
		while (rs.next())
		{
		    // The id is upper-cased and wrapped in single quotes because it is spliced into the
		    // INSERT text as a string literal.
		    mxgroupid = "'" +
			rs.getString(1).toUpperCase() + "'";
		    // Each INSERT repeats the READ check but narrows it to the one maxgroupid found here,
		    // writing PLUSTCOUNT, PLUSTUNREC, that group's name and the current id; the
		    // post-increment puts the current value in the text and then advances the counter.
		    sqlList.add
			("INSERT INTO " +
			 " applicationauth " +
			 "     ( app , " +
			 "   optionname , " +
			 "   groupname , " +
			 "   applicationauthid " +
			 ") " +
			 " SELECT " +
			 "   'PLUSTCOUNT', " +
			 "   'PLUSTUNREC', " +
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
			 "    " +
			 ") " +
			 "and maxgroupid = " +
			 mxgroupid);
		}
		rs.close();
		// If no group has READ, nothing is inserted and executeSql is not called for the grants.
		if (!sqlList.isEmpty())
		{
		    executeSql(sqlList);
		    // Clearing keeps the grant inserts from being sent a second time with the sequence
		    // updates below.
		    sqlList.clear();
		}
	    }
	    catch (Exception e)
	    {
		// A failure in the lookup or the grants is printed and rethrown, so the method does not
		// go on to the sequence updates.
		e.printStackTrace(System.out);
		throw e;
	    }
	    // Each update picks one maxsequence row by tbname and name and sets its maxreserved to the
	    // highest id now in that table, which includes the grants just inserted.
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
            // Base and cfg tables share a sequence name such as MAXATTRIBUTEID, so tbname is what
            // keeps the two updates on separate rows.
            sqlList.add
		("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
	    // The list holds 21 updates at this point, so this branch always runs.
	    if (!sqlList.isEmpty())
	    {
		executeSql(sqlList);
		sqlList.clear();
	    }
	    }
	    finally
	    {
		// Under JDBC, closing the statement also closes any ResultSet still open on it, on both
		// the normal and the rethrown path.
		stmt.close();
	    }
		}
	}
}
