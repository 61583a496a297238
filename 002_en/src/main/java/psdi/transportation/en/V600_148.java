/*
 * Upgrade step that, only when dbIn equals 2, adds an applicationauth row with option SEARCHTIPS
 * on app PLUSTCOUNT for each group that already holds READ on PLUSTCOUNT. It then sets
 * maxsequence.maxreserved to the current maximum id of a fixed set of tables. process seeds an id
 * counter from the highest applicationauthid and reads the qualifying groups with one shared
 * Statement. It queues one INSERT per group and sends the batch through the inherited executeSql.
 * A second batch then updates maxsequence; it runs even if the insert stage failed, and it comes
 * after the inserts so the new applicationauth ids are counted.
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
 * con, dbIn, scriptFileName and executeSql are inherited from the hierarchy rather than declared
 * in this class.
 */
public class V600_148 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each of the three constructors only forwards its arguments to the matching superclass
     * constructor.
     */
    public V600_148(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_148(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_148(Connection con, HashMap upgMap, PrintStream out)
        throws Exception
    {
        super(con, upgMap, out);
    }

    /**
     * Sets scriptFileName to the class name; no other setup happens.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_148";
    }

    @SuppressWarnings({"unused", "rawtypes", "unchecked"})
	protected void process()
        throws Exception
    {
        // The whole body depends on this test, so for any other dbIn value nothing is read or
        // written.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            // Shared by both queries: each ResultSet is closed before the Statement runs the next
            // query, and the finally block closes the Statement itself.
            Statement stmt1 = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList sqlStatements = new ArrayList();
            String groupId;
            // An aggregate always returns one row. On an empty table getInt reads the NULL maximum
            // as 0, so ids start at 1; with 500 as the maximum they start at 501.
            resultset = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // One insert is queued per returned maxgroupid. The INSERT ... SELECT below
                // re-applies the READ condition and takes groupname from the maxgroup row with
                // that id.
                resultset = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                // groupId is set in the body before the update clause queues the insert that
                // uses it. Post-increment makes each id distinct: 501, 502, 503 for three groups.
                // maxgroupid is compared as an upper-cased, quoted string literal.
                for(; resultset.next(); sqlStatements.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHTIPS',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + groupId))
                    groupId = "'" + resultset.getString(1).toUpperCase() + "'";

                resultset.close();
                // Skipped when no group qualified. Clearing matters because the same list then
                // gathers the maxsequence updates, and inserts left in it would run again.
                if(!sqlStatements.isEmpty())
                {
                    executeSql(sqlStatements);
                    sqlStatements.clear();
                }
            }
            catch(Exception ex)
            {
                // The exception is printed and swallowed, so execution goes on to the updates.
                // Inserts still in the list when the exception hit were never cleared and go out
                // in the same batch as the updates.
                ex.printStackTrace(System.out);
            }
            // Placed after the inserts so APPLICATIONAUTHID's maxreserved reflects the new rows;
            // each statement copies one table's current highest id into its maxsequence row.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Shares the name MAXATTRIBUTEID with the previous row; tbname distinguishes them.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // With isnull an empty table gives 0; the statements without it write NULL for an
            // empty table.
            sqlStatements.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqlStatements.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlStatements.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlStatements.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // The list holds the 21 updates, plus any inserts left over if the block above threw.
            if(!sqlStatements.isEmpty())
            {
                executeSql(sqlStatements);
                sqlStatements.clear();
            }
            }
            finally
            {
                // Always reached, so the Statement is closed even after a failure.
                stmt1.close();
            }
        }
    }
}
