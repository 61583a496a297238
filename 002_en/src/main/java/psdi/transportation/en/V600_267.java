/*
 * Adds the PLUSTVS option CLEAR for each group that has READ on PLUSTVS, then resets maxreserved
 * in the listed maxsequence rows to each key column's present maximum. Only process touches the
 * database, and only when dbIn equals 2; init sets the script name. process takes the highest
 * applicationauthid and builds one INSERT per qualifying group, numbering them consecutively from
 * there. It runs that batch through executeSql, then queues the sequence updates and runs them as
 * a second batch. One Statement, closed in finally, and one list serve both phases.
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

public class V600_267 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V600_267(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_267(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * All three arguments pass unchanged to the superclass; no fields are declared here.
     */
    public V600_267(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_267";
    }

    protected void process()
        throws Exception
    {
        // With any other dbIn value, nothing is queried or changed.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            // Errors here arise outside the inner try, so they propagate with no printed trace,
            // though the finally block still closes the Statement.
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            // The first new id is the current maximum plus one, so 1200 leads to 1201. An empty
            // applicationauth makes max NULL, getInt then returns 0, and ids start at 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the option to every group that has READ access to PLUSTVS
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVS'    )");
                while(resultset.next())
                {
                    // The group id is read as a string, uppercased and quoted, so 8 becomes '8' in
                    // the SQL text.
                    String groupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The READ condition is repeated and restricted to one maxgroupid, so each
                    // statement inserts at most one row, with groupname from maxgroup. The
                    // post-increment embeds the current id before advancing it, giving 1201, 1202
                    // and so on.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVS',    'CLEAR',    groupname," + "    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTVS'    ) " + "and maxgroupid = " + groupId);
                }
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    // The grants run only when at least one group was found. Clearing the list
                    // afterwards keeps them out of the sequence batch.
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure in the grants is printed and rethrown; the sequence updates do not
                // run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Resynchronise the sequence counters with the table contents
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The CFG row shares MAXATTRIBUTEID with the MAXATTRIBUTE row and differs only in
            // tbname; the object and view-column rows pair up the same way.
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
            if(!arraylist.isEmpty())
            {
                // The 21 updates run as one executeSql batch after the grants have completed.
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Executes after normal completion and after the rethrown grant error, so the
                // Statement is closed in both cases.
                statement.close();
            }
        }
    }
}
