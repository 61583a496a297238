/*
 * Grants the SEARCHSQRY option of the PLUSTCOUNT application in applicationauth to groups that
 * hold READ on PLUSTCOUNT, then sets maxreserved in 21 maxsequence rows to the current highest id
 * of their tables. Nothing runs unless dbIn equals 2, and init only names the script. process
 * reads the highest applicationauthid, builds one INSERT per qualifying group with consecutive
 * ids, and runs them as one batch through executeSql, followed by the sequence updates as a second
 * batch. One Statement serves both queries and is closed in finally.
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
 * Declares no fields of its own; con, dbIn, scriptFileName and executeSql are not declared here
 * and come from AutoUpgradeTemplate or UpgConstants.
 */
public class V600_150 extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * Each constructor only forwards its arguments to the AutoUpgradeTemplate constructor with the
     * same parameter list; they differ in whether a PrintStream and a HashMap are supplied.
     */
    public V600_150(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_150(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_150(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init sets only the script name, the simple class name V600_150.
        scriptFileName = "V600_150";
    }

    protected void process()
        throws Exception
    {
        // When dbIn has any other value, process does nothing.
        if (dbIn == 2)
        {
            int applicationauthid = 0;
            // The same Statement runs the max query and then the group query, which is opened only
            // after the first result set is closed; finally closes it on success and on failure.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            // next is not checked because an aggregate without GROUP BY always returns one row.
            resultset.next();
            // The counter starts one above the current maximum; on an empty applicationauth, max
            // gives SQL NULL, getInt reads it as 0, and the first id is 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the new option to every group that already has READ access to the application
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                groups:
                do
                {
                    // The loop stops at the first failed next; if no group qualifies, the list
                    // stays empty and executeSql is skipped.
                    if (!resultset.next()) break groups;
                    // maxgroupid is fetched as a string, upper-cased and put in single quotes, so
                    // it is matched as a string literal; a NULL value makes toUpperCase throw a
                    // NullPointerException that the catch below prints and rethrows.
                    String quotedGroupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The INSERT selects from maxgroup with the same READ test plus the single
                    // maxgroupid, so groupname comes from maxgroup at execution time;
                    // post-increment gives consecutive ids, e.g. 41, 42, 43 for three groups after
                    // a maximum of 40.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHSQRY',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + quotedGroupId);
                } while (true);
                // The cursor is closed before any INSERT runs, so the statements are only built
                // during the read.
                resultset.close();
                if (!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // The list is emptied so it can be refilled with the sequence updates alone.
                    arraylist.clear();
                }
            }
            catch (Exception exception)
            {
                // The error is printed and rethrown, so the maxsequence updates do not follow.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Built after the inserts have executed, so the APPLICATIONAUTH update below covers
            // the new ids; each statement sets maxreserved on the maxsequence row matched by
            // tbname and name to the highest value of the named column.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxmenuid" + ") from " + "maxmenu" + ") where " + "tbname" + "=" + "'" + "MAXMENU" + "' and " + "name" + "=" + "'" + "MAXMENUID" + "'");
            // With the example ids 41 to 43 just inserted, maxreserved here becomes 43.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "applicationauthid" + ") from " + "applicationauth" + ") where " + "tbname" + "=" + "'" + "APPLICATIONAUTH" + "' and " + "name" + "=" + "'" + "APPLICATIONAUTHID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "sigoptionid" + ") from " + "sigoption" + ") where " + "tbname" + "=" + "'" + "SIGOPTION" + "' and " + "name" + "=" + "'" + "SIGOPTIONID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "appdoctypeid" + ") from " + "appdoctype" + ") where " + "tbname" + "=" + "'" + "APPDOCTYPE" + "' and " + "name" + "=" + "'" + "APPDOCTYPEID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxappsid" + ") from " + "maxapps" + ") where " + "tbname" + "=" + "'" + "MAXAPPS" + "' and " + "name" + "=" + "'" + "MAXAPPSID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxgroupid" + ") from " + "maxgroup" + ") where " + "tbname" + "=" + "'" + "MAXGROUP" + "' and " + "name" + "=" + "'" + "MAXGROUPID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattribute" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTE" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // maxattributecfg reuses the column name maxattributeid yet has its own maxsequence
            // row keyed by tbname; maxobjectcfg and maxviewcolumncfg below follow the same
            // pattern.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattributecfg" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTECFG" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // isnull makes an empty organization table give 0; site, classspec and propertydefault
            // below do the same, while the remaining updates write NULL for an empty table.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select isnull(max(" + "organizationid" + "),0) from " + "organization" + ") where " + "tbname" + "=" + "'" + "ORGANIZATION" + "' and " + "name" + "=" + "'" + "ORGANIZATIONID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxobjectid" + ") from " + "maxobject" + ") where " + "tbname" + "=" + "'" + "MAXOBJECT" + "' and " + "name" + "=" + "'" + "MAXOBJECTID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxobjectid" + ") from " + "maxobjectcfg" + ") where " + "tbname" + "=" + "'" + "MAXOBJECTCFG" + "' and " + "name" + "=" + "'" + "MAXOBJECTID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "contractdefaultid" + ") from " + "contractdefault" + ") where " + "tbname" + "=" + "'" + "CONTRACTDEFAULT" + "' and " + "name" + "=" + "'" + "CONTRACTDEFAULTID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "propertyassocid" + ") from " + "propertyassoc" + ") where " + "tbname" + "=" + "'" + "PROPERTYASSOC" + "' and " + "name" + "=" + "'" + "PROPERTYASSOCID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "synonymdomainid" + ") from " + "synonymdomain" + ") where " + "tbname" + "=" + "'" + "SYNONYMDOMAIN" + "' and " + "name" + "=" + "'" + "SYNONYMDOMAINID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select isnull(max(" + "siteuid" + "),0) from " + "site" + ") where " + "tbname" + "=" + "'" + "SITE" + "' and " + "name" + "=" + "'" + "SITEUID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select isnull(max(" + "classspecid" + "),0) from " + "classspec" + ") where " + "tbname" + "=" + "'" + "CLASSSPEC" + "' and " + "name" + "=" + "'" + "CLASSSPECID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxvarsid" + ") from " + "maxvars" + ") where " + "tbname" + "=" + "'" + "MAXVARS" + "' and " + "name" + "=" + "'" + "MAXVARSID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "autokeyid" + ") from " + "autokey" + ") where " + "tbname" + "=" + "'" + "AUTOKEY" + "' and " + "name" + "=" + "'" + "AUTOKEYID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxviewcolumnid" + ") from " + "maxviewcolumn" + ") where " + "tbname" + "=" + "'" + "MAXVIEWCOLUMN" + "' and " + "name" + "=" + "'" + "MAXVIEWCOLUMNID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxviewcolumnid" + ") from " + "maxviewcolumncfg" + ") where " + "tbname" + "=" + "'" + "MAXVIEWCOLUMNCFG" + "' and " + "name" + "=" + "'" + "MAXVIEWCOLUMNID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select isnull(max(" + "propertydefaultid" + "),0) from " + "propertydefault" + ") where " + "tbname" + "=" + "'" + "PROPERTYDEFAULT" + "' and " + "name" + "=" + "'" + "PROPERTYDEFAULTID" + "'");
            if (!arraylist.isEmpty())
            {
                // All 21 updates are handed to executeSql together, in the order added.
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Runs on both normal completion and the rethrown exception.
                statement.close();
            }
        }
    }
}
