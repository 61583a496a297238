/*
 * For each group holding READ on PLUSTCOUNT, inserts an applicationauth row for the MANAGEFOLD
 * option, then resets maxsequence.maxreserved to the largest id in a series of tables. process
 * runs only when the inherited dbIn field equals 2. It fetches the highest applicationauthid once
 * and numbers the new rows upward from there in group-query order. INSERTs are gathered in a list
 * and sent through the inherited executeSql; the same list, cleared, then carries the maxsequence
 * UPDATEs in a second call.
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

/*
 * Upgrade script for the PLUSTCOUNT application authorizations.
 */
public class V600_137 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * The class constructor.
	 * @param con the database connection.
	 * @param out the output print stream.
	 */
	public V600_137(Connection con, PrintStream out) throws Exception 
	{
		// Passes the connection and output stream to the AutoUpgradeTemplate constructor and adds
		// nothing.
		super(con, out);
	}
	
	/**
	 * The class constructor.
	 * @param con the database connection.
	 * @param out the output print stream.
	 */
	public V600_137(Connection con, HashMap apparg, PrintStream out) throws Exception
	{
		// Also passes the apparg map to the base class unchanged.
		super(con, apparg, out);
	}


	/**
	 * The class constructor.
	 * @param con the database connection.
	 */
	public V600_137(Connection con) throws Exception 
	{
		super(con);
	}
	/**
	 * Initialize
	 */
	protected void init() throws Exception
	{
		// Records this script's own name in the inherited scriptFileName.
		scriptFileName = "V600_137";
	}
	
	/**
	 * Processing steps for the back-end of script.
	 * 
	 * Grants the MANAGEFOLD option of PLUSTCOUNT to every group that has READ
	 * on it, then resets the reserved values in maxsequence.
	 */
    protected void process() throws Exception {
      // When dbIn is not 2 the method ends with no queries or updates.
      if ( dbIn == 2 ) {
         ArrayList sql = null;
         int applicationauthid = 0;
         // Shared by the max query and the group query; a new query on it closes the previous
         // ResultSet under JDBC.
         Statement st = con.createStatement();
         ResultSet rs = null;
         sql = new ArrayList();
         
         // One row comes back even from an empty table; its NULL reads as 0 through getInt, so the
         // first id is then 1. With a max of 1200 the first new id is 1201.
         rs = st.executeQuery("select max(applicationauthid) from applicationauth");
         rs.next();
         applicationauthid = rs.getInt(1) + 1;
         
         rs.close();
         //Managefolder
         try{
        	 // Selects each group that has a READ row for PLUSTCOUNT; the INSERTs apply the same
        	 // test again.
        	 rs = st.executeQuery("select maxgroupid" +
                	   					" FROM " + 
                	      					" maxgroup " +
                	   					"where " + 
                	      				"  exists " + 
                	   					"  ( " +
                	      					"  SELECT * " + 
                	   						"   FROM " + 
                	      						" applicationauth " + 
                	   						"  WHERE " + 
                	      						"   applicationauth.groupname  = maxgroup.groupname " + 
                	      						"    AND " + 
                	      						"   applicationauth.optionname  = 'READ' " + 
                	      						"    AND " + 
                	      						"   applicationauth.app  = 'PLUSTCOUNT' " + 
                	   					"    )");
        	 // A group count of zero leaves the list empty, so no INSERT batch is sent.
        	 while(rs.next()) {
        		 
        		 // Quoting the upper-cased id makes it a string literal in the generated SQL.
        		 String group = "'" + rs.getString(1).toUpperCase() + "'";
                 // Each INSERT copies only the row with this pass's maxgroupid, and
                 // applicationauthid++ fixes the current id in the text. Example: from 1201, four
                 // groups get 1201 to 1204 and the counter ends at 1205.
                 sql.add("INSERT INTO " + 
                			" applicationauth " + 
                 			"     ( " +
                 				"app , " +
                 				"   optionname , " +
                 				"   groupname , " +
                 				"   applicationauthid " +
                 				")" + 
                 			"  SELECT " +
                 				"   'PLUSTCOUNT', " +
                 				"   'MANAGEFOLD', " +
                 				"   groupname, " + 
                 				 "   "+ applicationauthid++
                 				 + 
                 				" FROM " + 
                 				  " maxgroup " +
                 			"where " + 
                 					"  exists " + 
                 					"    ( " +
                 					"  SELECT * " +
                 					"   FROM " + 
                 					" applicationauth " + 
                 					"  WHERE " + 
                 					"   applicationauth.groupname  = maxgroup.groupname " +  
                 					"    AND " + 
                 					"   applicationauth.optionname  = 'READ' " + 
                 					"    AND " + 
                 					"   applicationauth.app  = 'PLUSTCOUNT' " + 
                 					"    ) " + 
                 			"and" +
                 			" maxgroupid = " + group);
        	 }
        	 rs.close(); 
        	 
        	 if (!sql.isEmpty()) {
                 executeSql(sql);
                 // Emptied so the UPDATEs below are not sent together with the INSERTs already
                 // run.
                 sql.clear();
             }
        	 
         }catch (Exception e){
        	 
        	 // A failure in the grant step is printed and rethrown, so the sequence updates below
        	 // do not run.
        	 e.printStackTrace(System.out);
        	 throw e;
        	 
         }finally{
        	 // The finally closes the statement on success and on rethrow; the UPDATEs below use
        	 // executeSql, which cannot reach this local st.
        	 st.close();
         }
        
         sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
         // Runs after the INSERTs, so in the example it stores 1204.
         sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
         sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
         sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
         sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
         sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
         sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
         sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
         // isnull(...,0) yields 0 on an empty table; the plain max lines yield NULL there.
         sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
         sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
         sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
         sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
         sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
         sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
         sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
         sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
         sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
         sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
         sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
         sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
         sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
       
         // The UPDATEs just added make this check pass every time.
         if (!sql.isEmpty()) {
             executeSql(sql);
             sql.clear();
         }
      }
    }
}
