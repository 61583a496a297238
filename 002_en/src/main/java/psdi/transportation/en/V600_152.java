/*
 * Grants the SEARCHBOOK option of the PLUSTCOUNT application in applicationauth to groups that
 * hold READ on PLUSTCOUNT, then sets maxreserved in 21 maxsequence rows to the current highest id
 * of their tables. Work happens only when dbIn equals 2, and init does nothing but name the
 * script. process takes the highest applicationauthid, builds one INSERT per qualifying group with
 * consecutive ids, and runs them in one batch through executeSql, followed by the sequence updates
 * in another. The one Statement it opens is used for both queries and closed in finally.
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
public class V600_152 extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * All three constructors only delegate to the AutoUpgradeTemplate constructor with the same
     * parameters, varying in whether a PrintStream and a HashMap are passed.
     */
    public V600_152(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_152(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_152(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init sets only the script name, the simple class name V600_152.
        scriptFileName = "V600_152";
    }

    protected void process()
        throws Exception
    {
        // For other dbIn values process leaves the database untouched.
        if (dbIn == 2)
        {
            int applicationauthid = 0;
            // This Statement serves the max query and then the group query, opened only once the
            // first result set is closed; finally closes it on every exit path.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            // No check on next is needed because an aggregate without GROUP BY returns a single
            // row.
            resultset.next();
            // Numbering begins one above the current maximum; with applicationauth empty, max is
            // SQL NULL, getInt returns 0, and the first new id is 1.
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Grant the new option to every group that already has READ access to the application
                resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                groups:
                do
                {
                    // The loop ends when next fails; with no qualifying groups the list remains
                    // empty and the INSERT batch is skipped.
                    if (!resultset.next()) break groups;
                    // The maxgroupid value is taken as text, upper-cased and quoted, so the INSERT
                    // matches it as a string literal; a NULL would raise a NullPointerException at
                    // toUpperCase, which the catch prints and rethrows.
                    String quotedGroupId = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The SELECT reapplies the READ test and limits it to this one maxgroupid, so
                    // groupname is taken from maxgroup when the INSERT executes; the
                    // post-increment gives each statement a distinct id, for instance 41 then 42
                    // after a maximum of 40.
                    arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHBOOK',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + quotedGroupId);
                } while (true);
                // Statements are only built during the read; they run after the cursor is closed.
                resultset.close();
                if (!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    // The cleared list is then reused for the sequence updates only.
                    arraylist.clear();
                }
            }
            catch (Exception exception)
            {
                // The exception is printed and rethrown, so the maxsequence updates below are not
                // executed.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Built after the inserts ran, so the APPLICATIONAUTH update below counts the new ids;
            // each statement sets maxreserved of the maxsequence row chosen by tbname and name to
            // the highest value in the given column.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxmenuid" + ") from " + "maxmenu" + ") where " + "tbname" + "=" + "'" + "MAXMENU" + "' and " + "name" + "=" + "'" + "MAXMENUID" + "'");
            // For inserts numbered 41 and 42, this sets maxreserved to 42.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "applicationauthid" + ") from " + "applicationauth" + ") where " + "tbname" + "=" + "'" + "APPLICATIONAUTH" + "' and " + "name" + "=" + "'" + "APPLICATIONAUTHID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "sigoptionid" + ") from " + "sigoption" + ") where " + "tbname" + "=" + "'" + "SIGOPTION" + "' and " + "name" + "=" + "'" + "SIGOPTIONID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "appdoctypeid" + ") from " + "appdoctype" + ") where " + "tbname" + "=" + "'" + "APPDOCTYPE" + "' and " + "name" + "=" + "'" + "APPDOCTYPEID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxappsid" + ") from " + "maxapps" + ") where " + "tbname" + "=" + "'" + "MAXAPPS" + "' and " + "name" + "=" + "'" + "MAXAPPSID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxgroupid" + ") from " + "maxgroup" + ") where " + "tbname" + "=" + "'" + "MAXGROUP" + "' and " + "name" + "=" + "'" + "MAXGROUPID" + "'");
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattribute" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTE" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // maxattributecfg shares the column name maxattributeid with maxattribute but has its
            // own maxsequence row by tbname; maxobjectcfg and maxviewcolumncfg work the same way.
            arraylist.add("update " + "maxsequence" + " set " + "maxreserved" + "=(select max(" + "maxattributeid" + ") from " + "maxattributecfg" + ") where " + "tbname" + "=" + "'" + "MAXATTRIBUTECFG" + "' and " + "name" + "=" + "'" + "MAXATTRIBUTEID" + "'");
            // isnull gives 0 when organization is empty, as it does for site, classspec and
            // propertydefault below; the other updates write NULL for an empty table.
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
                // The 21 updates reach executeSql together as one list, in the order added.
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                // Runs whether process completes or the rethrown exception leaves it.
                statement.close();
            }
        }
    }
}
