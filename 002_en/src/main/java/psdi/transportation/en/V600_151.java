/*
 * Grants the SEARCHVMQR option of the PLUSTCOUNT application in applicationauth to groups that
 * hold READ on PLUSTCOUNT, then sets maxreserved in 21 maxsequence rows to the current highest id
 * of their tables. All work depends on dbIn equalling 2, and init only names the script. process
 * finds the highest applicationauthid, builds one INSERT per qualifying group with consecutive
 * ids, and runs them as one batch via executeSql, followed by the sequence updates in a second
 * batch. A single Statement handles both queries and is closed in finally.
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
public class V600_151 extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * The constructors just hand their arguments to the AutoUpgradeTemplate constructor with the
     * same parameters, with or without a PrintStream and a HashMap.
     */
    public V600_151(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_151(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_151(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init sets only the script name, the simple class name V600_151.
        scriptFileName = "V600_151";
    }

    protected void process()
        throws Exception
    {
        // Any other dbIn value makes process a no-op.
        if (dbIn == 2)
        {
            int applicationauthid = 0;
            // Both queries run on this one Statement, the second only after the first result set
            // is closed; the finally block closes the Statement whichever way process ends.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            // The return of next is ignored since an aggregate query without GROUP BY yields
            // exactly one row.
            resultset.next();
            // Ids start one past the current maximum; for an empty applicationauth, max is SQL
            // NULL, getInt reports 0, and the first id is 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the new option to every group that already has READ access to the application
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                groups:
                do
                {
                    // The loop exits on the first failed next, leaving the list empty when no
                    // group has READ on PLUSTCOUNT.
                    if (!resultset.next()) break groups;
                    // maxgroupid comes back as a string, is upper-cased and put in single quotes
                    // for comparison as a string literal; a NULL here throws a
                    // NullPointerException from toUpperCase, which the catch prints and rethrows.
                    String quotedGroupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The SELECT repeats the READ condition and restricts it to the one
                    // maxgroupid, so groupname is read from maxgroup when the INSERT runs; each
                    // statement gets the next id by post-increment, e.g. a maximum of 40 gives 41
                    // for the first group and 42 for the second.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHVMQR',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + quotedGroupId);
                } while (true);
                // Inserts are executed only after this close, so none run while the cursor is
                // open.
                resultset.close();
                if (!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Emptying the list keeps the inserts from being sent again with the updates.
                    arraylist.clear();
                }
            }
            catch (Exception exception)
            {
                // The error is printed and rethrown, so execution does not reach the maxsequence
                // updates.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // These updates follow the executed inserts, so the APPLICATIONAUTH one below reflects
            // the new ids; each sets maxreserved on the maxsequence row picked by tbname and name
            // to the maximum of the given column.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxmenuid" + ") from " + "maxmenu" + ") where " + "tbname" + "=" + "'" + "MAXMENU" + "' and " + "name" + "=" + "'" + "MAXMENUID" + "'");
            // If the inserts used ids 41 and 42, maxreserved here becomes 42.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "applicationauthid" + ") from " + "applicationauth" + ") where " + "tbname" + "=" + "'" + "APPLICATIONAUTH" + "' and " + "name" + "=" + "'" + "APPLICATIONAUTHID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "sigoptionid" + ") from " + "sigoption" + ") where " + "tbname" + "=" + "'" + "SIGOPTION" + "' and " + "name" + "=" + "'" + "SIGOPTIONID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "appdoctypeid" + ") from " + "appdoctype" + ") where " + "tbname" + "=" + "'" + "APPDOCTYPE" + "' and " + "name" + "=" + "'" + "APPDOCTYPEID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxappsid" + ") from " + "maxapps" + ") where " + "tbname" + "=" + "'" + "MAXAPPS" + "' and " + "name" + "=" + "'" + "MAXAPPSID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxgroupid" + ") from " + "maxgroup" + ") where " + "tbname" + "=" + "'" + "MAXGROUP" + "' and " + "name" + "=" + "'" + "MAXGROUPID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattribute" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTE" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // maxattribute and maxattributecfg use the same column name, maxattributeid, but
            // separate maxsequence rows distinguished by tbname; the same holds for the maxobject
            // and maxviewcolumn pairs.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattributecfg" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTECFG" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // isnull yields 0 for an empty organization table, as it does below for site,
            // classspec and propertydefault; the other updates store NULL when their table is
            // empty.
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
                // The 21 updates are passed to executeSql as a single list, in the order added.
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Closes the Statement both after success and when the rethrown exception
                // propagates.
                statement.close();
            }
        }
    }
}
