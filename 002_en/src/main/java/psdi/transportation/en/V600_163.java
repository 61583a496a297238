/*
 * Grants option 'NEXT' of app PLUSTCLAIM to each group that already has an applicationauth row for
 * 'READ' on PLUSTCLAIM, then resets maxreserved in maxsequence for a fixed set of tables. process
 * reads the largest applicationauthid, numbers the new rows from the next value and builds one
 * INSERT ... SELECT per qualifying group. It runs them via the inherited executeSql before the
 * sequence updates, so the APPLICATIONAUTH reserve counts the new rows. Both queries share one
 * Statement, which is closed in a finally block. The whole body is skipped unless the inherited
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

public class V600_163       extends      AutoUpgradeTemplate
        implements UpgConstants
{
    /**
     * The constructors forward their arguments unchanged to the matching AutoUpgradeTemplate
     * constructor.
     */
    public V600_163(Connection connection)
            throws Exception
    {
            super(connection);
    }

    public V600_163(Connection connection, PrintStream printStream)
       throws Exception
    {
        super(connection, printStream);
    }

    public V600_163(Connection connection, HashMap hashmap, PrintStream printStream)
            throws Exception
    {
        super(connection, hashmap, printStream);
    } 

    protected void init()
            throws Exception
    {
            scriptFileName = "V600_163";  //sets the value of the SCRIPTNAME variable
    }

    protected void process()
            throws Exception
    {
        if (dbIn == 2)
        {
            int iAppAuthId = 0;
            Statement stmt = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList sql = new ArrayList();

            // Create PLUSTCLAIM NEXT permissions 
            rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // One row comes back even from an empty table, and getInt maps its NULL to 0, so
            // numbering starts at 1 there. With a current maximum of 7200 the first new row gets
            // 7201.
            iAppAuthId = rs.getInt(1) + 1;
            // The result set is closed before the group query reuses the same Statement, since a
            // JDBC Statement holds only one open result set at a time.
            rs.close();
            
            // A failure in the group query or in the inserts is printed and rethrown, so the
            // sequence reset below does not run.
            try
            {
              // Returns the ID of each group having at least one applicationauth row for app
              // PLUSTCLAIM and option READ; each returned ID produces one INSERT.
              rs = stmt.executeQuery("select maxgroupid "
                                  + "FROM  maxgroup "
                                  + "where   exists   "
                                  + "("
                                  + "   SELECT * "
                                  + "   FROM  applicationauth "
                                  + "  WHERE    applicationauth.groupname  = maxgroup.groupname "
                                  + "    AND    applicationauth.optionname  = 'READ' "
                                  + "    AND    applicationauth.app  = 'PLUSTCLAIM' "
                                  + "    )");

              while (rs.next())
              {             
                  // The ID is upper-cased and placed in single quotes so it goes into the INSERT's
                  // WHERE clause as a string literal.
                  String maxgroupid = "'" + rs.getString(1).toUpperCase() + "'";
                  // The INSERT repeats the READ condition and restricts it to the one group by
                  // maxgroupid, copying that group's groupname. The ID is a literal taken by
                  // post-increment: from 7201 with four groups the statements carry 7201 to 7204,
                  // leaving iAppAuthId at 7205.
                  sql.add("INSERT INTO  applicationauth     " +
                  " ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLAIM',    'NEXT',    groupname,    "+ iAppAuthId ++  +
                  " FROM  maxgroup where   exists  " +
                  " (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname    " +
                  " AND    applicationauth.optionname  = 'READ'    " +  
                  " AND    applicationauth.app  = 'PLUSTCLAIM'    " +
                  " ) and maxgroupid = " +maxgroupid);      

              }
              rs.close();
              if (!sql.isEmpty())
              {
                  // Skipped when no group holds READ on PLUSTCLAIM. The list is then cleared so
                  // the sequence updates can reuse it without running the inserts again.
                  executeSql(sql);
                  sql.clear();
              } 
            }
            catch (Exception e)
            {
              e.printStackTrace(System.out);
              throw e;
            }        
            
            sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Ordered after the inserts so maxreserved for APPLICATIONAUTH picks up the highest
            // new ID, 7204 in the example above.
            sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull yields 0 rather than NULL when organization has no rows; the site, classspec
            // and propertydefault statements behave the same.
            sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            if (!sql.isEmpty())
            {
                 executeSql(sql);      // executes the SQL statements
                 sql.clear();          // clear the sql array
             }
            }
            finally
            {
                // Runs on the normal path and on the rethrow path alike, so the Statement is
                // always released.
                stmt.close();
            }
        }
    }
}
