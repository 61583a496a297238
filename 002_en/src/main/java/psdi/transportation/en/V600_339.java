/*
 * Grants the FILTERQUAL option on the PLUSTVS app to each group that already holds READ on
 * PLUSTVS, and this only happens when dbIn is 1, 2 or 3. process reads the highest
 * applicationauthid and then lists the qualifying maxgroup ids. For each group it builds one
 * INSERT ... SELECT, and dbIn decides where the new applicationauthid comes from: a Java-side
 * counter for 2, the applicationauthseq sequence for 1, and NEXTVAL FOR APPLICATIONAUTHSEQ for 3.
 * After the inserts, on dbIn 2 only, it resets maxsequence reservations. One Statement serves both
 * queries and is closed in the finally block.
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
 * The constructors just forward to the base class, and init sets only the script name.
 */
public class V600_339 extends AutoUpgradeTemplate implements UpgConstants
 {

    public V600_339(Connection con) throws Exception
    {
        super(con);
    }

    public V600_339(Connection con, PrintStream printstream) throws Exception
    {
        super(con, printstream);
    }

    public V600_339(Connection con, HashMap hashmap, PrintStream printstream) throws Exception
    {
        super(con, hashmap, printstream);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_339";
 }

    protected void process() throws Exception
    {
    	// Only the dbIn 2 path uses this counter. The other paths take ids from a database
    	// sequence.
    	int iApplicationAuthId = 0;
		Statement stmt = con.createStatement();
		// Everything after the Statement is created sits inside this try, so the finally block
		// releases it on every exit.
		try
		{
	    ResultSet rs = null;
	    ArrayList arraylist = new ArrayList();

		// Add FILTERQUAL to GROUPS having READ on PLUSTVS located in both GROUP and APPLICATIONAUTH
		rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
		// An aggregate query always returns one row. On an empty applicationauth table max is
		// NULL, which getInt reads as 0, so the counter would start at 1.
		rs.next();
	    // The counter is pre-incremented again before each use below. With a current maximum of 40
	    // it holds 41 here, the first group's row gets 42 and the next group's row gets 43.
	    iApplicationAuthId = (rs.getInt(1)+1);        
        rs.close();
		
		// Selects every group that has at least one READ row on PLUSTVS. Groups without that row
		// are never given FILTERQUAL.
		rs = stmt.executeQuery("select maxgroupid "+
		    				   "FROM  maxgroup "+
							   "where   exists \t"+
							   "(  \t"+
							   "SELECT * \t"+
							   "FROM  applicationauth  \t"+
							   "WHERE\t applicationauth.groupname  = maxgroup.groupname \t "+
							   "AND\tapplicationauth.optionname  = 'READ' \t "+
							   "AND\tapplicationauth.app  = 'PLUSTVS' \t"+
							   ")");
        // The loop only builds SQL text, and nothing is written until the result set has been
        // closed.
        while (rs.next())
        {
		  // DB2 (3) compares the id unquoted, the others quote it
		  String groupId =  (dbIn==3?"":"'") + rs.getString(1).toUpperCase() + (dbIn==3?"":"'");
          // A dbIn other than 1, 2 or 3 adds no statement, so the list stays empty and executeSql
          // is skipped.
          if (dbIn == 2) 
		  {
		  // The exists test is repeated and the SELECT is narrowed to this row's maxgroupid, so
		  // each statement copies only that group's groupname. The counter goes into the text as a
		  // literal, so each group gets its own id. The insert does not look for an existing
		  // FILTERQUAL row, so a rerun adds another row per group.
		  arraylist.add("INSERT INTO  applicationauth   "+
							   "   ( app ,  "+ 
							   "  optionname ,  "+ 
							   "  groupname ,  "+
							   "  applicationauthid )  "+
		"SELECT    'PLUSTVS',  "+ 
		        	 "  'FILTERQUAL',  "+
					 "  groupname,  "+ 
					 "  "+(++iApplicationAuthId)+
		" FROM  maxgroup where   exists \t"+
		"(  \t"+
		"SELECT * \t"+
		"FROM  applicationauth  \t"+
		"WHERE\t applicationauth.groupname  = maxgroup.groupname \t "+
		"AND\tapplicationauth.optionname  = 'READ' \t "+
		"AND\tapplicationauth.app  = 'PLUSTVS' \t"+
		") and maxgroupid = "+groupId);
		  }
		  else
		  if (dbIn == 1) 
		  {
		  // Here the database sequence supplies the id when the insert runs, so no value is
		  // carried from one loop pass to the next.
		  arraylist.add("INSERT INTO  applicationauth   "+
							   "   ( app ,  "+ 
							   "  optionname ,  "+ 
							   "  groupname ,  "+
							   "  applicationauthid )  "+
		"SELECT    'PLUSTVS',  "+ 
		        	 "  'FILTERQUAL',  "+
					 "  groupname,  "+ 
					 "  applicationauthseq.nextval"+
		" FROM  maxgroup where   exists \t"+
		"(  \t"+
		"SELECT * \t"+
		"FROM  applicationauth  \t"+
		"WHERE\t applicationauth.groupname  = maxgroup.groupname \t "+
		"AND\tapplicationauth.optionname  = 'READ' \t "+
		"AND\tapplicationauth.app  = 'PLUSTVS' \t"+
		") and maxgroupid = "+groupId);
		  }
		  else
          if (dbIn == 3) 
		  {
			// The statement is the same except that the sequence is read with NEXTVAL FOR, and
			// groupId arrives unquoted as the note above describes.
			arraylist.add("INSERT INTO  applicationauth   "+
							   "   ( app ,  "+ 
							   "  optionname ,  "+ 
							   "  groupname ,  "+
							   "  applicationauthid )  "+
		"SELECT    'PLUSTVS',  "+ 
		        	 "  'FILTERQUAL',  "+
					 "  groupname,  "+ 
					 "  NEXTVAL FOR APPLICATIONAUTHSEQ"+
		" FROM  maxgroup where   exists \t"+
		"(  \t"+
		"SELECT * \t"+
		"FROM  applicationauth  \t"+
		"WHERE\t applicationauth.groupname  = maxgroup.groupname \t "+
		"AND\tapplicationauth.optionname  = 'READ' \t "+
		"AND\tapplicationauth.app  = 'PLUSTVS' \t"+
		") and maxgroupid = "+groupId);
		  }
		  
  	       
        }
        rs.close();
		
		// The inserts have to run before the maxsequence updates below, so the APPLICATIONAUTH
		// reservation is computed from a table that already holds the new rows.
		if (!arraylist.isEmpty())
        {
            executeSql(arraylist);
			// The clear is required because the same list is refilled with the reset updates.
			// Without it the FILTERQUAL inserts would be executed a second time.
			arraylist.clear();				
        }
		
   		// Reset MaxSequence
	    if (dbIn == 2)
        {
	        // Each reset copies a table's current highest id into the maxreserved of its tbname
	        // and name row, and isnull gives 0 for an empty table where it is used.
	        arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// For example, if the inserts left the highest applicationauthid at 43, this row's
			// maxreserved becomes 43.
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
	        if (!arraylist.isEmpty())
	        {
	            // Runs the 22 reset updates as one call, after the insert batch has already been
	            // executed.
	            executeSql(arraylist);
				arraylist.clear();				
	        }
        } //SQLServer
		}
		finally
		{
			// Runs even if a query or executeSql throws, so the Statement created before the try
			// is always closed.
			stmt.close();
		}
    }
}
