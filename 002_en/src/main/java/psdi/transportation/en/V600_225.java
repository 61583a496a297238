/*
 * Creates the PLUSTVR application by copying the PLUSTWO application's rows in maxapps, sigoption,
 * applicationauth, maxmenu and appdoctype, then resets the reserved values in maxsequence. init
 * names the script and, only when dbIn equals 2, hands the template lists of ASSETMETER and
 * METERREADING columns. process does its work under the same dbIn check. It first reads the
 * current maximum id of each of the five tables, then copies one table at a time, giving each new
 * row the next id from a local counter. All SQL goes through executeSql in batches collected in
 * one ArrayList that is cleared after each run.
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
 * Runs as an upgrade step on top of AutoUpgradeTemplate, which supplies con, scriptFileName, the
 * column-list fields and executeSql used below.
 */
public class V600_225 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * Each of the three constructors only passes its arguments to the template constructor with
     * the same parameters.
     */
    public V600_225(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_225(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_225(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // scriptFileName is set before the dbIn check, so the script is named for every value of
        // dbIn.
        scriptFileName = "V600_225";
        if(dbIn == 2)
        {
            // Each inner array is a table name followed by a column name. The nine pairs list
            // seven ASSETMETER columns and two METERREADING columns, and the array is stored in
            // the inherited newPColumns field.
            String newColumns[][] = {
                {
                    "ASSETMETER", "PLUSTCAPACITY"
                }, {
                    "ASSETMETER", "PLUSTDAILYLIMIT"
                }, {
                    "ASSETMETER", "PLUSTINITLTD"
                }, {
                    "ASSETMETER", "PLUSTMTRSTARTDT"
                }, {
                    "ASSETMETER", "PLUSTREF"
                }, {
                    "ASSETMETER", "PLUSTREFID"
                }, {
                    "ASSETMETER", "PLUSTINITRDNG"
                }, {
                    "METERREADING", "PLUSTREF"
                }, {
                    "METERREADING", "PLUSTREFID"
                }
            };
            newPColumns = newColumns;
            // A second list, of two ASSETMETER columns, goes into sameasNPcolumns and is kept
            // apart from newPColumns.
            String sameAsColumns[][] = {
                {
                    "ASSETMETER", "PLUSTREFNEW"
                }, {
                    "ASSETMETER", "PLUSTREFIDNEW"
                }
            };
            sameasNPcolumns = sameAsColumns;
        }
    }

    protected void process()
        throws Exception
    {
        // For any other dbIn value process does nothing, not even open a statement.
        if(dbIn == 2)
        {
            // The five counters hold the next free id for each table the copy writes to.
            int maxmenuid = 0;
            int applicationauthid = 0;
            int sigoptionid = 0;
            int appdoctypeid = 0;
            int maxappsid = 0;
            // One Statement serves every query below, and the finally block closes it whether the
            // copy succeeds or throws.
            Statement statement = con.createStatement();
            try
            {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();
            // Each max query returns one row. If the table is empty, max gives SQL NULL, getInt
            // reads it as 0, and the counter starts at 1. For example, a maxappsid maximum of 40
            // makes the first new maxapps row 41.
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
            String sql;
            // Copy the PLUSTWO application records to the new PLUSTVR application
            try
            {
                // Each PLUSTWO row's id is read, wrapped in single quotes and put into an INSERT
                // ... SELECT that re-selects only that row, so every source row becomes one new
                // row with its own id. The post-increment hands out ids in order: two PLUSTWO rows
                // with ids 7 and 9 and a counter at 41 give inserts with 41 and 42, and the
                // counter ends at 43.
                resultset = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'PLUSTWO'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    // The copy keeps apptype, restrictions and maintbname but sets app to PLUSTVR,
                    // a fixed description and originalapp to null.
                    sql = "INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTVR',    'Vehicle Request (Tr)',    apptype,    restrictions,    maintbname,    null,    " + maxappsid++ + " FROM  maxapps where app  = 'PLUSTWO' and maxappsid = " + sql;
                }

                // The inserts are only collected while reading. The result set is closed before
                // executeSql runs them, and the empty check skips the call when PLUSTWO has no
                // rows in this table.
                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // sigoption rows are copied with every column kept except app and sigoptionid.
                resultset = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'PLUSTWO'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    sql = "INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTVR',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    " + sigoptionid++ + ",    langcode,    hasld FROM  sigoption where app  = 'PLUSTWO' and sigoptionid = " + sql;
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // applicationauth copies keep groupname and optionname, so each group granted an
                // option on PLUSTWO gets the same option on PLUSTVR.
                resultset = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'PLUSTWO'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    sql = "INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTVR',    optionname,    " + applicationauthid++ + " FROM  applicationauth where app  = 'PLUSTWO' and applicationauthid = " + sql;
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                String menuSql;
                // Menu rows are matched on moduleapp, not app. Rows whose menutype is MODULE are
                // left out of both the id query and the insert.
                for(resultset = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'PLUSTWO'  AND  menutype  != 'MODULE'"); resultset.next(); arraylist.add(menuSql))
                {
                    menuSql = "'" + resultset.getString(1).toUpperCase() + "'";
                    // position, subposition, keyvalue and the other display columns are copied
                    // unchanged; only moduleapp and maxmenuid differ from the source row.
                    menuSql = "INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTVR',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    " + maxmenuid++ + " FROM  maxmenu where moduleapp  = 'PLUSTWO'  AND    menutype  != 'MODULE' and maxmenuid = " + menuSql;
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
                // appdoctype is the last table copied. Each new row carries only the new app name,
                // the same doctype and a new id.
                resultset = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'PLUSTWO'");
                for(; resultset.next(); arraylist.add(sql))
                {
                    sql = "'" + resultset.getString(1).toUpperCase() + "'";
                    sql = "INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTVR',    doctype,    " + appdoctypeid++ + " FROM  appdoctype where app  = 'PLUSTWO' and appdoctypeid = " + sql;
                }

                resultset.close();
                if(!arraylist.isEmpty())
                {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            }
            catch(Exception exception)
            {
                // An exception in any copy step abandons the tables that follow it. It is printed
                // and rethrown, so the sequence updates below do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // Resynchronize the reserved sequence values with the current maximum ids
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG shares the name MAXATTRIBUTEID with MAXATTRIBUTE but is matched by
            // tbname, so each gets the maximum of its own table.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Updates wrapped in isnull(...,0) store 0 when the table is empty instead of a null
            // maximum.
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
            // Twenty-one updates were just added, so the list is never empty here and executeSql
            // always runs.
            if(!arraylist.isEmpty())
            {
                executeSql(arraylist);
                arraylist.clear();
            }
            }
            finally
            {
                statement.close();
            }
        }
    }
}
