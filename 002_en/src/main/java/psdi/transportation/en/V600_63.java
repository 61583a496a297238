/*
 * When dbIn equals 2, this step gives each group holding READ on PLUSTPOS a DELETE grant on
 * PLUSTPOS, then refreshes the maxsequence reservations. A running id starts one above the current
 * maximum applicationauthid, and each qualifying maxgroup id gets an INSERT … SELECT carrying the
 * next value. Those INSERTs run as one batch through executeSql, followed by a fixed batch of
 * updates. Each update copies a table's present largest key into maxsequence.maxreserved. Because
 * the grants run first, the APPLICATIONAUTHID reservation includes them.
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
 * Like V600_61 and V600_62, this class relies on READ on PLUSTPOS, which V600_60 grants, to choose
 * its groups.
 */
public class V600_63 extends AutoUpgradeTemplate implements UpgConstants
{
   /**
    * The three constructors hand the connection, and where given the properties and output stream,
    * straight to AutoUpgradeTemplate.
    */
   public V600_63(Connection con) throws Exception
   {
      super(con);
   }
   
   public V600_63(Connection con, 
                    PrintStream out) throws Exception
   {
      super(con, out);
   }
   
   public V600_63(Connection con, 
                    HashMap props,
                    PrintStream out) throws Exception
   {
      super(con, props, out);
   }
   
   protected void init() throws Exception
   {
      scriptFileName = "V600_63";
   }
   
   protected void process() throws Exception
   {
      // For any other dbIn value the method does nothing.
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
         // MAX without GROUP BY always produces one row, so next() need not be tested.
         rs.next();
         // A maximum of 250 starts the new ids at 251; an empty table gives NULL, which getInt
         // reads as 0, so the ids start at 1.
         applicationauthid = rs.getInt(1) + 1;
         rs.close();

         try
         {
            rs = st.executeQuery("select maxgroupid " +
               "FROM  maxgroup where   exists   (   SELECT *    FROM  " +
               "applicationauth   WHERE    applicationauth.groupname  = " +
               "maxgroup.groupname     AND    applicationauth.optionname  " +
               "= 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   )");
            
            // One id per group, in read order: from 251, four groups receive 251 through 254.
            while (rs.next())
            {   
               // The id is turned into an upper-case, single-quoted literal; a null value throws
               // NullPointerException, which the catch below prints and rethrows.
               String str = "'" + rs.getString(1).toUpperCase() + "'";
      
               // The SELECT checks the READ condition again and matches this maxgroupid, so the
               // group must still qualify at execution time; the added DELETE rows do not satisfy
               // the READ filter.
               list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'DELETE',    groupname,    "+
                        applicationauthid++ + " FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTPOS'   ) and maxgroupid = "+str);
            }
            // The cursor is closed before any INSERT runs. If the loop found no group, the list is
            // empty and the batch is skipped.
            rs.close();
            
            if (list.isEmpty() == false)
            {
               executeSql(list);
               list.clear();
            }
         }
         catch (Exception ex)
         {
            // Printed and rethrown: the sequence updates do not run after a failed grant step.
            ex.printStackTrace(System.out);
            throw ex;
         }
            
         // These updates run regardless of how many grants were added; each sets maxreserved to
         // its table's largest current key.
         list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
            "where tbname='MAXMENU' and name='MAXMENUID'");
            
         // Coming after the DELETE grants, in the example this reserves APPLICATIONAUTHID up to at
         // least 254.
         list.add("update maxsequence set maxreserved=(select " +
            "max(applicationauthid) from applicationauth) " +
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
            
         // Both attribute tables use the name MAXATTRIBUTEID; matching on tbname as well keeps the
         // two updates apart.
         list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) " +
            "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

         // isnull(...,0) keeps an empty table's reservation at 0; the updates without it would set
         // NULL for an empty table.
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
         
         // After the earlier clear(), the list holds exactly the 21 updates, so this branch is
         // always taken.
         if (list.isEmpty() == false)
         {
            executeSql(list);
            list.clear();
         }
         }
         finally
         {
             // The statement is closed even when the grant step rethrows or the initial max query
             // fails.
             st.close();
         }
      }
   }
}
