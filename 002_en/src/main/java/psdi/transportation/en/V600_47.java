/*
 * Grants the SM10 option of PLUSTCOMP to each group that already holds READ on it, then resets
 * twenty-one maxsequence maxreserved values to the current key maxima of their tables, but only
 * when dbIn is 2. process builds SQL strings in one list and runs them through the inherited
 * executeSql in two batches. The list is cleared between batches, so the sequence updates run only
 * after the grants. The constructors only hand the connection, the optional parameters and the
 * output stream to AutoUpgradeTemplate.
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

public class V600_47 extends AutoUpgradeTemplate implements UpgConstants
{
    public V600_47(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_47(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_47(Connection con, HashMap params, PrintStream out)
        throws Exception
    {
        super(con, params, out);
    }

    protected void init()
        throws Exception
    {
        // Sets scriptFileName to match the class name.
        scriptFileName = "V600_47";
    }

    protected void process()
        throws Exception
    {
        // All work is skipped unless dbIn equals 2; for any other value process does nothing.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            Object quotedGroupId = null;
            Statement st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList sqlStatements = new ArrayList();
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // New ids start one above the current table maximum and grow by one per granted group,
            // so with a maximum of 500 the first group gets 501 and the second 502. The ids come
            // from the table itself, not from maxsequence. On an empty table getInt returns 0 for
            // the SQL null, so numbering starts at 1.
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // Grant SM10 on PLUSTCOMP to every group that already has READ on it
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
                // In this for loop rs.next() is tested first, then the body stores the current
                // row's quoted id, and then the update clause adds an INSERT bound to that id.
                // Each returned group therefore yields exactly one statement with its own
                // applicationauthid. The id is upper-cased and wrapped in single quotes before it
                // is spliced into the SQL text.
                for(; rs.next(); sqlStatements.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'SM10',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = " + quotedGroupId))
                    quotedGroupId = "'" + rs.getString(1).toUpperCase() + "'";

                rs.close();
                // The batch runs only when at least one group qualified. Clearing the list keeps
                // the inserts from being sent again with the sequence updates below.
                if(!sqlStatements.isEmpty())
                {
                    executeSql(sqlStatements);
                    sqlStatements.clear();
                }
            }
            catch(Exception e)
            {
                // A failure here is printed and rethrown, so the sequence updates below do not
                // run.
                e.printStackTrace(System.out);
                throw e;
            }
            // Realign reserved sequence values with the current table maxima
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // This update runs after the grants, so the stored maximum already includes the
            // applicationauthid values just inserted.
            sqlStatements.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sqlStatements.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns an empty table's null maximum into 0. The updates that lack it store
            // null when their table has no rows.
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
            if(!sqlStatements.isEmpty())
            {
                // All twenty-one updates are sent in one call, after the grant batch has finished.
                executeSql(sqlStatements);
                sqlStatements.clear();
            }
            }
            finally
            {
                // The statement is closed whether or not any step throws.
                st.close();
            }
        }
    }

}
