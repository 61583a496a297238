/*
 * Upgrade step that does work only when dbIn equals 2. Its init fills two column arrays for the
 * inherited upgrade logic. process copies the CONTWARRTY document types to the PLUSTCLAIM
 * application and adds one PLUSTWPSERVID autokey row per organization. It finally sets the
 * maxreserved counters in maxsequence to the current maxima. Both new-id counters are read before
 * any insert runs. Each insert batch runs and is cleared before the next query. The resync comes
 * last, so its values include every new row.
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

public class V600_175 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each constructor passes its arguments straight to AutoUpgradeTemplate; this class declares
     * no fields of its own.
     */
    public V600_175(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_175(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_175(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_175";
        // For any other dbIn value neither array is assigned here.
        if(dbIn == 2)
        {
            // This class only assigns newPColumns and sameasNPcolumns and never reads them. Rows
            // differ in length: two strings for WPEDITSETTING and four for POLINE, and the order
            // inside each row is kept as given.
            newPColumns = (new String[][] {
                    {
                        "WPEDITSETTING", "PLUSTREP"
                    }, {
                        "POLINE", "PLUSTCONTRACTNUM", "CONTRACT", "CONTRACTNUM"
                    }
                });
            // INVOICELINE appears in two rows, one per column, ASSETNUM and REFWO.
            sameasNPcolumns = (new String[][] {
                    {
                        "INVOICELINE", "ASSETNUM"
                    }, {
                        "INVOICELINE", "REFWO"
                    }
                });
        }
    }

    protected void process()
        throws Exception
    {
            // process does nothing unless dbIn is 2, the same condition init uses for the column
            // arrays.
            if(dbIn == 2)
            {
            int appdoctypeid = 0;
            int autokeyid = 0;
            Statement st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            // An aggregate max always yields one row; an empty appdoctype gives NULL, which getInt
            // reads as 0, so the first copied row would get id 1.
            rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
            rs.next();
            appdoctypeid = rs.getInt(1) + 1;
            rs.close();

            // The autokey counter is taken the same way, before any insert runs. Each executeQuery
            // on the shared Statement follows the close of the previous ResultSet.
            rs = st.executeQuery("select max(autokeyid) from autokey");
            rs.next();
            autokeyid = rs.getInt(1) + 1;
            rs.close();
            	
            try
            {   
                // Lists every CONTWARRTY document type; one INSERT is built per row returned.
                rs = st.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'CONTWARRTY'");
                while(rs.next())
                { 
                    String quotedId = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();           
                    // Each INSERT re-reads the doctype of the single source row named by its
                    // appdoctypeid and writes it under app PLUSTCLAIM with the next id. Example: a
                    // highest id of 80 and two CONTWARRTY rows give new ids 81 and 82.
                    list.add((new StringBuffer()).append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTCLAIM',    doctype,    ").append(appdoctypeid++).append(" FROM  appdoctype where app  = 'CONTWARRTY' and appdoctypeid = ").append(quotedId).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    // This batch runs and the list is cleared before the organization query, so
                    // the next batch holds only autokey inserts.
                    executeSql(list);
                    list.clear();
                }

                // Every organization gets a row; nothing here checks for an existing PLUSTWPSERVID
                // autokey.
                rs = st.executeQuery("select organizationid FROM organization");
                while(rs.next())
                { 
                    String quotedId = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();           
                    // Seed '1000' and langcode 'EN' are written as literals, orgid is copied from
                    // the organization row matched by organizationid, and autokeyid++ numbers the
                    // rows. Example: a highest autokeyid of 300 and three organizations give 301,
                    // 302 and 303.
                    list.add((new StringBuffer()).append("INSERT INTO  autokey      ( seed, orgid, autokeyname, autokeyid, langcode )  SELECT    '1000', orgid, 'PLUSTWPSERVID',    ").append(autokeyid++).append(", 'EN' FROM  organization where organizationid = ").append(quotedId).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                executeSql(list);
                list.clear();
                }
            }
            catch(Exception e)
            {
                // Printed, then rethrown so the upgrade stops before the resync below.
                e.printStackTrace(System.out);
                // Because the rethrow leaves the try block, the outer finally still closes the
                // Statement.
                throw e;
            }
        		
        		/**
        		*****************Now resync all sequences*****************
        		*/
                list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
                // The resync runs after both insert batches, so the APPDOCTYPE and AUTOKEY
                // counters set here include the rows just added; entries wrapped in isnull give 0
                // for empty tables.
                list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
                list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
                list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
                list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
                list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
                list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
                list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");            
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
        		if(!list.isEmpty())
        		{
        			// This last batch runs the resync updates in the order they were added.
        			executeSql(list);
        			list.clear();
        		}
            }
            finally
            {
                // Closing here releases the Statement on both normal and exceptional exit.
                st.close();
            }
        }
    }
}
