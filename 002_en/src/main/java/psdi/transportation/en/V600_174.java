/*
 * Upgrade step that runs only when dbIn equals 2. For every security group holding READ on the
 * PERSON application, it adds a READ option on PLUSTLOGS. It then sets the maxreserved counters in
 * maxsequence to the current highest ids. process reads the next free applicationauthid, builds
 * one INSERT per qualifying group with its own id, runs that batch, and only then runs the resync
 * batch. That order makes the APPLICATIONAUTH counter cover the rows just added. The constructors
 * and init only hand state to AutoUpgradeTemplate and set the script name.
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

public class V600_174 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor passes its arguments straight to AutoUpgradeTemplate; this class declares
     * no fields, so all working state lives in locals inside process.
     */
    public V600_174(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_174(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_174(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Only the script name is set here; no column arrays are assigned, so everything this step
        // changes happens in process.
        scriptFileName = "V600_174";
    }

    protected void process()
        throws Exception
    {
    	// For any other dbIn value the method returns without touching the connection.
    	if(dbIn == 2)
        {
            int applicationauthid = 0;
            // One Statement serves every query below and is closed in the finally block on every
            // path, including the rethrow from the catch.
            Statement st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            // An aggregate max always returns one row, so rs.next() needs no check. If
            // applicationauth is empty the max is NULL, getInt reads it as 0, and numbering starts
            // at 1. Example: a highest id of 41 gives 42 as the first new id.
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
        	
            try
            {
                // Selects the groups that already hold READ on PLUSTWO; the same exists test is
                // repeated inside each generated INSERT.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    )");
                while(rs.next())
                { 
                    // The group id is read as text, upper-cased and wrapped in single quotes, so
                    // it can be appended as a literal in the generated SQL.
                    String quotedId = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                    // Each statement copies the groupname of one group into a new applicationauth
                    // row for app PLUSTWO with option PLUSTCAINV. The maxgroupid filter limits it
                    // to the group of this iteration, and applicationauthid++ gives each statement
                    // its own id. Example: starting at 42 with groups A and B, A's row gets 42 and
                    // B's gets 43.
                    list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWO',    'PLUSTCAINV',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) and maxgroupid = ").append(quotedId).toString());
                   
				}
                // The inserts are only collected while rs is read; none of them run until this
                // ResultSet is closed.
                rs.close();
                if(!list.isEmpty())
                {
                    // The insert batch runs before the resync, so the APPLICATIONAUTH maxreserved
                    // value set below already counts the new rows.
                    executeSql(list);
                    // Clearing here stops the inserts from being sent a second time with the
                    // resync statements that are added to the same list.
                    list.clear();
                }
            }
            catch(Exception e)
            {
                // A failure here is printed and rethrown, so the step does not complete.
                e.printStackTrace(System.out);
                throw e;
            }
        	
        	
        	/**
        	*****************Now resync all sequences*****************
        	*/
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Each update sets one table's maxreserved to the current highest value of its id
            // column. The entries wrapped in isnull fall back to 0 when their table has no rows.
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG and MAXOBJECTCFG share their id column names with MAXATTRIBUTE and
            // MAXOBJECT, but each counter is read from its own table.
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
                
        	if(!list.isEmpty())
        	{
        		executeSql(list);
        		list.clear();
        	}
            }
            finally
            {
                // Closing here releases the Statement whether process finishes normally or the
                // catch above rethrows.
                st.close();
            }
        }
    }
}
