/*
 * Grants the PLUSTVITW option of the PLUSTASSET application to each group that already holds READ
 * on it, then refreshes the maxreserved column of a fixed set of maxsequence rows. All the work is
 * in process(), and it runs only when the inherited dbIn equals 2; init() only names the script.
 * process() reads the highest applicationauthid, queries the qualifying group ids and builds one
 * INSERT per group into a list, which goes to the inherited executeSql. The same list is then
 * refilled with the maxsequence updates. Those updates run only if the grant batch succeeds,
 * because any exception there is rethrown.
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
 * Upgrade step run through the inherited template; the three constructors only pass the
 * connection, the optional parameter map and the output stream on to it.
 */
public class V600_221 extends AutoUpgradeTemplate
    implements UpgConstants {

  public V600_221(Connection con)
      throws Exception {
    super(con);
  }

  public V600_221(Connection con, PrintStream outputStream)
      throws Exception {
    super(con, outputStream);
  }

  public V600_221(Connection con, HashMap params, PrintStream outputStream)
      throws Exception {
    super(con, params, outputStream);
  }

  /**
   * Only records the script name; process() needs nothing else prepared beforehand.
   */
  protected void init() throws Exception {
    scriptFileName = "V600_221";
  }

  protected void process() throws Exception {
    // For any dbIn other than 2 the method returns without touching the database.
    if (dbIn == 2) {
      // Grant the PLUSTVITW option of PLUSTASSET to every group
      // that already has READ access to PLUSTASSET
      int applicationauthid = 0;
      // One Statement serves both queries, and each ResultSet is closed before the Statement runs
      // the next query.
      Statement st = con.createStatement();
      try {
      ResultSet rs = null;
      String str;
      ArrayList sql = new ArrayList();
      // max() over an empty applicationauth yields SQL NULL, which getInt reads as 0, so numbering
      // then starts at 1; otherwise it starts one past the highest id, e.g. a max of 40 gives 41.
      rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      rs.next();
      applicationauthid = rs.getInt(1) + 1;
      rs.close();
      try {
        // The EXISTS form returns each qualifying group once, even if the group has several READ
        // rows for PLUSTASSET.
        rs = st.executeQuery(
            "select maxgroupid FROM "
                + " maxgroup where "
                + "  exists "
                + "  ( "
                + "  SELECT * "
                + "   FROM "
                + " applicationauth "
                + "  WHERE "
                + "   applicationauth.groupname "
                + " = maxgroup.groupname "
                + "    AND "
                + "   applicationauth.optionname "
                + " = 'READ' "
                + "    AND "
                + "   applicationauth.app "
                + " = 'PLUSTASSET' "
                + "  "
                + "  )");

        // Statements are only collected here and run after the cursor is closed, so no write
        // happens while the result set is being read.
        while (rs.next()) {
          // The id is uppercased and wrapped in single quotes, so it is compared as a string
          // literal against maxgroupid.
          str = "'" + rs.getString(1).toUpperCase() + "'";
          // Each INSERT ... SELECT takes groupname from the matching maxgroup row and repeats the
          // READ check. The post-increment gives every statement its own id: starting at 41 with
          // three groups, the new rows get 41, 42 and 43.
          sql.add(
              "INSERT INTO "
                  + " applicationauth "
                  + "    "
                  + " ( "
                  + "app "
                  + ",    "
                  + "optionname "
                  + ",    "
                  + "groupname "
                  + ",    "
                  + "applicationauthid "
                  + ") "
                  + " SELECT "
                  + "   "
                  + "'PLUSTASSET'"
                  + ",    "
                  + "'PLUSTVITW'"
                  + ",    "
                  + "groupname"
                  + ",    "
                  + applicationauthid++
                  + " FROM "
                  + " maxgroup where "
                  + "  exists "
                  + " ( "
                  + "  SELECT * "
                  + "   FROM "
                  + " applicationauth "
                  + "  WHERE "
                  + "   applicationauth.groupname "
                  + " = maxgroup.groupname "
                  + "    AND "
                  + "   applicationauth.optionname "
                  + " = 'READ' "
                  + "    AND "
                  + "   applicationauth.app "
                  + " = 'PLUSTASSET' "
                  + "  "
                  + "  ) "
                  + "and maxgroupid = "
                  + str
                  + "");
        }
        rs.close();
        // With no qualifying groups the list stays empty and executeSql is skipped. The clear is
        // needed because the list is reused for the sequence updates; without it the inserts would
        // run a second time with the same ids.
        if (!sql.isEmpty()) {
          executeSql(sql);
          sql.clear();
        }
      } catch (Exception e) {
        // Any failure in the grant step is printed and rethrown, so the sequence updates below
        // do not run.
        e.printStackTrace(System.out);
        throw e;
      }

      // Each update below sets maxreserved on one maxsequence row, chosen by tbname and name, to
      // the current highest id in that table, so the value also covers the applicationauth rows
      // just added.
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxmenuid) from maxmenu) "
          + "where tbname='MAXMENU' and name='MAXMENUID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(applicationauthid) from applicationauth) "
          + "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(sigoptionid) from sigoption) "
          + "where tbname='SIGOPTION' and name='SIGOPTIONID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(appdoctypeid) from appdoctype) "
          + "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxappsid) from maxapps) "
          + "where tbname='MAXAPPS' and name='MAXAPPSID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxgroupid) from maxgroup) "
          + "where tbname='MAXGROUP' and name='MAXGROUPID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxattributeid) from maxattribute) "
          + "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'"
      );
      // This row shares the name MAXATTRIBUTEID with the MAXATTRIBUTE row, but tbname tells them
      // apart, and each takes the max of its own table.
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxattributeid) from maxattributecfg) "
          + "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
      );
      // isnull(...,0) stores 0 when organization has no rows; the updates without it would store
      // NULL for an empty table.
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select isnull(max(organizationid),0) from organization) "
          + "where tbname='ORGANIZATION' and name='ORGANIZATIONID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxobjectid) from maxobject) "
          + "where tbname='MAXOBJECT' and name='MAXOBJECTID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxobjectid) from maxobjectcfg) "
          + "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(contractdefaultid) from contractdefault) "
          + "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(propertyassocid) from propertyassoc) "
          + "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(synonymdomainid) from synonymdomain) "
          + "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select isnull(max(siteuid),0) from site) "
          + "where tbname='SITE' and name='SITEUID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select isnull(max(classspecid),0) from classspec) "
          + "where tbname='CLASSSPEC' and name='CLASSSPECID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxvarsid) from maxvars) "
          + "where tbname='MAXVARS' and name='MAXVARSID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(autokeyid) from autokey) "
          + "where tbname='AUTOKEY' and name='AUTOKEYID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) "
          + "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) "
          + "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'"
      );
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) "
          + "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'"
      );
      // All twenty-one updates go out in a single executeSql call. The list always holds them at
      // this point, so the check always passes.
      if (!sql.isEmpty()) {
        executeSql(sql);
        sql.clear();
      }
      } finally {
          // Runs on both the normal path and the path where the catch rethrows, so the Statement
          // is released either way.
          st.close();
      }
    }
  }
}
