/*
 * When dbIn equals 2, this upgrade step grants the FTMTHRSC option of PLUSTVS to each group that
 * can already read PLUSTVS, then refreshes id reservations in maxsequence. init only names the
 * script. process seeds new ids from the highest existing applicationauth id and builds one INSERT
 * per qualifying group. It runs those through the inherited executeSql, then runs the maxsequence
 * updates, so the APPLICATIONAUTHID reservation counts the new rows. One Statement is shared by
 * both queries and closed in a finally block.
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

public class V600_301 extends AutoUpgradeTemplate implements UpgConstants {

	   /**
	    * The constructors forward their arguments to the matching AutoUpgradeTemplate constructors
	    * and add nothing of their own.
	    */
	   public V600_301(Connection connection)
            throws Exception
    {
        super(connection);
    }

    public V600_301(Connection connection, PrintStream printstream)
            throws Exception
    {
        super(connection, printstream);
    }

    public V600_301(Connection connection, HashMap hashmap, PrintStream printstream)
            throws Exception
    {
        super(connection, hashmap, printstream);
    }

    /**
     * Unlike init in a column-changing step, this one sets no column tables, only the script name.
     */
    protected void init()
            throws Exception
    {
        scriptFileName = "V600_301";
    }

    protected void process()
            throws Exception
    {
        // Nothing runs unless dbIn equals 2. The grant phase comes first, and an exception there
        // ends the method before the maxsequence phase.
        if(dbIn == 2)
        {
        	int applicationauthid = 0;
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            
            // A maximum of 200 makes the first new id 201. An empty table returns SQL NULL, which
            // getInt reads as 0, so numbering then starts at 1.
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try{
            	 	// Selects groups holding READ on PLUSTVS. The grant writes FTMTHRSC rows for
            	 	// the same app, which leaves this READ test unaffected.
            	 	resultset = statement.executeQuery(
	 	 	 	"select maxgroupid FROM  maxgroup where   exists   (   SELECT *    " +
	 	 	 	"FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname " +
	 	 	 	"    AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVS'    )");
	            while(resultset.next())
		        {         	
	            	//quoted group id from the outer query
	            	StringBuffer quotedId = new StringBuffer();
	            	// Quotes the upper-cased id so it can be used as a SQL literal; an id of 5
	            	// becomes '5'.
	            	quotedId.append("'");
	        	    quotedId.append(resultset.getString(1).toUpperCase());
	                quotedId.append("'");
	                
	                //insert statement for this group
	                StringBuffer insertSql = new StringBuffer();
	                insertSql.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ");            		
	                // Each new row takes groupname from maxgroup, with PLUSTVS and FTMTHRSC as
	                // fixed app and option.
	                insertSql.append("SELECT    'PLUSTVS',    'FTMTHRSC',    groupname,    ");
	                // Takes the current id, then advances it, so consecutive groups get 201, 202
	                // and so on.
	                insertSql.append(applicationauthid++);
	                // The repeated EXISTS check means a row is inserted only if the group still
	                // has READ on PLUSTVS when the statement runs; the maxgroupid literal limits
	                // it to this group.
	                insertSql.append(" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth  " +
	                		" WHERE    applicationauth.groupname  = maxgroup.groupname  " +
	                		"   AND    applicationauth.optionname  = 'READ'     AND    " +
	                		"applicationauth.app  = 'PLUSTVS'    ) and maxgroupid = ");
	                insertSql.append(quotedId.toString());            	
	                arraylist.add(insertSql.toString());         	            			
		        }
	            resultset.close();
	            // Inserts run only after the cursor is closed, and only if any group qualified.
	            // The cleared list is reused for the updates below.
	            if(!arraylist.isEmpty())
	            {
	                executeSql(arraylist);
	                arraylist.clear();
	            }
            }catch(Exception e){
        		// Failures are printed and rethrown, so the updates below do not run.
        		e.printStackTrace(System.out);
        		throw e;
        	}
            // Each update sets maxreserved for one tbname and name pair to that table's current
            // highest id.
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Runs after the FTMTHRSC inserts, so their ids are part of the recorded maximum.
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Shares the sequence name MAXATTRIBUTEID with the MAXATTRIBUTE row; tbname
            // distinguishes them.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull yields 0 for an empty organization table rather than NULL; the site,
            // classspec and propertydefault updates do the same.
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


            // The updates are executed together, in the order added.
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Closes the Statement on success and when the grant-phase exception is rethrown.
                statement.close();
            }
        }
       
    }

}
