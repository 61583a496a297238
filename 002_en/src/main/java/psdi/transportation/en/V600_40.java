/*
 * When dbIn is 2, grants option STATUS of application PLUSTCOMP to each group holding READ on
 * PLUSTCOMP, then resets maxreserved in maxsequence for a fixed set of tables to each table's
 * current maximum id. For any other dbIn value, process does nothing. Ids for the new rows come
 * from a local counter started one above the highest existing applicationauthid. The inserts run
 * in one executeSql call and the resets in a second, later call, so the resets see the rows just
 * inserted.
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

public class V600_40 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_40(Connection con) throws Exception
    {
        super(con);
    }

    public V600_40(Connection con, PrintStream ps) throws Exception
    {
        super(con, ps);
    }

    public V600_40(Connection con, HashMap params, PrintStream ps) throws Exception
    {
        super(con, params, ps);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_40";
    }

    protected void process() throws Exception
    {
        // Everything, the maxsequence resets included, runs only for dbIn 2, which is also the
        // only case in which the isnull calls below are issued.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            Statement st = con.createStatement();
            try
            {

            ResultSet rs = null;
            ArrayList list = new ArrayList();

            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // getInt reads the NULL maximum of an empty applicationauth as 0, so the counter
            // starts at 1. A maximum of 10 starts it at 11.
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
            // Errors while adding the options are printed and rethrown, so the maxsequence
            // updates below do not run.
            try
            {

                // This uses the same group filter as the INSERT's own exists clause, and one
                // INSERT is built for each maxgroupid returned.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
                while(rs.next())
                {
                    // The group id is upper-cased and wrapped in quotes so it can be spliced in as
                    // a string literal.
                    String str = "'" + rs.getString(1).toUpperCase() + "'";
                    // The post-increment hands out the starting value first, so a maximum of 10
                    // gives the groups 11, 12 and so on, and the counter ends one past the last id
                    // used.
                    list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'STATUS',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = " + str);
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace(System.out);
                throw e;
            }
            // Each reset takes maxreserved from a max() over the table itself, not from the local
            // counter, so the APPLICATIONAUTH row already counts the STATUS rows inserted above.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname is what
            // tells their rows apart. The same holds for the MAXOBJECT and MAXVIEWCOLUMN pairs.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(max(...), 0) writes 0 for an empty table. In the resets without isnull, an
            // empty table's max() is NULL, and NULL is what gets stored.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // The list always holds the resets at this point, so executeSql runs every time this
            // branch is taken.
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                // The Statement is closed even when the insert step rethrows.
                st.close();
            }
        }
    }
}
