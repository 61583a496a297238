/*
 * Upgrade step that, only when dbIn is 2, grants option 'DELETE' of application 'PLUSTCOMP' to
 * each group that already has 'READ' on that application. It then resets every listed maxsequence
 * reservation to the largest id now stored. ids for the grants come from a local counter seeded
 * from the current maximum applicationauthid. The grants run as one batch through the template's
 * executeSql, and the maxsequence updates run as a second batch. For any other dbIn, process does
 * nothing.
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

public class V600_33 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_33(Connection p_con) throws Exception
    {
        super(p_con);
    }

    public V600_33(Connection p_con, PrintStream p_stdOut) throws Exception
    {
        super(p_con, p_stdOut);
    }

    public V600_33(Connection p_con, HashMap p_params, PrintStream p_logStream) throws Exception
    {
        super(p_con, p_params, p_logStream);
    }

    /**
     * Only names the script for the template.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_33";
    }

    protected void process() throws Exception
    {

    // Every statement below uses explicit ids and isnull, so the whole step is confined to dbIn 2.
    // Other values skip it without touching the database.
    if(dbIn == 2)
  {
      int authid = 0;

      Statement stmt = con.createStatement();
      try
      {

      ResultSet rset = null;

      ArrayList execSQL = new ArrayList();

                 rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
                 rset.next();
                 // On an empty applicationauth, max() is NULL, getInt returns 0, and authid starts
                 // at 1.
                 authid = rset.getInt(1) + 1;
                 rset.close();
           // Failures while granting are printed to System.out and rethrown, so the
           // maxsequence updates below do not run.
           try
                 {
      // Selects groups holding READ on PLUSTCOMP. Each INSERT repeats this test together with its
      // own maxgroupid filter, so it copies only that one group's name.
      rset = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists   (" +
                 "   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname" +
                 "     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
      String maxgroupid = null;

      while(rset.next())
      {
         // Only dbIn 2 reaches here, so maxgroupid is always compared as a quoted literal.
         maxgroupid = "'" + rset.getString(1).toUpperCase() + "'";
         // authid++ uses the value before incrementing, so the first grant gets the old maximum
         // plus 1. For example, max 40 gives ids 41, 42 and so on, one per group.
         execSQL.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ," +
                       "    applicationauthid )  " +
                       "SELECT    'PLUSTCOMP',    'DELETE',    groupname,    " + (authid++) +
                       " FROM  maxgroup where   exists  " +
                       "(   SELECT *    FROM  applicationauth   WHERE " +
                       "   applicationauth.groupname  = maxgroup.groupname" +
                       "     AND    applicationauth.optionname  = 'READ'" +
                       "     AND    applicationauth.app  = 'PLUSTCOMP'  ) and " +
                       "maxgroupid = " + maxgroupid);
        }
        rset.close();
        // Skipped when no group holds READ, leaving applicationauth unchanged.
        if(!execSQL.isEmpty())
       {
          executeSql(execSQL);
          execSQL.clear();
       }
     }
     catch(Exception exc)
         {
             exc.printStackTrace(System.out);
             throw exc;
         }

               // Each update sets maxreserved to the current top id of its table, so the
               // reservation covers the grant ids written above.
               execSQL.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
               execSQL.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
               execSQL.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
               execSQL.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
               // isnull(...,0) stores 0 when the table is empty. The updates without it store NULL
               // in that case.
               execSQL.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
               execSQL.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
               execSQL.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
               execSQL.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
               execSQL.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
               execSQL.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
               execSQL.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
               execSQL.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
               execSQL.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

     if(!execSQL.isEmpty())
     {
          executeSql(execSQL);
          execSQL.clear();
     }
      }
      finally
      {
          // The finally block closes the statement on normal completion and when the rethrown
          // exception leaves process.
          stmt.close();
      }
   }
  }
}
