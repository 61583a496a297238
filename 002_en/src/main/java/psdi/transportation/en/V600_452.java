/*
 * Upgrade step that declares a new persistent table PLUSTASSETALIAS, with its columns and two
 * unique indexes, and then, in process, reads the current highest id of a series of system tables.
 * When dbIn equals 2, it also sets each matching maxsequence row's maxreserved to that table's
 * highest id. init only fills the configuration arrays, and process does all the database work
 * through one Statement that it closes in a finally block. The maxsequence updates compute their
 * maxima inside the SQL, so they do not depend on the counters read earlier.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * The three constructors hand the connection, the optional parameter map and the optional output
 * stream straight to the inherited template.
 */
public class V600_452 extends AutoUpgradeTemplateIS
  implements UpgConstants
{
  public V600_452(Connection con)
    throws Exception
  {
    super(con);
  }
  public V600_452(Connection con, PrintStream ps) throws Exception {
    super(con, ps);
  }
  public V600_452(Connection con, HashMap params, PrintStream ps) throws Exception {
    super(con, params, ps);
  }
  /**
   * Assigns the script name and the table, column and index arrays; nothing here touches the
   * database.
   */
  protected void init() throws Exception {
    this.scriptFileName = "V600_452";
    this.newPTables = new String[] { "PLUSTASSETALIAS" };

    // Each row starts with the table and a column name. A four-entry row also names an existing
    // table and column that it is paired with, so ALIAS goes with ASSET.ASSETNUM and LANGCODE with
    // LANGUAGE.MAXLANGCODE, while two-entry rows such as ISDEFAULT name no pair.
    this.colsNewPTables = new String[][] { { "PLUSTASSETALIAS", "PLUSTASSETALIASID" }, { "PLUSTASSETALIAS", "ALIAS", "ASSET", "ASSETNUM" }, { "PLUSTASSETALIAS", "ISDEFAULT" }, { "PLUSTASSETALIAS", "ISACTIVE" }, { "PLUSTASSETALIAS", "ASSETNUM", "ASSET", "ASSETNUM" }, { "PLUSTASSETALIAS", "ORGID", "ORGANIZATION", "ORGID" }, { "PLUSTASSETALIAS", "SITEID", "SITE", "SITEID" }, { "PLUSTASSETALIAS", "ISASSETNUM" }, { "PLUSTASSETALIAS", "DESCRIPTION", "ITEM", "DESCRIPTION" }, { "PLUSTASSETALIAS", "LANGCODE", "LANGUAGE", "MAXLANGCODE" }, { "PLUSTASSETALIAS", "HASLD" } };

    // DESCRIPTION_LONGDESCRIPTION is listed apart from the new-table columns, with no paired
    // source column.
    this.sameasNPcolumns = new String[][] { { "PLUSTASSETALIAS", "DESCRIPTION_LONGDESCRIPTION" } };

    // Each entry holds three arrays: the table, an index number and the indexed columns. Index 1
    // covers PLUSTASSETALIASID alone, and index 2 covers SITEID, ASSETNUM and ALIAS in that order.
    this.newUniqueIndexArray = new String[][][] { { { "PLUSTASSETALIAS" }, { "1" }, { "PLUSTASSETALIASID" } }, { { "PLUSTASSETALIAS" }, { "2" }, { "SITEID", "ASSETNUM", "ALIAS" } } };

   }

  /**
   * Reads every maximum first, then builds and runs the maxsequence updates. Any SQLException from
   * a query propagates after the finally block has closed the statement.
   */
  protected void process() throws Exception {
    // Each counter starts at 0 and is overwritten with its table's highest id plus one.
    int applicationauthid = 0; int maxmenuid = 0; int sigoptionid = 0; int appdoctypeid = 0; int maxappsid = 0; int maxgroupid = 0;
    int maxattributeid = 0; int maxattributecfgid = 0; int organizationid = 0; int maxobjectid = 0; int maxobjectcfgid = 0; int contractdefaultid = 0;
    int propertyassocid = 0; int synonymdomainid = 0; int siteuid = 0; int classspecid = 0; int maxvarsid = 0;
    int autokeyid = 0; int maxviewcolumnid = 0; int maxviewcolumncfgid = 0; int propertydefaultid = 0;
    int worktypeid = 0;
    // A single Statement is reused for every query, and each ResultSet is closed before the next
    // executeQuery, which under JDBC rules would close it anyway.
    Statement st = this.con.createStatement();
    try {
    ResultSet rs = null;
    ArrayList list = new ArrayList();

    // An aggregate max always yields exactly one row, so rs.next() is called without a check. On
    // an empty table max is SQL NULL, getInt returns 0 and the counter becomes 1; with a highest
    // id of 41 the counter becomes 42.
    rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    applicationauthid = rs.getInt(1) + 1;
    rs.close();

    rs = st.executeQuery("select max(maxmenuid) from maxmenu");
    rs.next();
    maxmenuid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(sigoptionid) from sigoption");
    rs.next();
    sigoptionid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
    rs.next();
    appdoctypeid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxappsid) from maxapps");
    rs.next();
    maxappsid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxgroupid) from maxgroup");
    rs.next();
    maxgroupid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxattributeid) from maxattribute");
    rs.next();
    maxattributeid = rs.getInt(1) + 1;
    rs.close();
    // The cfg table is queried on maxattributeid, the same column name as in maxattribute, so both
    // counters come from the same column name in different tables.
    rs = st.executeQuery("select max(maxattributeid) from maxattributecfg");
    rs.next();
    maxattributecfgid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(organizationid) from organization");
    rs.next();
    organizationid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxobjectid) from maxobject");
    rs.next();
    maxobjectid = rs.getInt(1) + 1;
    rs.close();
    // Likewise, maxobjectcfg here and maxviewcolumncfg further down reuse the id column name of
    // their base table.
    rs = st.executeQuery("select max(maxobjectid) from maxobjectcfg");
    rs.next();
    maxobjectcfgid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(contractdefaultid) from contractdefault");
    rs.next();
    contractdefaultid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(propertyassocid) from propertyassoc");
    rs.next();
    propertyassocid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(synonymdomainid) from synonymdomain");
    rs.next();
    synonymdomainid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(siteuid) from site");
    rs.next();
    siteuid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(classspecid) from classspec");
    rs.next();
    classspecid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxvarsid) from maxvars");
    rs.next();
    maxvarsid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(autokeyid) from autokey");
    rs.next();
    autokeyid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumn");
    rs.next();
    maxviewcolumnid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(maxviewcolumnid) from maxviewcolumncfg");
    rs.next();
    maxviewcolumncfgid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(propertydefaultid) from propertydefault");
    rs.next();
    propertydefaultid = rs.getInt(1) + 1;
    rs.close();
    rs = st.executeQuery("select max(worktypeid) from worktype");
    rs.next();
    worktypeid = rs.getInt(1) + 1;
    rs.close();

    // resync maxsequence with the current maximum ids
    if (this.dbIn == 2) {
      // Each update copies a table's current highest id into maxreserved for the maxsequence row
      // keyed by that table and column name. isnull turns the NULL max of an empty table into 0,
      // and a table with ids up to 57 gets maxreserved 57. This block runs only when dbIn equals
      // 2; otherwise nothing is written.
      list.add("update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      // The cfg rows use their own tbname but the same name value as the base table, matching the
      // column queried.
      list.add("update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
      // CONTRACTTYPE is resynced here even though process reads no counter for it above.
      list.add("update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");
      // The list was filled just above, so this batch always runs with all 23 statements and the
      // list is cleared afterwards.
      if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
      }
    }
    } finally {
        // Runs on success and on failure, so the Statement is released even when a query or an
        // update throws.
        st.close();
    }
  }
}
