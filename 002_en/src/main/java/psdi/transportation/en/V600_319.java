/*
 * Grants option PLUSTREQL of app PLUSTWO in applicationauth to every group in maxgroup that
 * already holds READ on PLUSTWO. process() first lists the maxgroupid of each such group. It then
 * queues one INSERT ... SELECT per group, which repeats the same READ test when it runs, and sends
 * the batch to executeSql once the list has been read. In the dbIn 2 branch a Java counter
 * supplies applicationauthid, so that branch ends by refreshing maxsequence; the dbIn 1 and 3
 * branches take ids from a database sequence.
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
 * con, dbIn, scriptFileName and executeSql are inherited. The constructors only forward to
 * AutoUpgradeTemplate, and init() and process() override its hooks.
 */
public class V600_319 extends AutoUpgradeTemplate implements UpgConstants
{
  public V600_319(Connection connection) throws Exception
  {
    super(connection);
  }
  
  public V600_319(Connection connection, PrintStream out) throws Exception
  {
    super(connection, out);
  }
  
  public V600_319(Connection connection, HashMap params, PrintStream out) throws Exception
  {
    super(connection, params, out);
  }
  
  protected void init() throws Exception
  {
    // Only the script name is set; unlike V600_318, this class gives no sameasNPcolumns.
    scriptFileName = "V600_319";
  }

  protected void process() throws Exception
  {
    // Id counter used only by the dbIn 2 branch.
    int applicationauthid = 0;
    Statement st = con.createStatement();
    try
    {
    ResultSet rs = null;
    ArrayList sql = new ArrayList();
    
    // max() returns one row even on an empty table. There it is SQL NULL, so getInt gives 0 and
    // the counter starts at 1.
    rs = st.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // Every use pre-increments the counter, so the first new id is max+2. With a current max of
    // 500 the ids are 502, 503 and so on.
    applicationauthid = rs.getInt(1) + 1;
    rs.close();
    // The EXISTS subquery keeps only groups with a READ row for PLUSTWO. Because it filters
    // maxgroup rather than joining, a group with several such rows is still listed once.
    rs = st
        .executeQuery("select maxgroupid FROM  maxgroup where "
                        + "  exists "
                        + "\t(  "
                        + "\tSELECT * "
                        + "\tFROM  applicationauth  "
                        + "\tWHERE"
                        + "\t applicationauth.groupname  = maxgroup.groupname "
                        + "\t AND"
                        + "\tapplicationauth.optionname  = 'READ' "
                        + "\t AND"
                        + "\tapplicationauth.app  = 'PLUSTWO' "
                        + "\t)");
    while (rs.next())
    {
      String orgid;
      // Despite its name, the variable holds the group's maxgroupid, uppercased and, for dbIn 1
      // and 2, quoted as a string literal. A NULL maxgroupid would make toUpperCase throw
      // NullPointerException.
      orgid = (dbIn == 3 ? "" : "'") + rs.getString(1).toUpperCase() + (dbIn == 3 ? "" : "'");
      
      if (dbIn == 2)
      {
        // The insert repeats the EXISTS test, so a group that no longer holds READ when the batch
        // runs gets no row. groupname is copied from the maxgroup row matched by maxgroupid.
        sql
            .add("INSERT INTO  applicationauth      "
                + "( app ,   "
                + " optionname ,   "
                + " groupname ,   "
                + " applicationauthid )  "
                + "SELECT    "
                + "'PLUSTWO',   "
                + " 'PLUSTREQL',   "
                + " groupname,   "
                + (++applicationauthid) + " FROM  maxgroup where "
                                + "  exists "
                                + "\t(  "
                                + "\tSELECT * "
                                + "\tFROM  applicationauth  "
                                + "\tWHERE"
                                + "\t applicationauth.groupname  = maxgroup.groupname "
                                + "\t AND"
                                + "\tapplicationauth.optionname  = 'READ' "
                                + "\t AND"
                                + "\tapplicationauth.app  = 'PLUSTWO' "
                                + "\t) and maxgroupid = " + orgid);
      }
      else if(dbIn == 1){
        // The id comes from applicationauthseq.nextval, and the Java counter stays unchanged.
        sql
        .add("INSERT INTO  applicationauth      "
            + "( app ,   "
            + " optionname ,   "
            + " groupname ,   "
            + " applicationauthid )  "
            + "SELECT    "
            + "'PLUSTWO',   "
            + " 'PLUSTREQL',   "
            + " groupname,   "
            + "applicationauthseq.nextval FROM  maxgroup where "
                            + "  exists "
                            + "\t(  "
                            + "\tSELECT * "
                            + "\tFROM  applicationauth  "
                            + "\tWHERE"
                            + "\t applicationauth.groupname  = maxgroup.groupname "
                            + "\t AND"
                            + "\tapplicationauth.optionname  = 'READ' "
                            + "\t AND"
                            + "\tapplicationauth.app  = 'PLUSTWO' "
                            + "\t) and maxgroupid = " + orgid);
      }
      else if (dbIn == 3)
      {
        // The id is drawn from APPLICATIONAUTHSEQ through NEXTVAL FOR.
        sql
            .add("INSERT INTO  applicationauth      "
                + "( app ,   "
                + " optionname ,   "
                + " groupname ,   "
                + " applicationauthid )  "
                + "SELECT    "
                + "'PLUSTWO',   "
                + " 'PLUSTREQL',   "
                + " groupname,   "
                + "NEXTVAL FOR APPLICATIONAUTHSEQ FROM  maxgroup where "
                                + "  exists "
                                + "\t(  "
                                + "\tSELECT * "
                                + "\tFROM  applicationauth  "
                                + "\tWHERE"
                                + "\t applicationauth.groupname  = maxgroup.groupname "
                                + "\t AND"
                                + "\tapplicationauth.optionname  = 'READ' "
                                + "\t AND"
                                + "\tapplicationauth.app  = 'PLUSTWO' "
                                + "\t) and maxgroupid = " + orgid);
      }
    }
    // All inserts run only after the group list has been read and closed, so the new PLUSTREQL
    // rows cannot change which groups were chosen. When no group qualifies, the list stays empty
    // and nothing runs.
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
      // table. The APPLICATIONAUTH row catches up to the counter's last id, for example 504 after
      // three groups starting from a max of 500; every other row is set to its table's current
      // maximum.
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
      // isnull(...,0) here and in the site, classspec and propertydefault statements gives 0 for
      // an empty table; the other statements would give NULL.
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
      if (sql.isEmpty() == false)
      {
        executeSql(sql);
        sql.clear();
      }
    }
    }
    finally
    {
        // Runs even when a query or executeSql throws; under JDBC, closing the Statement also
        // closes its open ResultSet.
        st.close();
    }
  }
}
