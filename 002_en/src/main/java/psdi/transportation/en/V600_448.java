/*
 * Grants two new signature options to existing security groups by inserting applicationauth rows.
 * Three passes run in order: groups with READ on PLUSTMASPM get PLUSTPMREL, the same groups get
 * PLUSTPMGEN, and groups with READ on PLUSTPM get PLUSTPMREL. Each pass queries the matching
 * maxgroupid values, builds one INSERT ... SELECT per group into a shared list, and runs and
 * clears that list before the next pass. The way the new applicationauthid is produced depends on
 * dbIn, and only when dbIn is 2 is the maxsequence row updated afterwards to match the ids written
 * by hand.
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

public class V600_448 extends AutoUpgradeTemplate implements UpgConstants{

	/**
	 * All three constructors hand their arguments unchanged to the matching template constructor
	 * and do nothing else.
	 */
	public V600_448(Connection con) throws Exception 
	{
		super(con);
	}

	public V600_448(Connection con, PrintStream printstream) throws Exception 
	{
		super(con, printstream);
	}

	public V600_448(Connection con, HashMap param, PrintStream printstream) throws Exception
	 {
		 super(con, param, printstream);
	 }

	/**
	 * Only the script name is set here; the grants themselves are built in process.
	 */
	protected void init() throws Exception 
	{
		scriptFileName = "V600_448";
	}

	protected void process() throws Exception 
	{
		// Counter used only when dbIn is 2, where ids are written as literals instead of being
		// drawn from a database sequence.
		int applicationauthid = 0;
        // One Statement serves every query in turn; the finally block closes it, which under JDBC
        // also closes any ResultSet still open when an exception escapes.
        Statement st = con.createStatement();
        try
        {
        ResultSet rs = null;
        ArrayList list=new ArrayList();
        
        // MAX always returns exactly one row, so the next() call always lands on a row; on an
        // empty table MAX is NULL, getInt yields 0, and the counter ends up at 1.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        applicationauthid = rs.getInt(1);
        // Because the inserts below pre-increment, the first id written is two above the current
        // maximum: with a maximum of 100, the counter becomes 101 here and the first insert uses
        // 102, the next 103.
        applicationauthid = applicationauthid + 1;
        rs.close();
        
        // PLUSTPMREL 
        rs = st.executeQuery( "select maxgroupid " +
                		"FROM  maxgroup" +
                		" where   exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM  applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname  = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname  = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app  = 'PLUSTMASPM' " +
                		"\t)");
        // Each matching group gets its own INSERT; the EXISTS clause repeats the outer query's
        // condition, and the maxgroupid filter narrows the SELECT to that group, copying its
        // groupname.
        while(rs.next()) 
        {
        	// The maxgroupid value is read as a string, uppercased and appended without quotes as
        	// the right side of the maxgroupid comparison.
        	String group = rs.getString(1).toUpperCase();
        	// dbIn picks the id expression: 2 uses the Java counter, 1 uses Oracle-style
        	// applicationauthseq.nextval and 3 uses DB2-style nextval for applicationauthseq; for
        	// any other value nothing is added to the list.
        	if(dbIn == 2)
        	{
        		
  		        // ++applicationauthid is evaluated while the string is built, so each queued
  		        // statement gets a distinct number, and whatever rows its SELECT returns all carry
  		        // that one literal.
  		        list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    " + ++applicationauthid +
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
  		        
        	}
        	else if(dbIn == 1)
        	{
        		
        		// Here the database sequence supplies the id, so the Java counter is not advanced
        		// in this branch.
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    applicationauthseq.nextval" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        	else if(dbIn == 3)
        	{
        		// Same statement with DB2-style sequence syntax; again the counter is untouched.
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    nextval for applicationauthseq" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        }
        // Closed before the batch runs; the next query reuses st.
        rs.close();
        
        // The batch for this pass runs through the inherited executeSql and is cleared so the next
        // pass starts with an empty list.
        if(!list.isEmpty()) 
        {
            executeSql(list);
            list.clear();
        }
        
        // PLUSTPMGEN
        rs = st.executeQuery( "select maxgroupid " +
        		"FROM  maxgroup" +
        		" where   exists " +
        		"\t(  " +
        		"\tSELECT * " +
        		"\tFROM  applicationauth  " +
        		"\tWHERE" +
        		"\t applicationauth.groupname  = maxgroup.groupname " +
        		"\t AND" +
        		"\tapplicationauth.optionname  = 'READ' " +
        		"\t AND" +
        		"\tapplicationauth.app  = 'PLUSTMASPM' " +
        		"\t)");
        // Same groups as the first pass, since the query is repeated unchanged; the rows added
        // there have optionname PLUSTPMREL, not READ, so they do not change which groups match.
        while(rs.next()) 
        {
        	String group = rs.getString(1).toUpperCase();
        	if(dbIn == 2)
        	{
        		
  		        // The counter keeps increasing from where the first pass left it, so ids stay
  		        // distinct across passes.
  		        list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMGEN'," + 
  		            "    groupname," +
  		            "    " + ++applicationauthid +
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
  		        
        	}
        	else if(dbIn == 1)
        	{
        		
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMGEN'," + 
  		            "    groupname," +
  		            "    applicationauthseq.nextval" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        	else if(dbIn == 3)
        	{
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTMASPM'," + 
  		            "    'PLUSTPMGEN'," + 
  		            "    groupname," +
  		            "    nextval for applicationauthseq" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTMASPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        }
        rs.close();
        
        // Runs the PLUSTPMGEN batch before the PLUSTPM query, in the same way as the first pass.
        if(!list.isEmpty()) 
        {
            executeSql(list);
            list.clear();
        }
        
        // PlustPM Section
        
        // PLUSTPMREL 
        rs = st.executeQuery( "select maxgroupid " +
                		"FROM  maxgroup" +
                		" where   exists " +
                		"\t(  " +
                		"\tSELECT * " +
                		"\tFROM  applicationauth  " +
                		"\tWHERE" +
                		"\t applicationauth.groupname  = maxgroup.groupname " +
                		"\t AND" +
                		"\tapplicationauth.optionname  = 'READ' " +
                		"\t AND" +
                		"\tapplicationauth.app  = 'PLUSTPM' " +
                		"\t)");
        // This pass selects groups by READ on PLUSTPM rather than PLUSTMASPM and grants PLUSTPMREL
        // under app PLUSTPM.
        while(rs.next()) 
        {
        	String group = rs.getString(1).toUpperCase();
        	if(dbIn == 2)
        	{
        		
  		        list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    " + ++applicationauthid +
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
  		        
        	}
        	else if(dbIn == 1)
        	{
        		
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    applicationauthseq.nextval" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        	else if(dbIn == 3)
        	{
        		list.add("INSERT INTO  applicationauth" +
  		            "      ( app ,  " + 
  		            "  optionname ,  " + 
  		            "  groupname ,  " + 
  		            "  applicationauthid )  " + 
  		            "SELECT  " + 
  		            "  'PLUSTPM'," + 
  		            "    'PLUSTPMREL'," + 
  		            "    groupname," +
  		            "    nextval for applicationauthseq" +  
  		            " FROM  maxgroup where " +
  		            	"  exists " +
  		            	"\t(  " +
  		            	"\tSELECT * " +
  		            	"\tFROM  applicationauth  " +
  		            	"\tWHERE" +
  		            	"\t applicationauth.groupname  = maxgroup.groupname " +
  		            	"\t AND" +
  		            	"\tapplicationauth.optionname  = 'READ' " +
  		            	"\t AND" +
  		            	"\tapplicationauth.app  = 'PLUSTPM' " +
  		            	"\t) and" +
  		    			" maxgroupid = " + group);
        	}
        }
        rs.close();
        
        if(!list.isEmpty()) 
        {
            executeSql(list);
            list.clear();
        }
        // Only dbIn 2 wrote ids by hand, so only then is the APPLICATIONAUTH row of maxsequence
        // given the highest applicationauthid now present, or 0 through isnull when the table has
        // no rows.
        if(dbIn == 2)
        {
        	list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        	if(!list.isEmpty()) 
            {
                executeSql(list);
                list.clear();
            }
        }
        }
        finally
        {
            st.close();
        }
	}
}
