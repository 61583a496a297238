/*
 * Grants option RUNREPORTS of app PLUSTCOMP to each group that already holds READ on PLUSTCOMP,
 * then brings the maxsequence counters into line with current table maxima. Both steps run only
 * when dbIn is 2. process reads the largest applicationauthid and gives out consecutive ids above
 * it, building one insert per qualifying group. It runs those inserts through the inherited
 * executeSql, then runs the counter updates in a second executeSql call. A single Statement serves
 * both queries and is closed in finally.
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

public class V600_38 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_38(Connection connection) throws Exception {
        super(connection);
    }

    public V600_38(Connection connection, PrintStream out) throws Exception {
        super(connection, out);
    }

    public V600_38(Connection connection, HashMap params, PrintStream out) throws Exception {
        super(connection, params, out);
    }

    protected void init() throws Exception {
            scriptFileName = "V600_38";
    }

    protected void process() throws Exception {
        if (dbIn == 2) {
            // Holds the next id to assign. It starts at the table's max plus one and goes up by
            // one for each insert built.
            int applicationauthid = 0;
            Statement st = con.createStatement();
            try {
            ResultSet rs = null;
            ArrayList sqlList = new ArrayList();
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate query always returns one row, so next() is not checked. On an empty
            // table the max is NULL, getInt returns 0, and the first id becomes 1.
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            // The same Statement runs the group query next, so this result set must be finished
            // with here.
            rs.close();
            try {
                // Lists the maxgroupid of every group holding READ on PLUSTCOMP. Each row returned
                // produces one insert.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   " + "(   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
                while (rs.next()) {
                    // The id is uppercased and single-quoted so it enters the insert's WHERE
                    // clause as a string literal.
                    String maxgroupid = "'" + rs.getString(1).toUpperCase() + "'";
                    // Each insert repeats the READ check and narrows it to one maxgroupid. It uses
                    // the current counter, then increments it. With a max of 40 and two groups,
                    // the inserts take 41 and 42 and the counter ends at 43.
                    sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP'," + "    'RUNREPORTS',    groupname," + "    " + applicationauthid++
                            + " FROM  maxgroup where   exists  " + "(   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = " + maxgroupid);
                }
                rs.close();
                // The list is empty when no group holds READ. Running the inserts first means the
                // APPLICATIONAUTH counter update below sees them, so in the example it becomes 42.
                if (!sqlList.isEmpty()) {
                    executeSql(sqlList);
                    sqlList.clear();
                }
            } catch (Exception e) {
                // Any exception while building or running the grants is printed and rethrown, so
                // the maxsequence realignment below does not run.
                e.printStackTrace(System.out);
                throw e;
            }
            // After the clear above, the list holds only these updates, so they run as a separate
            // second batch.
            sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull maps an empty table's NULL max to 0. The other rows leave NULL in that case.
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if (!sqlList.isEmpty()) {
                executeSql(sqlList);
                sqlList.clear();
            }
            } finally {
                // Runs whether the method ends normally, through the rethrow above, or through a
                // failure in the updates.
                st.close();
            }
        }
    }
}
