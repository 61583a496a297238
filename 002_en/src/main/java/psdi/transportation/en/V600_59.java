/*
 * When dbIn equals 2, creates a copy of the INVISSUE application named PLUSTFLISS, with the
 * description 'Fuel Issues (Tr)', and then realigns maxsequence. The copy clones INVISSUE's rows
 * in maxapps, sigoption, applicationauth, maxmenu and appdoctype. init fills the inherited
 * scriptFileName plus the newPColumns and sameasNPcolumns lists. process reads five next-id
 * counters first, then handles one table at a time: it queries the table, queues and executes its
 * inserts, and clears the list before moving to the next table. For any other dbIn value, init
 * sets only scriptFileName and process does nothing.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Keeps no state of its own: dbIn, con and the lists set in init all come from
 * AutoUpgradeTemplate, and each constructor only forwards its arguments.
 */
public class V600_59 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_59(Connection connection)
        throws Exception {
        super(connection);
    }

    public V600_59(Connection connection, PrintStream printstream)
        throws Exception {
        super(connection, printstream);
    }

    public V600_59(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception {

        scriptFileName = "V600_59";
        if (dbIn == 2) {
            newPColumns = (new String[][] {
                    new String[] {
                            "CONTLINEMETER", "PLUSTGWDURATION"
                            }
                    }
            );
        }
        if (dbIn == 2) {
            // Each entry names a MATUSETRANS column followed by the table and column it is paired
            // with, for example PLUSTMETERNAME with METER.METERNAME. The pairs are handed on as
            // given.
            sameasNPcolumns = (new String[][] {
                    new String[] {
                            "MATUSETRANS", "PLUSTMETERNAME", "METER", "METERNAME"
                            }
                    , new String[] {
                            "MATUSETRANS", "PLUSTMETERREASON", "METERREADING", "REASON"
                            }
                    }
            );
        }
    }

    protected void process()
        throws Exception {
        if (dbIn == 2) {

            // One counter per copied table; each is set below to that table's current maximum id
            // plus one.
            int maxmenuid = 0;
            int applicationauthid = 0;
            int sigoptionid = 0;
            int appdoctypeid = 0;
            int maxappsid = 0;
            
            java.sql.ResultSet resultset = null;

            java.sql.Statement statement = con.createStatement();
            try {
            java.util.ArrayList arraylist = new ArrayList();

            // getInt yields 0 for the NULL maximum of an empty table, so that table's ids then
            // start at 1. All five maxima are read before any insert runs, and each counter only
            // moves upward from there.
            resultset = statement.executeQuery("select max(maxmenuid) from maxmenu");
            resultset.next();
            maxmenuid = resultset.getInt(1) + 1;
            resultset.close();

            resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();

            resultset = statement.executeQuery("select max(sigoptionid) from sigoption");
            resultset.next();
            sigoptionid = resultset.getInt(1) + 1;
            resultset.close();
            
            resultset = statement.executeQuery("select max(appdoctypeid) from appdoctype");
            resultset.next();
            appdoctypeid = resultset.getInt(1) + 1;
            resultset.close();

            resultset = statement.executeQuery("select max(maxappsid) from maxapps");
            resultset.next();
            maxappsid = resultset.getInt(1) + 1;
            resultset.close();

            try {
                // Every maxapps row with app INVISSUE is copied one at a time. originalapp is
                // filled from the source row's app column, so it holds INVISSUE.
                resultset = statement.executeQuery(                
                    "select maxappsid FROM  maxapps where app  = 'INVISSUE'"
                );
                String s;
                while (resultset.next()) {
                    // Ids are read as text, upper-cased and quoted. Each INSERT ... SELECT then
                    // finds its source rows again by that quoted id instead of carrying values
                    // through Java.
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // With a maxappsid maximum of 40, the first copy gets 41. The counter is
                    // post-incremented, so each further source row takes the next number.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTFLISS',    'Fuel Issues (Tr)',    apptype,    restrictions,    maintbname,    app,    ").append(maxappsid++).append(" FROM  maxapps where app  = 'INVISSUE' and maxappsid = ").append(s).toString());

                }
                resultset.close();
                // The maxapps copy is executed before sigoption is read. Clearing the list keeps
                // these inserts from running again with the next batch.
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }

                // Options keep their names, flags, grants, prerequisites, langcode and hasld. Only
                // app changes to PLUSTFLISS and the id is new, so three INVISSUE options after a
                // maximum of 120 become 121, 122 and 123.
                resultset = statement.executeQuery(                
                    "select sigoptionid FROM  sigoption where app  = 'INVISSUE'"
                );
                while (resultset.next()) {
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    arraylist.add((new StringBuffer()).append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTFLISS',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(sigoptionid++).append(",    langcode,    hasld FROM  sigoption where app  = 'INVISSUE' and sigoptionid = ").append(s).toString());

                }
                resultset.close();
                // The sigoption copies are committed through executeSql before the grants are
                // read, and the list is emptied for the applicationauth batch.
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }

                resultset = statement.executeQuery(                
                    "select applicationauthid FROM  applicationauth where app  = 'INVISSUE'"
                );
                while (resultset.next()) {
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // Each group granted an INVISSUE option gets the same option on PLUSTFLISS,
                    // one new applicationauth row per source grant, numbered from
                    // applicationauthid.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTFLISS',    optionname,    ").append(applicationauthid++).append(" FROM  applicationauth where app  = 'INVISSUE' and applicationauthid = ").append(s).toString());

                }
                resultset.close();
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }

                // Only APPMENU, APPTOOL and SEARCHMENU entries of INVISSUE are copied; other menu
                // types are left out. The same type filter is repeated inside each insert.
                resultset = statement.executeQuery(                
                    "select maxmenuid FROM  maxmenu where moduleapp  = 'INVISSUE'  AND menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  )"
                );
                while (resultset.next()) {
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // moduleapp becomes PLUSTFLISS, while position, subposition, keyvalue and the
                    // other columns are kept, so the copied entries keep the positions of their
                    // source entries.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTFLISS',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(maxmenuid++).append(" FROM  maxmenu where moduleapp  = 'INVISSUE'  AND    menutype  in ( 'APPMENU'  , 'APPTOOL'  , 'SEARCHMENU'  ) and maxmenuid = ").append(s).toString());

                }
                resultset.close();
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }

                resultset = statement.executeQuery(                
                    "select appdoctypeid FROM  appdoctype where app  = 'INVISSUE'"
                );
                while (resultset.next()) {
                    s = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
                    // Document types linked to INVISSUE are linked to PLUSTFLISS as well, each
                    // under a new appdoctypeid.
                    arraylist.add((new StringBuffer()).append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTFLISS',    doctype,    ").append(appdoctypeid++).append(" FROM  appdoctype where app  = 'INVISSUE' and appdoctypeid = ").append(s).toString());

                }
                resultset.close();
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                
            }
            catch (Exception exception1) {
                // A failure part way through is printed and rethrown. Tables copied before it
                // keep their new rows, later ones get none, and the sequence updates below do not
                // run.
                exception1.printStackTrace(System.out);
                throw exception1;
            }

	      // Runs after all five copies, so the max() subqueries include the new rows. maxreserved
	      // for each listed tbname/name pair becomes that table's highest id. isnull(...,0) gives
	      // 0 instead of NULL for empty organization, site, classspec and propertydefault tables.
	      arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
	      arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
          arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
          arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");          
          arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");          
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
          arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
          arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");               
          arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
   
        // All twenty-one updates are queued by this point, so this executes whenever the copy step
        // finished without an exception.
        if (!arraylist.isEmpty()) {
            executeSql(arraylist);
            arraylist.clear();
         }    
            } finally {
                // Closes the shared statement whether process succeeds or throws.
                statement.close();
            }
        }
    }
}
