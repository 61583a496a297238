/*
 * Copies the persistent ASSET attribute definitions, except PLUSTALIAS, from maxattributecfg into
 * maxviewcolumncfg as columns of the PLUSTALIASVIEW view, using one INSERT ... SELECT per
 * attribute id. process first reads the current maximum of a set of id columns into local
 * counters. It then builds the inserts in a list, with SQL written for whichever dbIn branch
 * applies, and hands the list to the inherited executeSql. Only in the dbIn == 2 branch does it
 * then reset the maxreserved values in maxsequence to each table's current maximum id. All queries
 * run on one Statement, which is closed in the finally block.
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
 * Upgrade step built on the AutoUpgradeTemplate base; the three constructors only pass their
 * arguments on to the matching super constructor.
 */
public class V600_475 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_475(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_475(Connection con, PrintStream out) throws Exception {
    super(con, out);
  }

  public V600_475(Connection con, HashMap map, PrintStream out) throws Exception
  {
    super(con, map, out);
  }

  protected void init() throws Exception {
    // Sets the script name held by the base template; nothing else is prepared here.
    this.scriptFileName = "V600_475";
  }

  protected void process()
    throws Exception
  {
    // Each counter holds the next free id for its table, computed as the current max plus one; of
    // these, maxviewcolumncfgid is the one the inserts below draw on.
    int applicationauthid = 0;int maxmenuid = 0;int sigoptionid = 0;int appdoctypeid = 0;int maxappsid = 0;int maxgroupid = 0;int maxattributeid = 0;int maxattributecfgid = 0;int organizationid = 0;int maxobjectid = 0;
    int maxobjectcfgid = 0; int contractdefaultid = 0; int propertyassocid = 0; int synonymdomainid = 0; int siteuid = 0; int classspecid = 0; int maxvarsid = 0; int autokeyid = 0; int maxviewcolumnid = 0; int maxviewcolumncfgid = 0; int propertydefaultid = 0; int worktypeid = 0;
    Statement st = this.con.createStatement();
    try
    {
    ResultSet rs = null;
    ArrayList list = new ArrayList();

    // An aggregate max() always yields one row, so next() needs no check. On an empty table max is
    // SQL NULL, getInt turns that into 0, and the counter becomes 1.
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

    // The cfg tables are read through the id column names of their base tables, such as
    // maxattributeid here and maxobjectid and maxviewcolumnid further down.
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


    // Selects the ids of the attributes to copy; each id then drives its own INSERT ... SELECT,
    // whose WHERE clause repeats this filter and adds maxattributeid equal to that id.
    rs = st.executeQuery("select maxattributeid FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 1 and attributename not in ('PLUSTALIAS') ");

    while (rs.next()) {
      // The id is later appended to the SQL text without quotes, so it is compared as a number
      // literal.
      String maxAttributeId = rs.getString(1).toUpperCase();
      if (dbIn == 2)
      {
        // The new maxviewcolumnid comes from the Java counter, and the pre-increment applies
        // before the first use: if the table's max is 40, the counter starts at 41, the first
        // insert gets 42 and the next gets 43.
        list.add(
          new StringBuffer()
          .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    changed,    ")
          .append(++maxviewcolumncfgid)
          .append("  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = ")
          .append(maxAttributeId).toString());
        // The continue statements make the three dbIn tests act as exclusive branches, so each row
        // adds at most one statement.
        continue;
      }if (dbIn == 1)
      {
        // This branch takes the key from maxviewcolumncfgseq using the sequence.nextval form, so
        // the Java counter is left unchanged.
        list.add(
          new StringBuffer()
          .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    samestorageas ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    null,    entityname,    columnname,    changed,    maxviewcolumncfgseq.nextval  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = '1' and attributename not in ('PLUSTALIAS') and maxattributeid = ")
          .append(maxAttributeId).toString());
        continue;
      }if (dbIn == 3) {
        // This branch uses the NEXTVAL FOR form of the same sequence and leaves samestorageas out
        // of the column list.
        list.add(
          new StringBuffer()
          .append("INSERT INTO  maxviewcolumncfg      ( viewname ,    viewcolumnname ,    tablename ,    tablecolumnname ,    changed ,    maxviewcolumnid )  SELECT    'PLUSTALIASVIEW',    attributename,    entityname,    columnname,    changed,    nextval for maxviewcolumncfgseq  FROM  maxattributecfg where objectname  = 'ASSET'  AND	persistent  = 1 and attributename not in ('PLUSTALIAS') and maxattributeid = ")
          .append(maxAttributeId).toString());
      }
    }
    rs.close();

    // The list is empty when the query returned no rows or dbIn matched none of the three
    // branches, and executeSql is then skipped. Clearing the list lets it carry the sequence
    // updates that follow.
    if (!list.isEmpty()) {
      executeSql(list);
      list.clear();
    }

    // These updates run after the inserts, so the MAXVIEWCOLUMNCFG reserve counts the rows just
    // added. Each one sets maxreserved to the table's current max id, with isnull turning an empty
    // table into 0. A tbname and name pair with no matching row updates nothing.
    if (dbIn == 2)
    {
      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxmenuid),0) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(sigoptionid),0) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(appdoctypeid),0) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxappsid),0) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxgroupid),0) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxattributeid),0) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxobjectid),0) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(contractdefaultid),0) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(propertyassocid),0) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(synonymdomainid),0) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxvarsid),0) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(autokeyid),0) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(maxviewcolumnid),0) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

      list.add(
        "update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");

      // CONTRACTTYPE is reset here even though no counter was read for it above.
      list.add(
        "update maxsequence set maxreserved=(select isnull(max(contracttypeuid),0) from contracttype) where tbname='CONTRACTTYPE' and name='CONTRACTTYPEUID'");

      if (!list.isEmpty()) {
        executeSql(list);
        list.clear();
      }
    }
    }
    finally
    {
        // Closes the shared Statement even when a query or executeSql throws.
        st.close();
    }
  }
}
