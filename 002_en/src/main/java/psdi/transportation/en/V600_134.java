/*
 * Upgrade step that, only when dbIn is 2, gives the DELETE option of PLUSTCOUNT to each group
 * already holding READ on PLUSTCOUNT, then resets maxreserved in maxsequence. init sets the script
 * name, and process works through the inherited connection con. process reads the current top
 * applicationauthid, builds one INSERT per qualifying group with ids numbered upward from it, and
 * sends them as a batch to executeSql. It then fills the same list with the maxsequence updates,
 * which must come after the grants so that the APPLICATIONAUTH value includes them.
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
 * con, dbIn, scriptFileName and executeSql are inherited; this class declares none of them.
 */
public class V600_134 extends AutoUpgradeTemplate 
implements UpgConstants
{
  /**
   * The constructors only forward to AutoUpgradeTemplate.
   */
  public V600_134(Connection con)
          throws Exception 	{
            super(con);
	}
	
  public V600_134(Connection con, PrintStream out)
          throws Exception 	{
            super(con, out);
	}
	
  public V600_134(Connection con, HashMap info, PrintStream out)
	throws Exception {
            super(con, info, out);
	}
	
  protected void 	init() throws Exception{		
            // init does nothing besides setting the script name to the class name.
            scriptFileName = "V600_134";
	}	
	
  protected void 	process() throws Exception{
  
	// Other dbIn values skip every statement below.
	if (dbIn == 2)
	{
	    String sql = "";	    
	    String mxgroupid="";
	    
	    // Next applicationauthid to hand out; each INSERT built takes the current value and then
	    // advances it.
	    int applicationauthid = 0;
	    Statement stmt = con.createStatement();
	    ResultSet rs = null;
	    
	    // Holds the grant inserts first and the sequence updates second, so it is emptied between
	    // the two.
	    ArrayList sqlList = new ArrayList();
	    //grant the option to groups that have read access to the PLUSTCOUNT application
	    sql = "select max(applicationauthid) from applicationauth";
	    // This runs outside the try, so its errors propagate without the printout from the catch
	    // below.
	    rs = stmt.executeQuery(sql);
	    rs.next();
	    // With 500 stored, the grants get 501, 502 and so on. On an empty table the SQL NULL reads
	    // as 0 through getInt, so the ids start at 1.
	    applicationauthid = ((rs.getInt(1)) + 1);
            rs.close();
	    try
	    {
		// Only groups found by this query, those with READ on PLUSTCOUNT, receive DELETE.
		sql = "select maxgroupid FROM " +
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
		    // The id is upper-cased and quoted so it can sit in the INSERT text as a string
		    // literal.
		    mxgroupid = "'" +
			rs.getString(1).toUpperCase() + "'";
		    
		    // The INSERT repeats the READ condition for just this maxgroupid and writes
		    // PLUSTCOUNT, DELETE, the group name and the current counter value; the counter is
		    // then incremented.
		    sqlList.add
			("INSERT INTO " +
			 " applicationauth " +
			 "     ( app , " +
			 "   optionname , " +
			 "   groupname , " +
			 "   applicationauthid ) " +
			 " SELECT " +
			 "   'PLUSTCOUNT', " +
			 "   'DELETE', " +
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
		// When no group qualifies, the grant batch is not sent.
		if (!sqlList.isEmpty())
		{
		    executeSql(sqlList);
		    // Emptying the list keeps the grants from being executed again with the updates.
		    sqlList.clear();
		}
	    }
	    catch (Exception e)
	    {
		// A failure while granting is printed and passed on, so the sequence updates are not
		// run.
		e.printStackTrace(System.out);
		throw e;
	    }
	    finally
	    {
		// Under JDBC, closing the statement also closes its open ResultSet on both the normal and
		// the exception path.
		stmt.close();
	    }
	    // Each update chooses the maxsequence row by tbname and name and sets maxreserved to the
	    // present highest id of that table, which now includes the new grants.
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
            // MAXATTRIBUTEID is used under two tbname values, so each update targets exactly one
            // of those rows.
            sqlList.add
		("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull makes an empty table store 0 instead of the null the other updates would
            // leave.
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
	    // There are always 21 queued updates here, so this branch always runs.
	    if (!sqlList.isEmpty())
	    {
		executeSql(sqlList);
		sqlList.clear();
	    }
	}
    }
}
