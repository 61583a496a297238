/*
 * Grants the PLUSTVITW option of the PLUSTITM application to each group that already has READ on
 * PLUSTITM, then refreshes maxreserved in a fixed set of maxsequence rows. Only process() touches
 * the database, and only when the inherited dbIn is 2. It takes the next free applicationauthid
 * and collects one insert per qualifying group into a list, which the inherited executeSql runs.
 * It then reuses the list for the sequence updates, and these run only after the grant batch has
 * gone through without an exception.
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
 * Upgrade step built on the inherited template; its constructors do nothing beyond passing their
 * arguments to the matching super constructor.
 */
public class V600_222 extends AutoUpgradeTemplate
    implements UpgConstants {

  public V600_222(Connection con)
      throws Exception {
    super(con);
  }

  public V600_222(Connection con, PrintStream outputStream)
      throws Exception {
    super(con, outputStream);
  }

  public V600_222(Connection con, HashMap params, PrintStream outputStream)
      throws Exception {
    super(con, params, outputStream);
  }

  /**
   * Sets only the script name; this step declares no extra column definitions.
   */
  protected void init() throws Exception {
    scriptFileName = "V600_222";
  }

  protected void process() throws Exception {
    // Any other dbIn value makes the whole method a no-op.
    if (dbIn == 2) {
      // Grant the PLUSTVITW option of PLUSTITM to every group
      // that already has READ access to PLUSTITM
      int applicationauthid = 0;
      // A single Statement runs both queries; the finally block at the end closes it whether or
      // not an exception escapes.
      Statement st = con.createStatement();
      try {
      ResultSet rs = null;
      String str;
      ArrayList sql = new ArrayList();
      // The starting id is one past the current maximum. On an empty table the SQL NULL from max()
      // reads as 0 through getInt, giving 1.
      rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      rs.next();
      applicationauthid = rs.getInt(1) + 1;
      rs.close();
      try {
        // Returns the id of every group with a READ row for PLUSTITM; EXISTS keeps a group from
        // appearing twice when it has several such rows.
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
            + " = 'PLUSTITM' "
            + "  )");

        // Reading finishes before any statement runs, because the inserts are only queued in the
        // list here.
        while (rs.next()) {
          // Quoting the uppercased id turns it into a string literal for the maxgroupid comparison
          // in the insert.
          str = "'" + rs.getString(1).toUpperCase() + "'";
          // The insert copies groupname from maxgroup and checks READ again within the same
          // statement. applicationauthid++ embeds the current value and then moves it on, so with
          // a start of 120 and two groups the ids are 120 and 121.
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
              + "'PLUSTITM'"
              + ",    "
              + "'PLUSTVITW'"
              + ",    "
              + "groupname"
              + ",    "
              + applicationauthid++
              + " FROM "
              + " maxgroup where "
              + "  exists "
              + "   ( "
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
              + " = 'PLUSTITM' "
              + "  ) "
              + "and maxgroupid = "
              + str
              + "");
        }
        rs.close();
        // Nothing runs when no group qualifies. Clearing afterwards keeps the grant inserts out of
        // the sequence batch built next, which would otherwise repeat them with ids already used.
        if (!sql.isEmpty()) {
          executeSql(sql);
          sql.clear();
        }
      } catch (Exception e) {
        // Errors in the grant step are printed and rethrown, so the sequence updates do not
        // follow.
        e.printStackTrace(System.out);
        throw e;
      }

      // Every update in this block copies the largest id currently in one table into maxreserved
      // of its maxsequence row, found by tbname and name. The APPLICATIONAUTH row therefore ends
      // up at or above the last id assigned above.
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
      // MAXATTRIBUTECFG reuses the name MAXATTRIBUTEID; tbname keeps it a separate row holding the
      // maximum of maxattributecfg.
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxattributeid) from maxattributecfg) "
          + "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
      );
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
      // isnull turns an empty site table into 0 instead of NULL; the same guard appears only for
      // organization, classspec and propertydefault.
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
      // The list always holds the twenty-one updates here, so they always go out together in one
      // executeSql call.
      if (!sql.isEmpty()) {
        executeSql(sql);
        sql.clear();
      }
      } finally {
          // Reached after success and after a rethrown failure alike.
          st.close();
      }
    }
  }
}
