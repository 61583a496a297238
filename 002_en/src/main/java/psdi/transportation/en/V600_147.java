/*
 * Upgrade step that, only when dbIn equals 2, adds an applicationauth row with option SEARCHMORE
 * on app PLUSTCOUNT for each group that already holds READ on PLUSTCOUNT. It then sets
 * maxsequence.maxreserved to the current maximum id of a fixed set of tables. process takes the
 * highest applicationauthid plus one as its starting id and reads the qualifying groups through
 * one shared Statement. It queues one INSERT per group and runs the batch with the inherited
 * executeSql. The maxsequence updates run afterwards, even when the insert stage fails, so the
 * APPLICATIONAUTH row sees the new ids.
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
 * con, dbIn, scriptFileName and executeSql come from the type hierarchy; this class declares none
 * of them.
 */
public class V600_147 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * The three constructors only forward their arguments to the superclass constructor of the
     * same shape.
     */
    public V600_147(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_147(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_147(Connection con, HashMap upgMap, PrintStream out)
        throws Exception
    {
        super(con, upgMap, out);
    }

    /**
     * Sets the script name to this class's name and nothing else.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_147";
    }

    @SuppressWarnings({"unused", "rawtypes", "unchecked"})
	protected void process()
        throws Exception
    {
        // All work is inside this test, so any other dbIn value makes process a no-op.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            // Both queries share this Statement, so each ResultSet is closed before the next
            // executeQuery; the finally block below always closes it.
            Statement stmt1 = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList sqlStatements = new ArrayList();
            String groupId;
            // max() yields a single row even on an empty table. There a NULL is read as 0 by
            // getInt, so the first id is 1; a maximum of 500 makes it 501.
            resultset = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // Each maxgroupid found here leads to one insert. The INSERT ... SELECT below
                // repeats the READ condition and copies groupname from the maxgroup row with that
                // id.
                resultset = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                // The body assigns groupId before the update clause queues the insert. Each
                // insert takes the next id, e.g. 501, 502, 503 for three groups. The upper-cased,
                // quoted value is compared with maxgroupid as a string literal.
                for(; resultset.next(); sqlStatements.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SEARCHMORE',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + groupId))
                    groupId = "'" + resultset.getString(1).toUpperCase() + "'";

                resultset.close();
                // Skipped when no group qualified. clear() is needed because the same list next
                // collects the maxsequence updates, and leftover inserts would be sent again.
                if(!sqlStatements.isEmpty())
                {
                    executeSql(sqlStatements);
                    sqlStatements.clear();
                }
            }
            catch(Exception ex)
            {
                // The exception is printed and not rethrown, so the maxsequence updates still run.
                // The list is cleared only after executeSql returns, so any inserts still queued
                // when the exception hit are sent along with the updates below.
                ex.printStackTrace(System.out);
            }
            // These come after the inserts so that APPLICATIONAUTHID's maxreserved includes the
            // rows just added; each sets one maxsequence row to its table's current highest id.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Same name as the MAXATTRIBUTE row above; tbname is what separates the two rows.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull maps an empty table's NULL maximum to 0; the statements without it store NULL
            // when their table is empty.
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
            // The list holds the 21 updates, plus any inserts left queued if the block above
            // failed.
            if(!sqlStatements.isEmpty())
            {
                executeSql(sqlStatements);
                sqlStatements.clear();
            }
            }
            finally
            {
                // Closes the Statement even when a query or executeSql has thrown.
                stmt1.close();
            }
        }
    }
}
