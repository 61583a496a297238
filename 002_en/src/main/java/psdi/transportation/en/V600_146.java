/*
 * Upgrade step that, only when dbIn equals 2, adds an applicationauth row with option SEARCHWHER
 * on app PLUSTCOUNT for each group that already holds READ on PLUSTCOUNT. It then sets
 * maxsequence.maxreserved to the current maximum id of a fixed set of tables. process reads the
 * highest applicationauthid and lists the qualifying maxgroupid values through one shared
 * Statement. It queues one INSERT per group, each with its own id, and runs them through the
 * inherited executeSql. The maxsequence updates follow as a second batch, so the APPLICATIONAUTH
 * row counts the ids just written.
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
 * con, dbIn, scriptFileName and executeSql are used here but declared elsewhere in the hierarchy,
 * not in this class.
 */
public class V600_146 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each of the three constructors passes its arguments unchanged to the matching superclass
     * constructor and does nothing else.
     */
    public V600_146(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_146(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_146(Connection con, HashMap upgMap, PrintStream out)
        throws Exception
    {
        super(con, upgMap, out);
    }

    /**
     * Names the script after this class; no other state is set up here.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_146";
    }

    @SuppressWarnings({"unused", "rawtypes", "unchecked"})
	protected void process()
        throws Exception
    {
        // Every step sits inside this check, so for any other dbIn value process returns without
        // touching the database.
        if(dbIn == 2)
        {
            // Running counter for the new rows; the value 0 is replaced by the table maximum plus
            // one below.
            int applicationauthid = 0;
            // One Statement serves both queries, so each ResultSet is closed before the next query
            // reuses it; the finally block closes the Statement on every path.
            Statement stmt1 = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList sqlStatements = new ArrayList();
            String groupId;
            // An aggregate query returns exactly one row, so next() needs no check. On an empty
            // table max is NULL, getInt returns 0 and numbering starts at 1; with a maximum of 500
            // the first new id is 501.
            resultset = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Each returned maxgroupid becomes one queued insert; if no group holds READ,
                // nothing is queued.
                resultset = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                // The INSERT ... SELECT repeats the READ test, narrows it to one maxgroupid and
                // copies that group's groupname, so the id and the group are fixed when the string
                // is built.
                for(; resultset.next(); sqlStatements.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHWHER',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + groupId))
                    groupId = "'" + resultset.getString(1).toUpperCase() + "'";

                resultset.close();
                // Skipped when no group qualified. clear() empties the list so that the same list
                // can carry the maxsequence updates without sending the inserts a second time.
                if(!sqlStatements.isEmpty())
                {
                    executeSql(sqlStatements);
                    sqlStatements.clear();
                }
            }
            catch(Exception ex)
            {
                // Any failure here is printed and rethrown, including a null maxgroupid that
                // makes toUpperCase throw. If the loop fails, no queued insert runs and the
                // maxsequence updates below are skipped.
                ex.printStackTrace(System.out);
                throw ex;
            }
            // These must run after the inserts so that APPLICATIONAUTHID's maxreserved covers the
            // new ids; each statement sets one row's maxreserved to its table's current highest
            // id.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Shares the name MAXATTRIBUTEID with the row above; only tbname tells the two rows
            // apart.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns an empty table's NULL maximum into 0; the statements without isnull
            // write NULL when their table is empty.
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
            // At this point the list holds only the 21 updates, since the insert batch was either
            // cleared after it ran or never queued.
            if(!sqlStatements.isEmpty())
            {
                executeSql(sqlStatements);
                sqlStatements.clear();
            }
            }
            finally
            {
                // Runs whether the work above finished or threw, so the Statement is never left
                // open by this method.
                stmt1.close();
            }
        }
    }
}
