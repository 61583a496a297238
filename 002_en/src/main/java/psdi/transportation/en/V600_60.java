/*
 * When dbIn equals 2, this upgrade step grants READ on app PLUSTPOS to each group that already
 * holds READ on app PERSON, then realigns the maxsequence reservations. process() reads the
 * highest applicationauthid and walks the qualifying maxgroup ids. It builds one INSERT per group,
 * each carrying its own new id, and runs that batch through executeSql. It then runs a second
 * batch of updates that set maxreserved to each table's present maximum key. Because the updates
 * come after the inserts, APPLICATIONAUTHID is reserved past the rows just added. The constructors
 * only forward their arguments to AutoUpgradeTemplate.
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
 * V600_61, V600_62 and V600_63 pick groups by READ on PLUSTPOS, the right written here, so groups
 * reached by this step are among the groups those classes act on.
 */
public class V600_60 extends AutoUpgradeTemplate implements UpgConstants
{
   /**
    * None of the three constructors keeps state of its own; they differ only in whether a property
    * map and an output stream are handed to AutoUpgradeTemplate.
    */
   public V600_60(Connection con) throws Exception
   {
      super(con);
   }

   public V600_60(Connection con,
                         PrintStream out) throws Exception
   {
      super(con, out);
   }
   
   public V600_60 (Connection con, 
                    HashMap props,
                    PrintStream out) throws Exception
   {
      super(con, props, out);
   }

   protected void init() throws Exception
   {
      scriptFileName = "V600_60";
   }

   protected void process() throws Exception
   {
      // For any other dbIn value the method returns without touching the database.
      if (dbIn == 2)
      {
         int applicationauthid = 0;
         
         Statement st = con.createStatement();
         try
         {
         ResultSet rs = null;

         // The same list is filled and run twice: first with the grant INSERTs, then, after
         // clear(), with the maxsequence updates.
         ArrayList list = new ArrayList();
         
         // Get the max id.
         rs = st.executeQuery(
            "select max(applicationauthid) from applicationauth");
         // An aggregate without GROUP BY always returns exactly one row, so the result of next()
         // is not checked.
         rs.next();
         // getInt yields 0 for a SQL NULL, so an empty applicationauth starts at 1; if the current
         // maximum is 41, the first new grant gets 42.
         applicationauthid = rs.getInt(1) + 1;
         rs.close();

         try
         {
            // Failures from here to the catch are printed and rethrown, so the maxsequence
            // updates below do not run.
            rs = st.executeQuery("select maxgroupid " +
               "FROM  maxgroup where   exists   (   SELECT *    FROM  " +
               "applicationauth   WHERE    applicationauth.groupname  = " +
               "maxgroup.groupname     AND    applicationauth.optionname  " +
               "= 'READ'     AND    applicationauth.app  = 'PERSON'   )");
            
            // Ids are handed out one per row in read order: starting from 42 with three matching
            // groups, the INSERTs carry 42, 43 and 44.
            while (rs.next())
            {   
               // The id is upper-cased and wrapped in single quotes to form a text literal for the
               // WHERE clause; a null maxgroupid throws here, and the catch below prints and
               // rethrows it.
               String str = "'" + rs.getString(1).toUpperCase() + "'";
      
               
                  // The SELECT repeats the existence filter and narrows it to this maxgroupid, so
                  // a row is written only if the group still qualifies when the INSERT runs;
                  // groupname is taken from maxgroup at that time, not from Java.
                  list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTPOS',    'READ',    groupname,    "+
                           applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'   ) and maxgroupid = "+str);
            }
            rs.close();
            
            // The INSERTs run only after the cursor is closed. When no group qualifies, nothing is
            // executed and the computed id is never used.
            if (list.isEmpty() == false)
            {
               executeSql(list);
               list.clear();
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace(System.out);
            throw ex;
         }            
            
         // These updates run whether or not any grant was inserted; each sets maxreserved to the
         // highest key currently in its table.
         list.add(
            "update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
            "where tbname='MAXMENU' and name='MAXMENUID'");
            
         // Placed after the INSERT batch, so with the example above maxreserved for
         // APPLICATIONAUTHID becomes at least 44.
         list.add(
            "update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) " +
            "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

         list.add(
            "update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) " +
            "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            
         list.add(
            "update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) " +
            "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

         list.add(
            "update maxsequence set maxreserved=(select max(maxappsid) from maxapps) " +
            "where tbname='MAXAPPS' and name='MAXAPPSID'");

         list.add(
            "update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) " +
            "where tbname='MAXGROUP' and name='MAXGROUPID'");
            
         list.add(
            "update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) " +
            "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            
         // MAXATTRIBUTE and MAXATTRIBUTECFG both use the name MAXATTRIBUTEID; the tbname condition
         // keeps the two updates on separate rows.
         list.add(
            "update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) " +
            "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

         // isnull(...,0) turns an empty table's NULL maximum into 0. The updates written without
         // it would store NULL for an empty table.
         list.add(
            "update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) " +
            "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

         list.add(
            "update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) " +
            "where tbname='MAXOBJECT' and name='MAXOBJECTID'");

         list.add(
            "update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) " +
            "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

         list.add(
            "update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) " +
            "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

         list.add(
            "update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) " +
            "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

         list.add(
            "update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) " +
            "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

         list.add(
            "update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) " +
            "where tbname='SITE' and name='SITEUID'");

         list.add(
            "update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) " +
            "where tbname='CLASSSPEC' and name='CLASSSPECID'");

         list.add(
            "update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) " +
            "where tbname='MAXVARS' and name='MAXVARSID'");            

         list.add(
            "update maxsequence set maxreserved=(select max(autokeyid) from autokey) " +
            "where tbname='AUTOKEY' and name='AUTOKEYID'");
                                 
         list.add(
            "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) " +
            "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            
         list.add(
            "update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) " +
            "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

         list.add(
            "update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) " +
            "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
         
         // By this point the list always holds exactly the 21 updates, because the grant batch was
         // cleared, so this check always passes.
         if (list.isEmpty() == false)
         {
            executeSql(list);
            list.clear();
         }   
         }
         finally
         {
             // Runs on every exit, including the rethrow above and a failure of the initial max
             // query.
             st.close();
         }
      }
   }
}
