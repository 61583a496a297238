/*
 * Adds the CLEAR option of the PLUSTCOUNT application for each group that already has READ on it,
 * then sets each listed maxsequence counter to the largest id in its table. Nothing happens unless
 * dbIn equals 2. process takes the next applicationauthid as one past the current maximum, reads
 * the groups with READ, builds one INSERT per group with consecutive ids, and sends them to
 * executeSql before a second call with 21 sequence updates. The shared statement is closed by
 * hand: in the catch before rethrowing, or after the insert step on success.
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

public class V600_141 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V600_141(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_141(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_141(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_141";
    }

    protected void process()
        throws Exception
    {
      // Any other dbIn value makes process a no-op.
      if(dbIn == 2)
      {
         int applicationauthid = 0;
         Statement st = con.createStatement();
         ResultSet rs = null;
         ArrayList list = new ArrayList();

         // With a top id of 1200, the counter starts at 1201; on an empty table getInt reads the
         // NULL max as 0, giving 1.
         rs = st.executeQuery("select max(applicationauthid) from applicationauth");
         rs.next();
         applicationauthid = rs.getInt(1) + 1;
         rs.close();

         try
         {
           // This is the group query; one INSERT is queued for each row it returns.
           rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
                    "  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname " +
                    "    AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     )");

           while(rs.next())
           {
             // The upper-cased group id is quoted inline as the maxgroupid literal. The
             // post-increment gives each group its own id: 1201, then 1202.
             list.add("INSERT INTO  applicationauth      ( app ,    optionname , "
                       + "   groupname ,    applicationauthid )  SELECT    'PLUSTCOUNT',    'CLEAR',    "
                       + "groupname,    " + applicationauthid++
                       + " FROM  maxgroup where   exists  "
                       + "(   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname  "
                       + "   AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOUNT'     ) and maxgroupid = "
                       + "'" + rs.getString(1).toUpperCase() + "'");

           }
           rs.close();

           // Skipped when no group holds READ, which leaves only the sequence updates to run.
           if(!list.isEmpty())
           {
               executeSql(list);
               list.clear();
           }
         }
         catch(Exception e)
         {
           // An exception from the group query or the inserts is printed and rethrown, so the
           // sequence updates below do not run.
           e.printStackTrace(System.out);
           // With no finally block here, the catch discards the queued statements and closes the
           // statement itself before rethrowing.
           list.clear();
           st.close();
           throw e;
         }
         // Reached only after the insert step succeeds; the updates that follow go through
         // executeSql and do not use this statement.
         st.close();

         // These run after the inserts so APPLICATIONAUTH's maxreserved reflects them: inserts at
         // 1201 and 1202 leave it at 1202. Each row is set to its table's current maximum id.
         list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
         list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
         list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
         list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
         list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
         list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
         // ORGANIZATION, SITE, CLASSSPEC and PROPERTYDEFAULT wrap the maximum in isnull, so an
         // empty table gives 0.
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
         // Always true here after 21 additions; the list is cleared once executeSql returns.
         if(!list.isEmpty())
         {
            executeSql(list);
            list.clear();
         }
      }
    }

}
