/*
 * Grants option PLUSTSHWPL in app PLUSTWO to each maxgroup row whose group already holds READ on
 * PLUSTWO, then resets maxreserved in maxsequence for a fixed set of tables. process does all of
 * it, and only when dbIn equals 2. It reads the top applicationauthid, builds one numbered INSERT
 * per qualifying group, and runs them with executeSql. The maxsequence updates follow, so they
 * read maxima that already include the new rows.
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

public class V600_314 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * Every constructor just hands its arguments to the corresponding superclass constructor.
   */
  public V600_314(Connection pCon) throws Exception
  {
    super(pCon);
  }

  public V600_314(Connection pCon, PrintStream pOut) throws Exception
  {
    super(pCon, pOut);
  }

  public V600_314(Connection pCon, HashMap pVars, PrintStream pOut) throws Exception
  {
    super(pCon, pVars, pOut);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V600_314";
  }

  /**
   * A single Statement carries both queries and is released in finally; exceptions from the
   * queries or from executeSql are not swallowed.
   */
  protected void process() throws Exception
  {
    // Nothing happens for any dbIn value other than 2.
    if (dbIn == 2)
    {
      // Get the max for applicationauthid
      int applicationauthid = 0;
      Statement st = con.createStatement();
      try
      {
      ResultSet rs = null;

      ArrayList sqlList = new ArrayList();

      rs = st.executeQuery("select max(applicationauthid) from applicationauth");
      rs.next();
      // getInt returns 0 for the NULL maximum of an empty applicationauth, so ids then start at 1;
      // a current maximum of 1200 gives 1201 first.
      applicationauthid = rs.getInt(1) + 1;
      rs.close();
      try
      {
        // One INSERT is built below for each maxgroupid this returns, following result order.
        rs = st.executeQuery("select maxgroupid FROM  maxgroup " +
                                   "where   exists   (   " +
                                         "SELECT *    " +
                                         "FROM  applicationauth   " +
                                         "WHERE    applicationauth.groupname  = maxgroup.groupname   " +
                                         "  AND    applicationauth.optionname  = 'READ'   " +
                                         "  AND    applicationauth.app  = 'PLUSTWO' " +
                                         "   )");
        while(rs.next())
        {

          // The value is read as text, upper-cased and enclosed in quotes for use as a literal in
          // the statement.
          String str = "'" + rs.getString(1).toUpperCase() + "'";
    			// Each INSERT carries the same READ condition narrowed to a single maxgroupid; the
    			// id is embedded before the counter increments, so two groups from 1201 get 1201
    			// and 1202.
    			sqlList.add("INSERT INTO  applicationauth      " +
    			                         "( app , " +
    			                         "   optionname , " +
    			                         "   groupname , " +
    			                         "   applicationauthid ) " +
                         " SELECT  " +
                         "  'PLUSTWO', " +
                         "   'PLUSTSHWPL', " +
                         "   groupname, " +
                         "   " + applicationauthid++ +
                         " FROM  maxgroup " +
                         "where   " +
                         "exists    ( " +
                         "  SELECT *    " +
                         "FROM  applicationauth   " +
                         "WHERE    applicationauth.groupname  = maxgroup.groupname   " +
                         "  AND    applicationauth.optionname  = 'READ'   " +
                         "  AND    applicationauth.app  = 'PLUSTWO' " +
                         "   ) and maxgroupid = " + str);
        }
        rs.close();
        // No qualifying groups leaves the list empty and skips executeSql; clearing makes room for
        // the sequence updates.
        if (!sqlList.isEmpty())
        {
          executeSql(sqlList);
          sqlList.clear();
        }
      }
      catch(Exception ex)
      {
        // A failure in the grant step is printed and rethrown, so the maxsequence updates
        // below do not run.
        ex.printStackTrace(System.out);
        throw ex;
      }

			// Each update sets maxreserved for one tbname/name pair to the present maximum of its
			// key column, measured after the inserts, so APPLICATIONAUTH reaches 1202 in the
			// example.
			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
      sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
      sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
      sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
      // isnull(...,0) records 0 when the table is empty; updates without it would record NULL.
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
      sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
      sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
      sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
      sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
      sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
      sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
      if (!sqlList.isEmpty())
      {
        // All 21 updates are sent in a single executeSql call, in listed order.
        executeSql(sqlList);
        sqlList.clear();
      }
      }
      finally
      {
          st.close();
      }
    }//dbType 2
  }
}
