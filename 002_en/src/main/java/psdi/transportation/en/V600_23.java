/*
 * Grants the CLEAR option of the PLUSTSTKRG application to each group that holds READ on it, then
 * resets the reserved values in maxsequence. init only names the script, and process acts only
 * when dbIn equals 2. process takes the next applicationauthid from the table's current maximum,
 * builds one insert per matching group, runs them through executeSql, and then runs the sequence
 * updates.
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

public class V600_23 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each of the three constructors only passes its arguments to the template constructor with
     * the same parameters.
     */
    public V600_23(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_23(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_23(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_23";
    }

    protected void process()
        throws Exception
    {
        if(dbIn == 2)
        {
            // Holds the next applicationauthid. An empty applicationauth gives a NULL maximum,
            // which getInt reads as 0, so the counter would start at 1.
            int applicationauthid = 0;
            // The Statement serves every query and is closed in the finally block, even if a query
            // or insert throws.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            String sql;
            // Grant the CLEAR option on PLUSTSTKRG to every group that has READ on it
            try
            {
                // The query lists the maxgroup ids whose groupname has a READ row for PLUSTSTKRG
                // in applicationauth. Each id is quoted and added to the same exists filter in the
                // insert, so each insert selects exactly one group.
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     )");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    // Each new row takes its groupname from maxgroup and its id from the counter.
                    // With a maximum of 1000 and two matching groups, the rows get 1001 and 1002.
                    sql = "INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'CLEAR',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " + sql;
                }

                // All inserts are built before any runs, and the result set is closed first. With
                // no matching group, executeSql is not called for this step.
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // A failure is printed and rethrown, so the sequence updates do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Resynchronize the reserved sequence values with the current maximum ids
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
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
            // The list was just filled, so this check always passes and executeSql runs.
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                statement.close();
            }
        }
    }
}
