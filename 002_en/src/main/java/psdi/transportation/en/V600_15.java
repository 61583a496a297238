/*
 * Grants the PLUSTSTHIS option of the PLUSTASSET application in applicationauth to groups that
 * hold READ on that application, then sets maxreserved in 21 maxsequence rows to the current
 * highest id of their tables. Nothing runs unless dbIn equals 2. init names the script and, under
 * that same condition, fills sameasNPcolumns with three column pairs. process reads the highest
 * applicationauthid, builds one INSERT per qualifying group with consecutive ids, and runs them as
 * one batch through executeSql, followed by the sequence updates as a second batch. The single
 * Statement it opens serves both queries and is closed in finally.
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
 * Declares no fields of its own; con, dbIn, scriptFileName, sameasNPcolumns and executeSql are not
 * declared here and come from AutoUpgradeTemplate or UpgConstants.
 */
public class V600_15 extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * The three constructors only pass their arguments on to the AutoUpgradeTemplate constructor
     * with the same parameters, differing in whether a PrintStream and a HashMap are given.
     */
    public V600_15(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_15(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_15(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // The script name is the simple class name, V600_15.
        scriptFileName = "V600_15";
        // Only when dbIn is 2 is sameasNPcolumns set; each inner array pairs the table
        // ASCHANGESTATUS with one of its columns, MEMO, CHANGEAPP and CHANGEAPPREF, and for other
        // dbIn values init leaves the field as it found it.
        if (dbIn == 2)
            sameasNPcolumns = (new String[][] {
                {
                    "ASCHANGESTATUS", "MEMO"
                }, {
                    "ASCHANGESTATUS", "CHANGEAPP"
                }, {
                    "ASCHANGESTATUS", "CHANGEAPPREF"
                }
            });
    }

    protected void process()
        throws Exception
    {
        // For any other dbIn value process returns without touching the database.
        if (dbIn == 2)
        {
            int applicationauthid = 0;
            // One Statement runs both queries, and the second result set is opened on it only
            // after the first is closed; the finally block closes the Statement on every path.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            // The result of next is not checked because an aggregate query without GROUP BY
            // returns exactly one row.
            resultset.next();
            // The first free id is the current maximum plus one; if applicationauth is empty, max
            // yields SQL NULL, getInt turns that into 0, and numbering starts at 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the new option to every group that already has READ access to the application
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
                groups:
                do
                {
                    // The labelled loop ends at the first failed next, so with no qualifying
                    // groups the list stays empty and no INSERT runs.
                    if (!resultset.next()) break groups;
                    // The maxgroupid is read as text, upper-cased and wrapped in single quotes, so
                    // the INSERT compares it as a string literal; a NULL value would make
                    // toUpperCase throw a NullPointerException, which reaches the catch below.
                    String quotedGroupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The SELECT repeats the READ test and narrows it to the one maxgroupid, so
                    // the groupname written is taken from maxgroup when the statement runs; the
                    // post-increment gives each statement its own id, for example 41 and 42 after
                    // a maximum of 40, leaving the counter at 43.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTSTHIS',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     ) and maxgroupid = " + quotedGroupId);
                } while (true);
                // The inserts are only collected while the cursor is open and are run after it is
                // closed.
                resultset.close();
                if (!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // Clearing the list lets the same ArrayList carry the sequence updates without
                    // resending the inserts.
                    arraylist.clear();
                }
            }
            catch (Exception exception)
            {
                // The error is printed and passed on, so the maxsequence updates below do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // These 21 updates are built only after the inserts have run, so the APPLICATIONAUTH
            // row below sees the new ids; each one sets maxreserved of the maxsequence row matched
            // by tbname and name to the maximum of the named column.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxmenuid" + ") from " + "maxmenu" + ") where " + "tbname" + "=" + "'" + "MAXMENU" + "' and " + "name" + "=" + "'" + "MAXMENUID" + "'");
            // Following the earlier example, inserts with ids 41 and 42 make this maxreserved 42.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "applicationauthid" + ") from " + "applicationauth" + ") where " + "tbname" + "=" + "'" + "APPLICATIONAUTH" + "' and " + "name" + "=" + "'" + "APPLICATIONAUTHID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "sigoptionid" + ") from " + "sigoption" + ") where " + "tbname" + "=" + "'" + "SIGOPTION" + "' and " + "name" + "=" + "'" + "SIGOPTIONID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "appdoctypeid" + ") from " + "appdoctype" + ") where " + "tbname" + "=" + "'" + "APPDOCTYPE" + "' and " + "name" + "=" + "'" + "APPDOCTYPEID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxappsid" + ") from " + "maxapps" + ") where " + "tbname" + "=" + "'" + "MAXAPPS" + "' and " + "name" + "=" + "'" + "MAXAPPSID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxgroupid" + ") from " + "maxgroup" + ") where " + "tbname" + "=" + "'" + "MAXGROUP" + "' and " + "name" + "=" + "'" + "MAXGROUPID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattribute" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTE" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // maxattribute and maxattributecfg share the column name maxattributeid but have
            // separate maxsequence rows, told apart by tbname; the same holds below for maxobject
            // and maxobjectcfg and for maxviewcolumn and maxviewcolumncfg.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattributecfg" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTECFG" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // isnull turns an empty organization table into 0; site, classspec and propertydefault
            // get the same treatment below, while the other updates store NULL when their table
            // has no rows.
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
                // The updates go to executeSql as one list, in the order they were added.
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Closing here runs whether process finishes or the rethrown exception leaves it.
                statement.close();
            }
        }
    }
}
