/*
 * Grants the PLUSTPOS option INSERT in applicationauth to each group that already holds READ on
 * PLUSTPOS, then brings maxsequence reservations in line with current keys. All the work is in
 * process(), which runs only when the inherited dbIn equals 2. It reads the largest
 * applicationauthid, finds the qualifying maxgroupid values, and queues one INSERT ... SELECT per
 * group with a hand-assigned id for the inherited executeSql. It then queues 21 updates that set
 * maxreserved to each table's largest key, which takes in the ids just assigned.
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

public class V600_64
extends AutoUpgradeTemplate
implements UpgConstants
{
    /**
     * Each of the three constructors passes its arguments straight to AutoUpgradeTemplate and sets
     * nothing of its own.
     */
    public V600_64(Connection con)
    throws Exception
    {
        super(con);
    } //c

    public V600_64(Connection comConnection, PrintStream printStream)
    throws Exception
    {
        super(comConnection, printStream);
    } //comConnection, printStream

    public V600_64(Connection con, HashMap upgradeParams, PrintStream ps)
    throws Exception
    {
        super(con, upgradeParams, ps);
    } //c, upgradeParams, ps

    /**
     * Sets the inherited scriptFileName to this script's name; nothing else is prepared here.
     */
    protected void init()
    throws Exception
    {
        scriptFileName = "V600_64";
    } //init

    protected void process()
    throws Exception
    {
        // For any other dbIn value the method returns without touching the database.
        if(dbIn == 2)
        {
            int applicationauthid = 0;
            // This one Statement runs every query below, and the finally block closes it. Closing
            // a Statement also closes its open ResultSet, which covers the path where an exception
            // skips rs.close().
            Statement stmt = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();

            rs =
            stmt.executeQuery(
              "select max(applicationauthid) from applicationauth"
            ); //stmt
            rs.next();
            // An aggregate max() returns one row even on an empty table, and getInt reads its NULL
            // as 0, so numbering then starts at 1. With a current maximum of 40, the counter
            // becomes 41.
            applicationauthid = rs.getInt(1);
            applicationauthid++;
            rs.close();

            //Updates applicationauth tables
            try
            {
                // Lists maxgroupid for groups that have a READ row for app PLUSTPOS; only these
                // groups receive the new option.
                rs =
                stmt.executeQuery(
                 new StringBuffer("")
                .append("select maxgroupid")
                .append(" FROM  maxgroup where ")
                .append("  exists ")
                .append("  ( ")
                .append("  SELECT *")
                .append("    FROM  applicationauth")
                .append("   WHERE ")
                .append("   applicationauth.groupname ")
                .append(" = maxgroup.groupname ")
                .append("    AND ")
                .append("   applicationauth.optionname ")
                .append(" = 'READ' ")
                .append("    AND ")
                .append("   applicationauth.app ")
                .append(" = 'PLUSTPOS'  ")
                .append(" )" )
                .toString()
               ); //stmt

 while (rs.next())
 {
   String maxgroupidStr = rs.getString(1);
   // The id is upper-cased and wrapped in single quotes so it can sit in the SQL as a literal; a
   // value 12 becomes the text '12'.
   maxgroupidStr = maxgroupidStr.toUpperCase();
   maxgroupidStr = new StringBuffer("'")
                  .append(maxgroupidStr).append("'").toString();
   // Each INSERT copies groupname from the matching maxgroup row and repeats the READ check, so
   // the row is written only if READ still holds when it executes. The post-increment uses the
   // counter and then advances it: starting at 41, the first group gets 41 and the second 42.
   list.add(
        new StringBuffer()
        .append("INSERT INTO ")
        .append(" applicationauth ")
        .append("     ( ")
        .append("app ")
        .append(",  ")

        .append("  optionname ")

        .append(",    ")
        .append("groupname")
        .append(" ,    ")
        .append("applicationauthid")
        .append(" )")
        .append("  SELECT ")
        .append("   ")
        .append("'PLUSTPOS'")
        .append(", ")
        .append("   ")
        .append("'INSERT'")
        .append(", ")
        .append("   ")
        .append("groupname")
        .append(", ")
        .append("   ")
        .append(applicationauthid++)
        .append(" FROM  maxgroup where ")
        .append("  exists ")
        .append("  ( ")
        .append("  SELECT *")
        .append("    FROM  applicationauth")
        .append("   WHERE ")
        .append("   applicationauth.groupname ")
        .append(" = maxgroup.groupname ")
        .append("    AND ")
        .append("   applicationauth.optionname ")
        .append(" = 'READ' ")
        .append("    AND ")
        .append("   applicationauth.app ")
        .append(" = 'PLUSTPOS'  ")
        .append(" ) and ")
        .append("maxgroupid")
        .append(" = ")
        .append(maxgroupidStr)
        .toString()); //list.add

      }
      rs.close();

      // With no qualifying group, executeSql is not called for inserts.
      if (!list.isEmpty())
      {
        executeSql(list);
        // The same list is reused for the sequence updates; left filled, the inserts would be
        // passed to executeSql again.
        list.clear();
      } // if

      } // try
      catch(Exception e1)
      {
         // Errors are printed and rethrown, so the sequence updates do not run.
         e1.printStackTrace(System.out);
         throw e1;
      }
      // Each update picks one maxsequence row by tbname and name and sets its maxreserved to the
      // largest key now in that table, so the applicationauthid values assigned by hand above are
      // reflected.
      list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      // MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, so tbname keeps the two
      // updates apart; the MAXOBJECTID and MAXVIEWCOLUMNID pairs work the same way.
      list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      // isnull(...,0) makes an empty organization table store 0 rather than NULL; the site,
      // classspec and propertydefault updates do likewise.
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
      if (!list.isEmpty())
      {
        executeSql(list);
        list.clear();
      } // if

            }
            finally
            {
                // Runs on normal exit and on the rethrown exception alike, so the Statement is
                // released either way.
                stmt.close();
            }
   } //if
} //process

} //V600_64
