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
 * Upgrade script V600_74.
 */

public class V600_74 extends AutoUpgradeTemplate implements UpgConstants {
    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_74(Connection con) throws Exception {
        super(con);
    }

    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @param ps  for output to an appropriate stream.
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_74(Connection con, PrintStream ps) throws Exception {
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
    public V600_74(Connection con, HashMap arguments, PrintStream ps) throws Exception {
        super(con, arguments, ps);
    }

    /**
     * Sets the script name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_74";
    }

    /**
     * Executes upgrade script
     */
    protected void process() throws Exception {
      // The script acts only when dbIn is 2; otherwise process() does nothing.
      if (dbIn == 2) {
        Statement st = con.createStatement();
        try {
        ResultSet rs = null;
        int applicationauthid = 0;
        String groupId = "";
        ArrayList sqlList = new ArrayList();

        // Starting from the existing maximum keeps every new applicationauthid above the ids
        // already in the table.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // For example, if the max is 120, the first inserted row gets 121. For an empty table, max
        // is SQL NULL, getInt turns it into 0, and the first id is 1.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // grant SEARCHTIPS on PLUSTPOS to every group that has READ on it
        try {
          // Each group that holds READ on PLUSTPOS yields one SEARCHTIPS insert.
          rs = st.executeQuery(
              "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
          while (rs.next()) {
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Each statement takes the current id and then advances it, e.g. 121, 122, 123 for
            // three groups. Because the insert checks READ again when it runs, a group that no
            // longer qualifies inserts nothing and its id is skipped.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'SEARCHTIPS',    groupname,    " +
                        applicationauthid++ +
                        " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "
                        + groupId);
          }
          rs.close();
          if (!sqlList.isEmpty()) {
            // The list must be cleared here because the resync updates are appended to it
            // afterwards.
            executeSql(sqlList); //batch executing upgrade sql statements
            sqlList.clear();
          }
        } catch (Exception ex) {
          // Any error in the grant step is printed and rethrown, so the resync below does not run.
          ex.printStackTrace(System.out);
          throw ex;
        }
        // resync MAXSEQUENCE table
        sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

        // This is placed after the inserts so that maxreserved reflects the new highest id, e.g.
        // 123 after the three rows above.
        sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

        sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

        sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

        // MAXATTRIBUTECFG uses the same MAXATTRIBUTEID name as MAXATTRIBUTE. Matching on tbname
        // keeps the two counters apart.
        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

        // An empty organization table gives maxreserved 0 through isnull rather than NULL.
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

        // The resync runs as one call after the grant step.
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
