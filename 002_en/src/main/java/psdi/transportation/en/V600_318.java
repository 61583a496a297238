/*
 * Adds six organization-level rows to maxvars for every organization, each with a fixed value:
 * WARNING for PLUSTQUALACTLABOR, PLUSTQUALWPLABOR, PLUSTQUALTOOL and PLUSTQUALVEHSCHED, and 1 for
 * PLUSTQUALUSAGE and PLUSTQUALSKILL. init() names the script and lists the same six names in
 * sameasNPcolumns. process() then runs six passes, one per name. Each pass reads the organization
 * table, queues one INSERT ... SELECT per organization, and hands the batch to executeSql before
 * the next pass starts. In the dbIn 1 and 3 branches a database sequence supplies the ids, while
 * the dbIn 2 branch uses one Java counter across all six passes and so ends by refreshing
 * maxsequence.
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
 * con, dbIn, scriptFileName, sameasNPcolumns and executeSql are not declared in this class, so
 * they are inherited; init() and process() override hooks of AutoUpgradeTemplate.
 */
public class V600_318 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * Each constructor only forwards its arguments to the matching superclass constructor; the
   * overload chosen decides whether a parameter map and an output stream are supplied.
   */
  public V600_318(Connection connection) throws Exception
  {
    super(connection);
  }
  
  public V600_318(Connection connection, PrintStream out) throws Exception
  {
    super(connection, out);
  }
  
  public V600_318(Connection connection, HashMap params, PrintStream out) throws Exception
  {
    super(connection, params, out);
  }
  
  protected void init() throws Exception
  {
    // The script name matches the class name.
    scriptFileName = "V600_318";
    // Each row pairs MAXVARINPUT with one of the six variable names that process() inserts; this
    // class itself never reads the array again.
    sameasNPcolumns = new String[][]{
        {"MAXVARINPUT", "PLUSTQUALACTLABOR"},	
        {"MAXVARINPUT", "PLUSTQUALSKILL"},	
        {"MAXVARINPUT", "PLUSTQUALTOOL"},	
        {"MAXVARINPUT", "PLUSTQUALUSAGE"},	
        {"MAXVARINPUT", "PLUSTQUALWPLABOR"},	
        {"MAXVARINPUT", "PLUSTQUALVEHSCHED"}	
        };
    
  }

  protected void process() throws Exception
  {
    
    // Id counter used only by the dbIn 2 branches; it carries on from pass to pass and is never
    // reset.
    int maxvarsid = 0;
    Statement st = con.createStatement();
    try
    {
    ResultSet rs = null;
    ArrayList sql = new ArrayList();
    
    // An aggregate max() always returns exactly one row, so rs.next() needs no check. On an empty
    // maxvars table the max is SQL NULL, getInt returns 0 and the counter starts at 1.
    rs = st.executeQuery("select max(maxvarsid) from maxvars");
    rs.next();
    // The counter holds max+1 and every use pre-increments it, so the first explicit id is max+2.
    // With a current max of 40 the first dbIn 2 insert gets 42, the next gets 43, and the
    // numbering runs on through all six passes.
    maxvarsid = rs.getInt(1) + 1;
    rs.close();
    // The first pass is for PLUSTQUALACTLABOR. The queued inserts run only after this read has
    // finished and been closed, so reading and writing never overlap on the shared Statement.
    rs = st
        .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      // organizationid is uppercased and, for dbIn 1 and 2, wrapped in single quotes so it forms a
      // string literal in the WHERE clause. A NULL organizationid would make toUpperCase throw
      // NullPointerException, so every organization row needs one.
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        // The INSERT ... SELECT copies the matched organization's orgid column and sets siteid to
        // null, which makes the row organization level. The id is spliced into the statement as a
        // plain number.
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALACTLABOR',   "
                + " 'WARNING',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        // Here the id comes from maxvarsseq.nextval, so the Java counter is left unchanged.
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALACTLABOR',   "
            + " 'WARNING',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        // This form leaves siteid out of the column list and draws its id from MAXVARSSEQ through
        // NEXTVAL FOR.
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALACTLABOR',   "
                + " 'WARNING',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    // The batch is sent only when the pass queued something, so an empty organization table runs
    // no statements. Clearing the list afterwards stops the next pass from running these inserts a
    // second time.
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    } 
    
    // The second pass, for PLUSTQUALWPLABOR with value WARNING, uses the same three statement
    // forms as the first.
    rs = st
    .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        // The counter continues where the first pass stopped. With two organizations given 42 and
        // 43 in the first pass, this pass starts at 44.
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALWPLABOR',   "
                + " 'WARNING',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALWPLABOR',   "
            + " 'WARNING',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALWPLABOR',   "
                + " 'WARNING',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    }
    // The third pass, for PLUSTQUALUSAGE, stores the value 1 instead of WARNING.
    rs = st
    .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALUSAGE',   "
                + " '1',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALUSAGE',   "
            + " '1',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALUSAGE',   "
                + " '1',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    }
    // The fourth pass, for PLUSTQUALSKILL, also stores 1.
    rs = st
    .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALSKILL',   "
                + " '1',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALSKILL',   "
            + " '1',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALSKILL',   "
                + " '1',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    }
    // The fifth pass, for PLUSTQUALTOOL, goes back to WARNING.
    rs = st
    .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALTOOL',   "
                + " 'WARNING',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALTOOL',   "
            + " 'WARNING',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALTOOL',   "
                + " 'WARNING',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    }
    // The sixth pass is for PLUSTQUALVEHSCHED. In the dbIn 2 branch the counter ends at max+1 plus
    // six times the number of organizations: with a max of 40 and three organizations, the last id
    // is 59.
    rs = st
    .executeQuery("select organizationid FROM  organization");
    while (rs.next())
    {
      String orgid;
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " siteid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALVEHSCHED',   "
                + " 'WARNING',   "
                + " orgid,   "
                + " null,   "
                + (++maxvarsid) + " FROM  organization where organizationid = " + orgid);
      }
      else if(dbIn == 1){
        sql
        .add("INSERT INTO  maxvars      "
            + "( varname ,   "
            + " varvalue ,   "
            + " orgid ,   "
            + " siteid ,   "
            + " maxvarsid )  "
            + "SELECT    "
            + "'PLUSTQUALVEHSCHED',   "
            + " 'WARNING',   "
            + " orgid,   "
            + " null,   "
            + "maxvarsseq.nextval FROM  organization where organizationid = " + orgid);
      }
      else if (dbIn == 3)
      {
        sql
            .add("INSERT INTO  maxvars      "
                + "( varname ,   "
                + " varvalue ,   "
                + " orgid ,   "
                + " maxvarsid )  "
                + "SELECT    "
                + "'PLUSTQUALVEHSCHED',   "
                + " 'WARNING',   "
                + " orgid,   "
                + "NEXTVAL FOR MAXVARSSEQ FROM  organization where organizationid = " + orgid);
      }
    }
    rs.close();
    if (sql.isEmpty() == false)
    {
      executeSql(sql);
      sql.clear();
    }
    
    // ids were assigned by hand above, so bring the reserved sequence values up to date
    if (dbIn == 2)
    {
      // Each statement sets maxreserved for one tbname/name pair to the current highest id in that
      // table. Only the MAXVARS row reflects this script's inserts; every other row is set to
      // whatever its table holds right now.
      sql
          .add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      sql
          .add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      sql
          .add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      sql
          .add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      // isnull(...,0), used here and for site, classspec and propertydefault, turns the max of an
      // empty table into 0. The other statements have no such fallback, so an empty table there
      // gives NULL.
      sql
          .add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      sql
          .add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      sql
          .add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      sql
          .add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      sql
          .add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      sql
          .add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      // This is the update that picks up the hand-assigned ids, for example 59 in the
      // three-organization case.
      sql
          .add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      sql
          .add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      sql
          .add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      sql
          .add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      // Entries were added just above, so this check always passes at this point.
      if (sql.isEmpty() == false)
      {
        executeSql(sql);
        sql.clear();
      }
    }
    }
    finally
    {
        // Closing the Statement in finally also happens when a query or executeSql throws, and
        // under JDBC it also closes any ResultSet still open on it.
        st.close();
    }
  }
}
