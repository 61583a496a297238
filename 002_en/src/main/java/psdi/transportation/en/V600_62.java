/*
 * When dbIn equals 2, this step grants CLEAR on PLUSTPOS to each group that holds READ on
 * PLUSTPOS, then brings the maxsequence reservations up to date. It computes the next
 * applicationauthid from the current maximum, queues one INSERT per qualifying maxgroup id with a
 * fresh id each, and executes that batch. It then executes a fixed batch of updates that set each
 * tracked table's maxreserved to its present largest key. Running the grants first lets the
 * APPLICATIONAUTHID reservation include the ids just used.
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
 * Groups come from READ on PLUSTPOS, as granted by V600_60, so groups reached by that step are
 * also handled here.
 */
public class V600_62 extends AutoUpgradeTemplate implements UpgConstants
{
   /**
    * The constructors keep no state; they pass the connection and the optional property map and
    * output stream to AutoUpgradeTemplate.
    */
   public V600_62(Connection con) throws Exception
   {
      super(con);
   }
   
   public V600_62(Connection con, 
                    PrintStream out) throws Exception
   {
      super(con, out);
   }
   
   public V600_62(Connection con, 
                    HashMap props,
                    PrintStream out) throws Exception
   {
      super(con, props, out);
   }
   
   protected void init() throws Exception
   {
      scriptFileName = "V600_62";
   }
   
   protected void process() throws Exception
   {
      // Nothing is done for any other dbIn value.
      if (dbIn == 2)
      {
         int applicationauthid = 0;
         
         Statement st = con.createStatement();
         try
         {
         ResultSet rs = null;
         
         ArrayList list = new ArrayList();
         
         // Get the max id.
         rs = st.executeQuery(
            "select max(applicationauthid) from applicationauth");
         // An ungrouped aggregate returns a single row even for an empty table, so the outcome of
         // next() is ignored.
         rs.next();
         // Example: a maximum of 7 gives 8 as the first id; a NULL maximum reads as 0 and gives 1.
         applicationauthid = rs.getInt(1) + 1;
         rs.close();

         try
         {
            rs = st.executeQuery("select maxgroupid " +
               "FROM  maxgroup where   exists   (   SELECT *    FROM  " +
               "applicationauth   WHERE    applicationauth.groupname  = " +
               "maxgroup.groupname     AND    applicationauth.optionname  " +
               "= 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
            
            // Each qualifying group takes the next id, so starting at 8 with two groups the
            // INSERTs carry 8 and 9.
            while (rs.next())
            {   
               // The maxgroupid is upper-cased and single-quoted for use as a literal; if it is
               // null, toUpperCase throws, and the catch below prints and rethrows.
               String str = "'" + rs.getString(1).toUpperCase() + "'";
      
               // The SELECT re-applies the READ filter together with the maxgroupid match, so the
               // group must still qualify when the INSERT runs; the new rows are CLEAR, not READ,
               // so they do not widen the filter.
               list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'CLEAR',    groupname,    "+
                        applicationauthid++ + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "+str);
            }
            // The INSERTs are executed only once the cursor is closed. An empty list means no
            // group qualified, and nothing is executed.
            rs.close();
            
            if (list.isEmpty() == false)
            {
               executeSql(list);
               list.clear();
            }
         }
         catch (Exception ex)
         {
            // Grant failures are printed and rethrown; the sequence updates do not run.
            ex.printStackTrace(System.out);
            throw ex;
         }            
            
         // This second batch always contains the same 21 updates; each writes the current highest
         // key of its table into maxreserved.
         list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
            "where tbname='MAXMENU' and name='MAXMENUID'");
            
         // Runs after the CLEAR grants, so with the example ids the reservation is at least 9.
         list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) " +
            "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

         list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) " +
            "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            
         list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) " +
            "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

         list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) " +
            "where tbname='MAXAPPS' and name='MAXAPPSID'");

         list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) " +
            "where tbname='MAXGROUP' and name='MAXGROUPID'");
            
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) " +
            "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            
         // Shares the name MAXATTRIBUTEID with the MAXATTRIBUTE row; the tbname condition keeps
         // each update on its own row.
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) " +
            "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

         // For an empty organization table isnull(...,0) writes 0; the updates without isnull
         // would write NULL in that case.
         list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) " +
            "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

         list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) " +
            "where tbname='MAXOBJECT' and name='MAXOBJECTID'");

         list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) " +
            "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

         list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) " +
            "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

         list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) " +
            "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

         list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) " +
            "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

         list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) " +
            "where tbname='SITE' and name='SITEUID'");

         list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) " +
            "where tbname='CLASSSPEC' and name='CLASSSPECID'");

         list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) " +
            "where tbname='MAXVARS' and name='MAXVARSID'");            

         list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) " +
            "where tbname='AUTOKEY' and name='AUTOKEYID'");
                                 
         list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) " +
            "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            
         list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) " +
            "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

         list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) " +
            "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");         
            
         // The grant batch was cleared, so the list now holds exactly the 21 updates and this test
         // always succeeds.
         if (list.isEmpty() == false)
         {
            executeSql(list);
            list.clear();
         }   
         }
         finally
         {
             // The statement is released on every path out of the block, whether it completes or
             // throws.
             st.close();
         }
      }
   }
}
