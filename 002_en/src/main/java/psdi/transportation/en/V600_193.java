/*
 * Adds the PLUSTLOGS option SM10 to every group that already holds READ on PLUSTLOGS, then sets
 * maxreserved in maxsequence to the current key maximum of a fixed set of tables. process takes
 * the highest applicationauthid, numbers one INSERT per qualifying group from the next value, and
 * runs those inserts through executeSql. Only after that does it build and run the sequence
 * updates. Everything happens inside the dbIn == 2 branch, so any other dbIn value leaves the
 * database untouched.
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

public class V600_193 extends AutoUpgradeTemplate
  implements UpgConstants
{
  /**
   * Each constructor just forwards the connection, plus the optional stream and parameter map, to
   * the superclass.
   */
  public V600_193(Connection con)
    throws Exception
  {
    super(con);
  }

  public V600_193(Connection con, PrintStream ps)
    throws Exception
  {
    super(con, ps);
  }

  public V600_193(Connection con, HashMap params, PrintStream ps)
    throws Exception
  {
    super(con, params, ps);
  }

  protected void init() throws Exception
  {
    // Gives the template this script's name, which here equals the class name.
    this.scriptFileName = "V600_193";
  }

  protected void process() throws Exception {
    // The whole grant and resync runs only for dbIn 2; otherwise process returns at once.
    if (this.dbIn == 2)
    {
      int applicationauthid = 0;
      // The same Statement is used for both queries and is closed by the outer finally on every
      // path.
      Statement st = this.con.createStatement();
      try
      {
      // Shared between two batches: the grant inserts, then, after a clear, the sequence updates.
      ArrayList list = new ArrayList();

      ResultSet rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      // A max aggregate always returns one row, so the unchecked next() lands on it.
      rs.next();
      // Starts numbering one past the current maximum, e.g. 800 gives 801; a NULL max on an empty
      // table reads as 0 through getInt, so ids start at 1.
      applicationauthid = rs.getInt(1) + 1;
      rs.close();
      try {
        // Returns the maxgroupid of each group that has a READ row for PLUSTLOGS; one insert is
        // built per row.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");

        // Grant the option to every group that already has READ on PLUSTLOGS
        while (rs.next())
        {
          // Quoted and uppercased so the id appears as a string literal in the insert's maxgroupid
          // comparison.
          String str = "'" + rs.getString(1).toUpperCase() + "'";

          // Each INSERT SELECT keeps the READ check and filters to one maxgroupid, adding at most
          // one SM10 row; the post-increment gives consecutive ids, e.g. 801 and 802 for two
          // groups.
          list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTLOGS',    'SM10',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  ) and maxgroupid = " + str);
        }

        // The cursor is closed before executeSql runs, so no write starts while the group rows are
        // still being read.
        rs.close();

        if (!list.isEmpty())
        {
          // Skipped when no group qualifies; the resync still follows.
          executeSql(list);
          // Without this clear the inserts would be sent again together with the updates.
          list.clear();
        }
      }
      catch (Exception e) {
        // A failure while granting is printed and rethrown, so the resync below does not run.
        e.printStackTrace(System.out);
        throw e;
      }
      // Resync the reserved sequence values with the current table maxima
      list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

      // Taken after the inserts, so the stored value for APPLICATIONAUTHID includes the ids just
      // assigned.
      list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

      list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

      list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

      list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

      // isnull(...,0) stores 0 for an empty organization table rather than null, as is also done
      // for site, classspec and propertydefault.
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

      if (!list.isEmpty()) {
        // The updates are sent together in one executeSql call after the list is complete.
        executeSql(list);
        list.clear();
      }
      }
      finally
      {
          // Runs whether process finishes or rethrows, so the Statement is always released.
          st.close();
      }
    }
  }
}
