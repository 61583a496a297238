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
 * Upgrade script V600_75.
 */

public class V600_75 extends AutoUpgradeTemplate implements UpgConstants {
    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_75(Connection con) throws Exception {
        super(con);
    }

    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @param ps  for output to an appropriate stream.
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_75(Connection con, PrintStream ps) throws Exception {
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
    public V600_75(Connection con, HashMap arguments, PrintStream ps) throws Exception {
        super(con, arguments, ps);
    }

    /**
     * Sets the script name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_75";
    }

    /**
     * Executes upgrade script
     */
    protected void process() throws Exception {
      // All work is conditional on dbIn being 2; for other values no statement is issued.
      if (dbIn == 2) {
        Statement st = con.createStatement();
        try {
        ResultSet rs = null;
        int applicationauthid = 0;
        String groupId = "";
        ArrayList sqlList = new ArrayList();

        // The highest existing applicationauthid is the base, so ids assigned below sit above
        // every current row.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // For example, a max of 2000 makes 2001 the first new id. If the table is empty, max gives
        // SQL NULL, getInt maps that to 0, and ids start at 1.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // grant SEARCHSQRY on PLUSTPOS to every group that has READ on it
        try {
          // Finds every group with READ on PLUSTPOS; each will get one SEARCHSQRY row.
          rs = st.executeQuery(
              "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
          while (rs.next()) {
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // The post-increment gives consecutive ids in result-set order, e.g. 2001 and 2002 for
            // two groups. The insert re-tests READ as it executes, so a group that lost it inserts
            // nothing and its id stays unused.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'SEARCHSQRY',    groupname,    " +
                        applicationauthid++ +
                        " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "
                        + groupId);
          }
          rs.close();
          if (!sqlList.isEmpty()) {
            // After this call the list is reset, since the resync updates are collected in the
            // same list.
            executeSql(sqlList); //batch executing upgrade sql statements
            sqlList.clear();
          }
        } catch (Exception ex) {
          // Errors from granting are printed and rethrown; the resync below does not run.
          ex.printStackTrace(System.out);
          throw ex;
        }
        // resync MAXSEQUENCE table
        sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

        // Running after the inserts lets maxreserved pick up the new highest id, e.g. 2002 after
        // the two rows above.
        sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

        sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

        sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

        // Because rows are selected by tbname and name together, MAXATTRIBUTECFG gets its own
        // counter even though it shares MAXATTRIBUTEID.
        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

        // isnull(...,0) writes 0 when organization is empty, where max alone would give NULL.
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

        // The resync updates run in a single call once the grant step has completed.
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
