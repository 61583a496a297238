/*
 * When dbIn equals 2, this step adds a PLUSTPOS BOOKMARK grant for each group that holds READ on
 * PLUSTPOS, then resets the maxsequence reservations. process() takes the highest
 * applicationauthid plus one as a running counter and lists the qualifying maxgroup ids. For each
 * id it queues an INSERT … SELECT that carries the next counter value, and it runs those INSERTs
 * as one batch. It then runs a fixed batch of updates that copy each table's current maximum key
 * into maxsequence.maxreserved. The grant batch must finish first so the APPLICATIONAUTHID
 * reservation covers the new rows.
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
 * Groups are selected by READ on PLUSTPOS, the right that V600_60 grants, so groups reached by
 * that step are among those handled here.
 */
public class V600_61 extends AutoUpgradeTemplate implements UpgConstants
{
   /**
    * The constructors only forward the connection, and optionally the property map and output
    * stream, to AutoUpgradeTemplate.
    */
   public V600_61(Connection con) throws Exception
   {
      super(con);
   }
   
   public V600_61(Connection con, 
                   PrintStream out) throws Exception
   {
      super(con, out);
   }
   
   public V600_61(Connection con, 
                    HashMap props,
                    PrintStream out) throws Exception
   {
      super(con, props, out);
   }
   
   protected void init() throws Exception
   {
      scriptFileName = "V600_61";
   }
   
   protected void process() throws Exception
   {
      // Any dbIn value other than 2 leaves the database untouched.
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
         // MAX over a table always yields one row, even when the table is empty, so next() is not
         // checked.
         rs.next();
         // A NULL maximum reads as 0 through getInt, giving 1; with a maximum of 100, the first
         // BOOKMARK row gets 101.
         applicationauthid = rs.getInt(1) + 1;
         rs.close();

         try
         {
            rs = st.executeQuery("select maxgroupid " +
               "FROM  maxgroup where   exists   (   SELECT *    FROM  " +
               "applicationauth   WHERE    applicationauth.groupname  = " +
               "maxgroup.groupname     AND    applicationauth.optionname  " +
               "= 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
            
            // The counter advances once per group: from 101, three groups get 101, 102 and 103.
            while (rs.next())
            {   
               // The value is upper-cased and quoted as a text literal; a null maxgroupid throws
               // here and is handled by the catch below.
               String str = "'" + rs.getString(1).toUpperCase() + "'";
      
               // The inner SELECT repeats the READ filter and adds the maxgroupid match, so the
               // row is written only if the group still holds READ when the INSERT executes; the
               // filter tests READ, so these BOOKMARK rows do not change which groups match.
               list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'BOOKMARK',    groupname,    "+
                        applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "+str);
            }
            // The result set is closed before any INSERT runs. With no matching group the list
            // stays empty, and nothing is executed.
            rs.close();
            
            if (list.isEmpty() == false)
            {
               executeSql(list);
               list.clear();
            }
         }
         catch (Exception ex)
         {
            // Errors from the grant step are printed and rethrown; the updates below do not run.
            ex.printStackTrace(System.out);
            throw ex;
         }         
         
         // These 21 updates run whether or not any grant was added; each sets maxreserved to the
         // largest key now present in its table.
         list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
            "where tbname='MAXMENU' and name='MAXMENUID'");
            
         // Because this follows the grant batch, in the example the APPLICATIONAUTHID reservation
         // reaches at least 103.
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
            
         // MAXATTRIBUTEID appears under two tbname values; each update matches on both columns, so
         // only its own row changes.
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) " +
            "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

         // isnull(...,0) stores 0 instead of NULL when organization is empty; the updates without
         // it would store NULL for an empty table.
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
         
         // The grant batch was cleared above, so this list always holds exactly the 21 updates and
         // the check always passes.
         if (list.isEmpty() == false)
         {
            executeSql(list);
            list.clear();
         }
         }
         finally
         {
             // Closes the statement on every path, including the rethrown grant failure and a
             // failure of the first query.
             st.close();
         }
      }
   }
}
