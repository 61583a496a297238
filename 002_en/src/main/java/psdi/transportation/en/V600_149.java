/*
 * Upgrade step that, only when dbIn equals 2, adds an applicationauth row with option SM20 on app
 * PLUSTCOUNT for each group that holds READ on app PLUSTCOMP. It then sets maxsequence.maxreserved
 * to the current maximum id of a fixed set of tables. process starts its ids at the highest
 * applicationauthid plus one and reads the qualifying groups through one shared Statement. It
 * queues one INSERT per group and runs the batch with the inherited executeSql. Any failure in
 * that stage is rethrown, which stops the method before the second batch. Otherwise the
 * maxsequence updates follow, so the APPLICATIONAUTH row includes the new ids.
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
 * con, dbIn, scriptFileName and executeSql are used here but declared higher in the hierarchy.
 */
public class V600_149 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * The three constructors only pass their arguments to the superclass constructor of the same
     * signature.
     */
    public V600_149(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_149(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_149(Connection con, HashMap upgMap, PrintStream out)
        throws Exception
    {
        super(con, upgMap, out);
    }

    /**
     * Names the script after this class; nothing else is initialised.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_149";
    }

    @SuppressWarnings({"unused", "rawtypes", "unchecked"})
	protected void process()
        throws Exception
    {
        // Guards everything, so process has no effect for any other dbIn value.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            // Used for both queries; each ResultSet is closed before the Statement is reused, and
            // the finally block closes the Statement on every path.
            Statement stmt1 = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList sqlStatements = new ArrayList();
            String groupId;
            // max() always produces one row. An empty table gives NULL, which getInt reads as 0,
            // so the first id is 1; a maximum of 500 gives 501.
            resultset = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try
            {
                // The READ test is made against app PLUSTCOMP, while the rows inserted below are
                // for app PLUSTCOUNT.
                resultset = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
                // The body assigns groupId before the update clause queues the insert. Each
                // insert gets the next id in turn, e.g. 501, 502, 503 for three groups. The
                // upper-cased, quoted value is compared with maxgroupid as a string literal.
                for(; resultset.next(); sqlStatements.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'SM20',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = " + groupId))
                    groupId = "'" + resultset.getString(1).toUpperCase() + "'";

                resultset.close();
                // Skipped when no group qualified. The list is cleared because it is reused for
                // the maxsequence updates, which would otherwise resend the inserts.
                if(!sqlStatements.isEmpty())
                {
                    executeSql(sqlStatements);
                    sqlStatements.clear();
                }
            }
            catch(Exception ex)
            {
                // Exceptions are printed and rethrown; a null maxgroupid makes toUpperCase throw here. If
                // the loop fails, none of the inserts run and the updates below are skipped.
                ex.printStackTrace(System.out);
                throw ex;
            }
            // These run only after the inserts succeed, so APPLICATIONAUTHID's maxreserved covers
            // the new rows; each statement sets one row's maxreserved to its table's current
            // highest id.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // Shares the name MAXATTRIBUTEID with the row above; tbname keeps them apart.
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull gives 0 for an empty table; the statements without it store NULL instead.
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
            // Only the 21 updates are in the list here, since a failed insert stage rethrows
            // before this point.
            if(!sqlStatements.isEmpty())
            {
                executeSql(sqlStatements);
                sqlStatements.clear();
            }
            }
            finally
            {
                // Runs on success and on any exception, including the one rethrown above.
                stmt1.close();
            }
        }
    }
}
