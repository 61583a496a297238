/*
 * Registers the PLUSTJOBPLANID attribute of WARRANTYLINE as a column of the WARRANTYVIEWLINE view,
 * once in maxviewcolumn and once in maxviewcolumncfg, then refreshes maxreserved in a fixed set of
 * maxsequence rows. When the inherited dbIn is 2, init() also fills the inherited newPColumns with
 * one entry. In process(), the next free id is read separately for each of the two view tables,
 * and one INSERT ... SELECT is queued per matching attribute row. Each queued batch is run through
 * executeSql before the next query, and a shared list carries the inserts and then the sequence
 * updates. An exception in either insert batch is rethrown, so the sequence updates run only when
 * both batches succeed.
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
 * Upgrade step on the inherited template; the constructors only delegate to super with the same
 * arguments.
 */
public class V600_223 extends AutoUpgradeTemplate
    implements UpgConstants {

  public V600_223(Connection con)
      throws Exception {
    super(con);
  }

  public V600_223(Connection con, PrintStream outputStream)
      throws Exception {
    super(con, outputStream);
  }

  public V600_223(Connection con, HashMap params, PrintStream outputStream)
      throws Exception {
    super(con, params, outputStream);
  }

  protected void init()
      throws Exception {
    scriptFileName = "V600_223";
    // newPColumns is assigned only under the same dbIn check that guards process(); for other
    // values it keeps whatever the template holds.
    if (dbIn == 2) {
      newPColumns = new String[][] {
          {"WARRANTYLINE", "PLUSTJOBPLANID", "JOBPLAN", "JOBPLANID"},
      };
    }
  }

  protected void process()
      throws Exception {
    // With any dbIn other than 2 nothing is queried or written.
    if (dbIn == 2) {
      // Add the WARRANTYLINE.PLUSTJOBPLANID attribute as a column
      // of the WARRANTYVIEWLINE view
      int maxviewcolumnid     = 0;
      // Two counters are kept because maxviewcolumn and maxviewcolumncfg each number their rows on
      // their own.
      int maxviewcolumncfgid  = 0;
      Statement st            = con.createStatement();
      try {
      ResultSet rs            = null;
      String str;
      ArrayList sql = new ArrayList();
      // Each counter starts one past its table's maximum, e.g. 900 gives 901. An empty table makes
      // max() NULL, which getInt returns as 0, so the count starts at 1.
      rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
      rs.next();
      maxviewcolumnid = rs.getInt(1) + 1;
      rs.close();

      rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
      rs.next();
      maxviewcolumncfgid = rs.getInt(1) + 1;
      rs.close();

      try {
        // Finds the id of each WARRANTYLINE attribute named PLUSTJOBPLANID in maxattribute; if
        // there is none, the loop adds nothing and no view column is inserted.
        rs = st.executeQuery(
            "select maxattributeid FROM "
            + " maxattribute where "
            + "objectname "
            + " = 'WARRANTYLINE' "
            + " AND "
            + " "
            + "attributename "
            + " in ( 'PLUSTJOBPLANID' "
            + " )");

        while (rs.next()) {
          // The uppercased, quoted id becomes a string literal in the WHERE clause, so each insert
          // reads back exactly the attribute row found here.
          str = "'" + rs.getString(1).toUpperCase() + "'";
          // Both viewcolumnname and tablecolumnname take the attribute's columnname, tablename
          // takes its entityname and samestorageas is null. The embedded id is the counter's value
          // before the increment, so a second matching row would get 902 after 901.
          sql.add(
              "INSERT INTO "
              + " maxviewcolumn "
              + "    "
              + " ( "
              + "viewname "
              + ",    "
              + "viewcolumnname "
              + ",    "
              + "samestorageas "
              + ",    "
              + "tablename "
              + ",    "
              + "tablecolumnname "
              + ",    "
              + "maxviewcolumnid "
              + ") "
              + " SELECT "
              + "   "
              + "'WARRANTYVIEWLINE'"
              + ",    "
              + "columnname"
              + ",    "
              + "null"
              + ",    "
              + "entityname"
              + ",    "
              + "columnname"
              + ",    "
              + maxviewcolumnid++
              + " FROM "
              + " maxattribute where "
              + "objectname "
              + " = 'WARRANTYLINE' "
              + " AND "
              + " "
              + "attributename "
              + " in ( 'PLUSTJOBPLANID' "
              + " ) "
              + "and maxattributeid = "
              + str
              + ""
          );
        }
        rs.close();
        // This batch runs and the list is cleared before the cfg query, so the cfg inserts are
        // queued into an empty list.
        if (!sql.isEmpty()) {
          executeSql(sql);
          sql.clear();
        }
        // Same lookup against maxattributecfg; its ids select rows in that table and are matched
        // only there.
        rs = st.executeQuery("select maxattributeid FROM "
                             + " maxattributecfg where "
                             + "objectname "
                             + " = 'WARRANTYLINE' "
                             + " AND "
                             + "   attributename "
                             + " in ( 'PLUSTJOBPLANID'  )");
        while (rs.next()){
          str = "'" + rs.getString(1).toUpperCase() + "'";
          // Same column mapping as the maxviewcolumn insert, plus the attribute's changed value,
          // numbered from the cfg counter.
          sql.add(
              "INSERT INTO "
              + " maxviewcolumncfg "
              + "    "
              + " ( "
              + "viewname "
              + ",    "
              + "viewcolumnname "
              + ",    "
              + "samestorageas "
              + ",    "
              + "tablename "
              + ",    "
              + "tablecolumnname "
              + ",    "
              + "changed "
              + ",    "
              + "maxviewcolumnid "
              + ") "
              + " SELECT "
              + "   "
              + "'WARRANTYVIEWLINE'"
              + ",    "
              + "columnname"
              + ",    "
              + "null"
              + ",    "
              + "entityname"
              + ",    "
              + "columnname"
              + ",    "
              + "changed"
              + ",    "
              + maxviewcolumncfgid++
              + " FROM "
              + " maxattributecfg where "
              + "objectname "
              + " = 'WARRANTYLINE' "
              + " AND "
              + "   attributename "
              + " in ( 'PLUSTJOBPLANID' "
              + " ) "
              + "and maxattributeid = "
              + str +
              "");
        }
        rs.close();
        // Skipped when maxattributecfg has no matching row; the clear keeps these inserts out of
        // the sequence batch that reuses the list.
        if ( !sql.isEmpty() ) {
          executeSql(sql);
          sql.clear();
        }
      }
      catch (Exception e) {
        // A failure anywhere above is printed and rethrown; if the first batch fails the cfg
        // inserts are skipped as well, and the sequence updates below do not run.
        e.printStackTrace(System.out);
        throw e;
      }

      // Each update sets maxreserved on one maxsequence row to the current highest id in its
      // table, so MAXVIEWCOLUMN and MAXVIEWCOLUMNCFG also cover the view column rows added above.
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
      // MAXATTRIBUTECFG shares the name MAXATTRIBUTEID with MAXATTRIBUTE; tbname tells the two
      // rows apart, and each reads its own table.
      sql.add(
          "update maxsequence "
          + "set "
          + "maxreserved=(select max(maxattributeid) from maxattributecfg) "
          + "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'"
      );
      // isnull gives 0 for an empty organization table; the updates without it would store NULL
      // when their table is empty.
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
      // Reads maxviewcolumn after this step's inserts have run, so the stored value includes the
      // ids just assigned.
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
      // Twenty-one updates are always queued here, so the check always passes and they go out in
      // one call.
      if (!sql.isEmpty()) {
        executeSql(sql);
        sql.clear();
      }
      } finally {
          // Closes the Statement both after success and when an insert batch failed and its
          // exception was rethrown.
          st.close();
      }
    }
  }
}
