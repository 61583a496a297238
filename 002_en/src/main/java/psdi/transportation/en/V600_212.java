/*
 * When dbIn equals 2, grants option PLUSTGCLM of application PLUSTQRP to each group that already
 * holds READ on PLUSTQRP, then sets maxreserved on a fixed set of maxsequence rows to the current
 * key maxima. process fetches the highest applicationauthid once and assigns each queued INSERT
 * the next id, one per qualifying group. The inherited executeSql runs the batch. The list is then
 * cleared and reloaded with the sequence updates, which execute second so the APPLICATIONAUTH row
 * includes the ids just used. The constructors forward to AutoUpgradeTemplate, and init just names
 * the script.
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

public class V600_212 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_212(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_212(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * The map is forwarded to the base class untouched; this class does not use it.
     */
    public V600_212(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Assigns scriptFileName the class name; the field is not read in this class.
        scriptFileName = "V600_212";
    }

    protected void process()
        throws Exception
    {
        // Nothing below runs unless dbIn is 2; otherwise process returns at once.
        if (dbIn == 2)
        {
            int applicationauthid = 0;
            // Both queries share this Statement, and the finally block closes it whether or not an
            // exception escapes.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            // max yields NULL for an empty table, read by getInt as 0, so ids then start at 1; a
            // maximum of 120 gives the first grant 121 and the second 122.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the option to every group that can read the application
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   )");
                // Rows are the groups holding READ on PLUSTQRP; one INSERT is queued per row.
                while (resultset.next())
                {
                    // The maxgroupid text is uppercased and quoted, turning 9 into '9', so the
                    // INSERT compares it as a string literal.
                    String groupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The INSERT's own SELECT repeats the READ test and restricts it to the
                    // current group; the post-increment gives this group the current id and moves
                    // the counter on.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'PLUSTGCLM',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = " + groupId);
                }

                resultset.close();
                // The queued grants are executed only after the result set is closed; if no group
                // qualifies the grant batch is skipped, while the sequence updates still follow.
                if (!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Without clearing, the grant INSERTs would run again in the sequence-update
                    // batch.
                    arraylist.clear();
                }
            }
            catch (Exception exception)
            {
                // A failed grant is printed and rethrown, so the sequence updates below do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Bring the reserved sequence values up to the current table maxima
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // This runs after the grants, so their ids count: grants numbered 121 to 125 leave
            // maxreserved at 125.
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The cfg row shares MAXATTRIBUTEID with maxattribute and differs only in tbname, so
            // each takes its own table's maximum.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull replaces the NULL from max over an empty table with 0; updates without it
            // store NULL for an empty table.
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
            if (!arraylist.isEmpty())
            {
                // The 21 updates are handed to executeSql in a single call.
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
