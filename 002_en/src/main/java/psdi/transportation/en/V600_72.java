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
 * Upgrade script V600_72.
 */

public class V600_72 extends AutoUpgradeTemplate implements UpgConstants {
    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_72(Connection con) throws Exception {
        super(con);
    }

    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @param ps  for output to an appropriate stream.
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_72(Connection con, PrintStream ps) throws Exception {
        super(con, ps);
    }

    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con       JDBC connection
     * @param arguments script arguments
     * @param ps        for output to an appropriate stream.
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_72(Connection con, HashMap arguments, PrintStream ps) throws Exception {
        super(con, arguments, ps);
    }

    /**
     * Sets the script name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_72";
    }

    /**
     * Executes upgrade script
     */
    protected void process() throws Exception {
      // The whole script runs only when dbIn is 2; for any other value process() returns without
      // touching the database.
      if (dbIn == 2) {
        Statement st = con.createStatement();
        try {
        ResultSet rs = null;
        int applicationauthid = 0;
        String groupId = "";
        ArrayList sqlList = new ArrayList();

        // The seed is the current highest applicationauthid, so every row inserted below gets an
        // id above all existing rows.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // For example, a max of 500 makes the first new id 501. On an empty table max returns SQL
        // NULL, getInt reads it as 0, and numbering starts at 1.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // grant SEARCHWHER on PLUSTPOS to every group that has READ on it
        try {
          // Selects each group that holds READ on PLUSTPOS; each one gets exactly one SEARCHWHER
          // row below.
          rs = st.executeQuery(
              "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
          while (rs.next()) {
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // The post-increment gives each queued insert its own id in result-set order, e.g.
            // 501, 502, 503 for three groups. The insert repeats the READ test when it executes,
            // so a group that no longer qualifies inserts nothing and its id goes unused.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'SEARCHWHER',    groupname,    " +
                        applicationauthid++ +
                        " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "
                        + groupId);
          }
          rs.close();
          if (!sqlList.isEmpty()) {
            // Clearing matters here because the resync updates below are appended to this same
            // list.
            executeSql(sqlList); //batch executing upgrade sql statements
            sqlList.clear();
          }
        } catch (Exception ex) {
          // A failure in the grant step is printed and rethrown; the sequence resync is skipped.
          ex.printStackTrace(System.out);
          throw ex;
        }
        // resync MAXSEQUENCE table
        sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

        // This must come after the inserts, so that maxreserved for APPLICATIONAUTH is raised to
        // the new highest id, e.g. 503 after the three rows above.
        sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

        sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

        sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

        // MAXATTRIBUTECFG shares the MAXATTRIBUTEID name with MAXATTRIBUTE. Rows are matched on
        // both tbname and name, so each table keeps its own counter.
        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

        // isnull(...,0) stores 0 when organization has no rows; a bare max over an empty table
        // yields NULL.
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

        // Every resync update runs in one call.
        if (!sqlList.isEmpty()) {
          executeSql(sqlList); //batch executing upgrade sql statements
          sqlList.clear();
        }

        } finally {
            st.close();
        }
      }
    }
}
