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
 * Upgrade script V600_73.
 */

public class V600_73 extends AutoUpgradeTemplate implements UpgConstants {
    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_73(Connection con) throws Exception {
        super(con);
    }

    /**
     * Creates the script processor for the specified database connection.
     *
     * @param con JDBC connection
     * @param ps  for output to an appropriate stream.
     * @throws Exception Thrown to indicate that there was an error.
     */
    public V600_73(Connection con, PrintStream ps) throws Exception {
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
    public V600_73(Connection con, HashMap arguments, PrintStream ps) throws Exception {
        super(con, arguments, ps);
    }

    /**
     * Sets the script name.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_73";
    }

    /**
     * Executes upgrade script
     */
    protected void process() throws Exception {
      // Nothing runs unless dbIn is 2; any other value leaves the database unchanged.
      if (dbIn == 2) {
        Statement st = con.createStatement();
        try {
        ResultSet rs = null;
        int applicationauthid = 0;
        String groupId = "";
        ArrayList sqlList = new ArrayList();

        // New ids continue from the highest applicationauthid already present, so inserted rows
        // never collide with existing ones.
        rs = st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // For example, a max of 800 gives 801 as the first new id. An empty table makes max return
        // SQL NULL, which getInt reads as 0, so numbering starts at 1.
        applicationauthid = rs.getInt(1) + 1;
        rs.close();

        // grant SEARCHMORE on PLUSTPOS to every group that has READ on it
        try {
          // One SEARCHMORE row is queued for each group that currently holds READ on PLUSTPOS.
          rs = st.executeQuery(
              "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
          while (rs.next()) {
            groupId = "'" + rs.getString(1).toUpperCase() + "'";

            // Ids are handed out in result-set order and incremented after use, e.g. 801 and 802
            // for two groups. The READ test is repeated inside the insert, so a group that lost
            // READ meanwhile adds no row and leaves a gap in the ids.
            sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'SEARCHMORE',    groupname,    " +
                        applicationauthid++ +
                        " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "
                        + groupId);
          }
          rs.close();
          if (!sqlList.isEmpty()) {
            // The list is emptied because the resync statements are added to it next.
            executeSql(sqlList); //batch executing upgrade sql statements
            sqlList.clear();
          }
        } catch (Exception ex) {
          // An error while granting is printed to standard output and rethrown, so the resync
          // does not run.
          ex.printStackTrace(System.out);
          throw ex;
        }
        // resync MAXSEQUENCE table
        sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

        // This depends on running after the inserts: maxreserved becomes the highest
        // applicationauthid, e.g. 802 after the two rows above.
        sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

        sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

        sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

        // The counter row is picked by tbname as well as name, so MAXATTRIBUTECFG and MAXATTRIBUTE
        // keep separate values despite sharing MAXATTRIBUTEID.
        sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

        // With no organization rows, isnull writes 0 instead of the NULL that max alone returns.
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

        // The resync updates always run together, after the grant step has finished.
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
