/*
 * Upgrade step that gives the NEXT option of PLUSTCOUNT to each group that already has READ on
 * PLUSTCOUNT, then resets maxreserved in maxsequence to the current highest key of twenty-one
 * tables. The three constructors only forward to AutoUpgradeTemplate, and init sets the script
 * name. process does nothing unless dbIn is 2. It takes the next free applicationauthid from a max
 * query, collects the grant INSERTs in a list and runs them with executeSql. The same list is then
 * refilled with the reservation updates, which run as a second executeSql batch after the
 * statement is closed.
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
 * The connection con, the flag dbIn and executeSql are inherited rather than declared in this
 * class.
 */
public class V600_143 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_143(Connection connection) throws Exception {
        super(connection);
    }

    public V600_143(Connection connection, PrintStream out) throws Exception {
        super(connection, out);
    }

    /**
     * The params map is forwarded unchanged; nothing in process looks at it.
     */
    public V600_143(Connection connection, HashMap params, PrintStream out) throws Exception
    {
        super(connection, params, out);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_143";
    }

    protected void process() throws Exception
    {
        // only runs against database type 2
        if(dbIn == 2)
        {
            // id becomes max(applicationauthid) + 1 and rises by one per grant, so the new rows
            // never reuse an existing id read at this moment.
            int id = 0;
            Statement st = con.createStatement();
            ResultSet rs = null;
            ArrayList sqls = new ArrayList();
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            // A max query always returns one row. If applicationauth is empty the value is NULL,
            // getInt reports 0, and the first grant is numbered 1.
            rs.next();
            id = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // This lists the maxgroupid of every group holding READ on PLUSTCOUNT. The INSERT
                // below repeats the same condition.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");
                while(rs.next())
                {
                    // The group id is upper-cased and quoted to form a string literal in the
                    // generated SQL.
                    String maxgroupid = "'" + rs.getString(1).toUpperCase() + "'";
                    // One statement per group: the INSERT ... SELECT restricts maxgroup to this
                    // maxgroupid and to groups passing the READ check. It writes at most one row
                    // with the current id. For example, two groups read with id at 41 receive 41
                    // and 42.
                    sqls.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'NEXT',    groupname,    " + id++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = " + maxgroupid);
                }
                rs.close();
                // With no qualifying group the list is empty and no grant batch is sent.
                if(!sqls.isEmpty())
                {
                    executeSql(sqls);
                    // Emptying the list here keeps the grant inserts out of the reservation batch
                    // that reuses it.
                    sqls.clear();
                }
            }
            catch(Exception ex)
            {
                // Failures here are printed and rethrown; the reservation updates below do not run.
                ex.printStackTrace(System.out);
                throw ex;
            }
            finally
            {
                // Closing the statement also closes any result set still open on it.
                st.close();
            }
            // update maxsequence
            sqls.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

            // This runs after the grants are committed to the batch, so APPLICATIONAUTH's
            // maxreserved covers the new rows; with 41 and 42 added, it becomes 42.
            sqls.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

            sqls.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

            sqls.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

            // MAXATTRIBUTECFG uses the same name, MAXATTRIBUTEID, as MAXATTRIBUTE; the tbname
            // condition keeps the two rows separate.
            sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

            // isnull(...,0) makes an empty organization table store 0. Subqueries without it, such
            // as maxmenu's, produce NULL when their table has no rows.
            sqls.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

            sqls.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

            sqls.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

            sqls.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

            sqls.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

            sqls.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

            sqls.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

            sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

            sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list always has twenty-one entries here, because the grant statements were
            // cleared or never added.
            if(!sqls.isEmpty())
            {
                executeSql(sqls);
                sqls.clear();
            }
        }

    }

}
