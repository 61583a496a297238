/*
 * Copies the PLUSTWRKMN application's definition rows into a new application, PLUSTCLIP, and then
 * brings the maxsequence reservations up to date. The inherited template calls init to name the
 * script and process to do the work, using the connection passed to a constructor. process reads
 * the current maximum ID of each of five tables, copies each matching source row with a fresh ID
 * above that maximum, and finally sets each listed sequence's maxreserved to the table's current
 * maximum. All of this runs only when dbIn equals 2.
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
 * Upgrade step run through AutoUpgradeTemplate; the UpgConstants interface is implemented so its
 * constants can be used unqualified.
 */
public class V600_99 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * All three constructors only pass the connection, and the optional parameter map and output
     * stream, to the template.
     */
    public V600_99(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_99(Connection con, PrintStream out)
        throws Exception
    {
        super(con, out);
    }

    public V600_99(Connection con, HashMap params, PrintStream out)
        throws Exception
    {
        super(con, params, out);
    }

    /**
     * Sets the name under which the template knows this script.
     */
    protected void init()
        throws Exception
    {
        scriptFileName = "V600_99";
    }

    /**
     * The ID counters are read before any copy and only go up, so every new row gets a key above
     * every key present at the start.
     */
    protected void process()
        throws Exception
    {
        // For any other dbIn value the method does nothing.
        if(dbIn == 2)
        {
            // Each counter is one past the current maximum of its table's key and is incremented
            // once per copied row.
            int maxmenuid = 0;
            int applicationauthid = 0;
            int sigoptionid = 0;
            int appdoctypeid = 0;
            int maxappsid = 0;
            Statement st = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            // getInt returns 0 for an SQL NULL, so on an empty table the counter starts at 1. For
            // example, if max(maxmenuid) is 340, the first copied menu row gets 341.
            rs = st.executeQuery("select max(maxmenuid) from maxmenu");
            rs.next();
            maxmenuid = rs.getInt(1) + 1;
            rs.close();
            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
            rs = st.executeQuery("select max(sigoptionid) from sigoption");
            rs.next();
            sigoptionid = rs.getInt(1) + 1;
            rs.close();
            rs = st.executeQuery("select max(appdoctypeid) from appdoctype");
            rs.next();
            appdoctypeid = rs.getInt(1) + 1;
            rs.close();
            rs = st.executeQuery("select max(maxappsid) from maxapps");
            rs.next();
            maxappsid = rs.getInt(1) + 1;
            rs.close();
            // Each of the five copies below has the same shape: select the source keys, build one
            // INSERT ... SELECT per key, close the result set, then run the gathered statements.
            try
            {
                // For each PLUSTWRKMN row in maxapps, one INSERT is built that copies that single
                // row under the PLUSTCLIP name with a new maxappsid.
                rs = st.executeQuery("select maxappsid FROM  maxapps" + " where app  = 'PLUSTWRKMN'");
                
                while(rs.next()) 
                {
                    // The source key is upper-cased and wrapped in single quotes before it is
                    // placed into the WHERE clause, so each INSERT selects exactly the row it was
                    // built from.
                    String quotedId = (new StringBuffer("'")).append(rs.getString(1).toUpperCase()).append("'").toString();
                    // The current counter value goes into the SELECT list and is then incremented.
                    // With maxappsid at 57 and two source rows, they get 57 and 58, and the
                    // counter ends at 59. The original app name is kept in originalapp.
                    list.add((new StringBuffer("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTCLIP',    'Mechanic''s Clipboard (Tr)',    apptype,    restrictions,    maintbname,    app,    ")).append(maxappsid++).append(" FROM  maxapps" + " where app  = 'PLUSTWRKMN' and maxappsid = ").append(quotedId).toString());
                }
                rs.close();
                // Statements run only after the scan is closed, so the new rows cannot show up in
                // the source query. The list is cleared for reuse by the next table.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                
                // Signature options are copied with their option names, flags and language
                // settings unchanged, so PLUSTCLIP offers the same options.
                rs = st.executeQuery("select sigoptionid FROM  sigoption" + " where app  = 'PLUSTWRKMN'");
                
                while(rs.next()) 
                {
                    String quotedId = (new StringBuffer("'")).append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTCLIP',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ")).append(sigoptionid++).append(",    langcode,    hasld FROM  sigoption" + " where app  = 'PLUSTWRKMN' and sigoptionid = ").append(quotedId).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                
                // Group grants are copied per group and option, so each group that may use an
                // option in PLUSTWRKMN gets the same option in PLUSTCLIP.
                rs = st.executeQuery("select applicationauthid FROM  applicationauth" + " where app  = 'PLUSTWRKMN'");
                
                while(rs.next()) 
                {
                    String quotedId = (new StringBuffer("'")).append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTCLIP',    optionname,    ")).append(applicationauthid++).append(" FROM  applicationauth" + " where app  = 'PLUSTWRKMN' and applicationauthid = ").append(quotedId).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                
                // Only menu rows of types APPMENU, APPTOOL and SEARCHMENU are copied. The same
                // type filter is repeated inside each INSERT's SELECT.
                rs = st.executeQuery("select maxmenuid FROM  maxmenu" + " where moduleapp  = 'PLUSTWRKMN'" + "  AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )");
                
                while(rs.next()) 
                {
                    String quotedId = (new StringBuffer("'")).append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTCLIP',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ")).append(maxmenuid++).append(" FROM  maxmenu" + " where moduleapp  = 'PLUSTWRKMN'" + "  AND   menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(quotedId).toString());
                }
                rs.close();
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }
                
                // Document-type links are copied last, and only the app name and key change.
                rs = st.executeQuery("select appdoctypeid FROM  appdoctype" + " where app  = 'PLUSTWRKMN'");
                
                while(rs.next()) 
                {
                    String quotedId = (new StringBuffer("'")).append(rs.getString(1).toUpperCase()).append("'").toString();
                    list.add((new StringBuffer("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTCLIP',    doctype,    ")).append(appdoctypeid++).append(" FROM  appdoctype" + " where app  = 'PLUSTWRKMN' and appdoctypeid = ").append(quotedId).toString());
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
                // A failure in any copy is printed and rethrown. Copies already run stay,
                // later ones and the sequence updates below are skipped.
                e.printStackTrace(System.out);
                throw e;
            }
            // The sequence updates run after all copies, so the new IDs are covered by
            // maxreserved. They also realign many tables that this script does not touch.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " + "where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) " + "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) " + "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) " + "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) " + "where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) " + "where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) " + "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) " + "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns the maximum of an empty table into 0, so maxreserved is set to 0 rather
            // than NULL. The tables without it would get NULL when empty.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) " + "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) " + "where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) " + "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) " + "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) " + "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) " + "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) " + "where tbname='SITE' and name='SITEUID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) " + "where tbname='CLASSSPEC' and name='CLASSSPECID'");
            list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) " + "where tbname='MAXVARS' and name='MAXVARSID'");
            list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) " + "where tbname='AUTOKEY' and name='AUTOKEYID'");
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) " + "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) " + "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) " + "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
            // This list is never empty here; the check keeps the same shape as the blocks above.
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                // The statement is closed whether the copies succeed or fail.
                st.close();
            }
        }
    }
}
