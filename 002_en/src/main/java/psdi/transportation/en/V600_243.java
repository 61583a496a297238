/*
 * Grants the MANAGEFOLD option of the PLUSTTMPLT application to each group that already holds READ
 * on it. It then resets the maxreserved counters in maxsequence to the current highest key of a
 * fixed set of tables. process reads the highest applicationauthid and collects the qualifying
 * groups. It builds one INSERT per group with its own precomputed id and runs those grants before
 * the counter updates, so the applicationauth counter counts the new rows. Nothing happens unless
 * dbIn equals 2.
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

public class V600_243 extends AutoUpgradeTemplate
  implements UpgConstants
{
  public V600_243(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_243(Connection con, PrintStream out)
    throws Exception
  {
    super(con, out);
  }

  public V600_243(Connection con, HashMap map, PrintStream out)
    throws Exception
  {
    super(con, map, out);
  }

  protected void init()
    throws Exception
  {
    this.scriptFileName = "V600_243";
  }

  protected void process()
    throws Exception
  {
    // For any other dbIn value no statement is created and the method returns without touching the
    // database.
    if (this.dbIn == 2) {
      int applicationauthid = 0;
      Statement st = this.con.createStatement();
      try
      {
      ResultSet rs = null;

      ArrayList list = new ArrayList();
      rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      // An aggregate with no GROUP BY yields one row, so next is not checked. On an empty table
      // max is SQL NULL, which getInt reads as 0, so numbering starts at 1. With a current maximum
      // of 500 the first grant gets 501.
      rs.next();
      applicationauthid = rs.getInt(1) + 1;
      rs.close();
      try
      {
        // The correlated EXISTS matches applicationauth to maxgroup by groupname, keeping groups
        // with READ on PLUSTTMPLT.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = '" + "READ" + "'" +
          "     AND    applicationauth.app  = '" + "PLUSTTMPLT" + "'" + "     )");

        while (rs.next()) {
          String str = "'" + rs.getString(1).toUpperCase() + "'";
          // Each INSERT repeats the READ test and restricts it to the maxgroupid read in this
          // pass, upper-cased and quoted as a literal. The post-increment hands out consecutive
          // ids: three groups starting from 501 get 501, 502 and 503.
          list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTTMPLT',    'MANAGEFOLD',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTTMPLT'     ) and maxgroupid = " + str);
        }

        rs.close();

        // The list is cleared after the grants run so that it can carry the counter updates
        // without sending the inserts a second time.
        if (!list.isEmpty()) {
          executeSql(list);
          list.clear();
        }
      } catch (Exception e) {
        // A failure while granting is printed and rethrown; the sequence updates do not run.
        e.printStackTrace(System.out);
        throw e;
      }
      
      // Each update sets maxreserved to the largest id now stored, matched by tbname and name.
      // Because the grants ran first, the APPLICATIONAUTH row takes in the ids just assigned.
      list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      // isnull(...,0) makes an empty organization table give 0 instead of NULL. The site,
      // classspec and propertydefault updates are wrapped the same way.
      list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

      // Twenty-one updates are queued by now, so this check always passes.
      if (!list.isEmpty())
        executeSql(list);
      }
      finally
      {
          // The statement is closed both on success and when an exception escapes, including the
          // rethrow from the grant step.
          st.close();
      }
    }
  }
}
