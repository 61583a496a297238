/*
 * Grants six options of the PLUSTSTKRG application (SEARCHBOOK, SEARCHMORE, SEARCHSQRY,
 * SEARCHTIPS, SEARCHVMQR and SEARCHWHER) to each group that already holds READ on it, and then
 * sets a fixed set of maxsequence reserved values to the largest ids in their tables. process does
 * all of it, and only when the inherited dbIn is 2. The same group query is run once per option,
 * and every pass builds one insert per group and hands the list to the inherited executeSql before
 * the next pass starts. A single id counter runs through all six passes, so every inserted row
 * gets its own applicationauthid. The sequence updates come last, so the APPLICATIONAUTHID row
 * takes in every grant.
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
 * Upgrade step whose three constructors only forward the connection, the optional argument map and
 * the output stream to AutoUpgradeTemplate.
 */
public class V600_17 extends AutoUpgradeTemplate implements UpgConstants
{
    public V600_17(Connection con) throws Exception
    {
        super(con);
    }

    public V600_17(Connection con, PrintStream out) throws Exception
    {
        super(con, out);
    }

    public V600_17(Connection con, HashMap argMap, PrintStream out) throws Exception
    {
        super(con, argMap, out);
    }

    protected void init() throws Exception
    {
        // Setting the script name is the only thing init does.
        scriptFileName = "V600_17";
    }

    protected void process() throws Exception
    {
        // With any other dbIn value nothing at all is granted or updated.
        if (dbIn != 2)
        {
            return;
        }
        
        /**start the applicationauth table update **/

        /*This variable stores the uid for the applicationauth table*/
        int applicationauthid = 0;
        // Declared before the try so the finally block closes it on every path, including a
        // rethrown failure from any of the six passes.
        Statement stmt = con.createStatement();
        try
        {
        ResultSet rs = null;
        /*Preparing the list for execution*/
        ArrayList execList = new ArrayList();

        /*Obtaining the latest applicationauthid*/
        String selSql = "select max(applicationauthid) from applicationauth";
        // Aggregate queries always return one row, so next() below needs no check.
        rs = stmt.executeQuery(selSql);
        rs.next();
        // When applicationauth is empty the max is NULL and getInt returns 0, so ids start at 1; a
        // max of 100 makes the first new id 101.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        try
        {
            /*This query is looking for the groups that have READ authority to the app*/
            selSql = "select maxgroupid " + "FROM  maxgroup " + "where   exists   " + "(   "
                    + "SELECT *    FROM  applicationauth   WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ")";

        // First of six passes over the same query; each pass reopens the result set on stmt after
        // the previous one was closed.
        rs = stmt.executeQuery(selSql);

        // Reused in every pass for the current group id, quoted and upper-cased so that it can sit
        // in the SQL as a literal.
        String groupId;
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // The counter is written in as a literal and then advanced, so with a max of 100 and
            // two groups this pass uses 101 and 102. The inner SELECT repeats the READ test and is
            // narrowed by maxgroupid = groupId to the one group.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHBOOK',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            // Collected only; the inserts run after the result set is closed.
            execList.add(insertsql);
        }
        rs.close();

        // With no group holding READ on PLUSTSTKRG every pass ends with an empty list and
        // executeSql is never called.
        if (!execList.isEmpty())
        {
            executeSql(execList);
            // Each pass clears the list so the next pass and the sequence updates start empty and
            // no insert is sent twice.
            execList.clear();
        }

        // The group query is run again here. The rows just added carry option names other than
        // READ, so the same groups come back, and the counter continues, in the two-group example
        // giving 103 and 104.
        rs = stmt.executeQuery(selSql);
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Same insert as the first pass with SEARCHMORE as the option name.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHMORE',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            execList.add(insertsql);
        }
        rs.close();

        if (!execList.isEmpty())
        {
            executeSql(execList);
            execList.clear();
        }

        // Third pass, for SEARCHSQRY; in the two-group example its ids are 105 and 106.
        rs = stmt.executeQuery(selSql);
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Only the option name differs from the earlier inserts.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHSQRY',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            execList.add(insertsql);
        }
        rs.close();

        if (!execList.isEmpty())
        {
            executeSql(execList);
            execList.clear();
        }

        // Fourth pass, for SEARCHTIPS, continuing at 107 and 108 in the same example.
        rs = stmt.executeQuery(selSql);
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // The option written here is SEARCHTIPS; the READ test and the group filter are
            // unchanged.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHTIPS',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            execList.add(insertsql);
        }
        rs.close();

        if (!execList.isEmpty())
        {
            executeSql(execList);
            execList.clear();
        }

        // Fifth pass, for SEARCHVMQR, with ids 109 and 110 in the example.
        rs = stmt.executeQuery(selSql);
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Inserts the SEARCHVMQR option with the same group filter.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHVMQR',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            execList.add(insertsql);
        }
        rs.close();

        if (!execList.isEmpty())
        {
            executeSql(execList);
            execList.clear();
        }

        // Last pass, for SEARCHWHER; in the example it ends at 112, so six options for two groups
        // use twelve consecutive ids.
        rs = stmt.executeQuery(selSql);
        /*This loop iterates through the groups and creates an insert query for "app"*/
        while (rs.next())
        {
            /*Quoted, upper-cased group id*/
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Inserts the SEARCHWHER option; after this the counter is not read again.
            String insertsql = "INSERT INTO  applicationauth      " + "( " + "app ,    "
                    + "optionname ,    " + "groupname ,    " + "applicationauthid " + ")  "

                    + "SELECT    'PLUSTSTKRG',    " + "'SEARCHWHER',    " + "groupname,    "
                    + applicationauthid++ + " " + "FROM  maxgroup " + "where   exists     " + "(   "
                    + "SELECT *    " + "FROM  " + "applicationauth   " + "WHERE    "
                    + "applicationauth.groupname  = maxgroup.groupname     AND    "
                    + "applicationauth.optionname  = 'READ'     AND    "
                    + "applicationauth.app  = 'PLUSTSTKRG'     " + ") and maxgroupid = " + groupId;

            // Added to the list that was cleared at the end of the fifth pass.
            execList.add(insertsql);
        }
        rs.close();

        if (!execList.isEmpty())
        {
            // Runs the last batch of grants, which must finish before the APPLICATIONAUTHID
            // sequence update below reads the table's max.
            executeSql(execList);
            execList.clear();
        }
        }
        catch (Exception e)
        {
            // An exception in any pass skips the passes after it. It is printed and rethrown, so the
            // sequence updates below do not run.
            e.printStackTrace(System.out);
            throw e;
        }

        // Each update sets maxreserved to the current largest id of one table, matched by tbname
        // and column name; the APPLICATIONAUTH line below picks up all the ids handed out by the
        // six passes.
        execList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        execList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        execList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        execList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        execList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        execList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        execList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        execList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        // isnull(...,0) writes 0 when organization has no rows, where a plain max would give null;
        // the site, classspec and propertydefault lines use the same form.
        execList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        execList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        execList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        execList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        execList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        execList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        execList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        execList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        execList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        execList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        execList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        execList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        execList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
        // All twenty-one updates are in the list at this point, so this check always passes and
        // they go to executeSql together.
        if (!execList.isEmpty())
        {
            executeSql(execList);
            execList.clear();
        }
        }
        finally
        {
            // Closed whether process returns normally or through the rethrow in the catch block.
            stmt.close();
        }
    }
}
