/*
 * Copies the configuration rows of the ROUTES application into a new application named PLUSTASLT,
 * across maxapps, sigoption, applicationauth, maxmenu (non-MODULE entries only) and appdoctype.
 * For each table, process reads the ids of the ROUTES rows and builds one INSERT ... SELECT per
 * id. Each statement copies that row with the app column set to PLUSTASLT and a fresh id, and the
 * table's batch goes to the inherited executeSql before the next table is read. When dbIn is 2,
 * the fresh id comes from a counter seeded with the table's maximum plus one, and a final batch
 * rewrites maxsequence.maxreserved. When dbIn is 1 or 3, the id comes from a named database
 * sequence. The constructors only forward their arguments to AutoUpgradeTemplate, and init sets
 * the script name.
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

public class V600_325 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * The three constructors match the superclass ones and differ only in whether a log
     * PrintStream and a HashMap are passed. None of them adds state of its own.
     */
    public V600_325(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_325(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_325(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // scriptFileName identifies this step to the template and matches the class name.
        scriptFileName = "V600_325";
    }

    // Copies the ROUTES application's records to PLUSTASLT; with dbIn 2 ids are assigned here, otherwise by database sequences
    protected void process()
        throws Exception
    {
        // The five counters are read only by the dbIn 2 branches. Each starts at its table's
        // current maximum id plus one.
        int maxmenuid = 0;
        int applicationauthid = 0;
        int sigoptionid = 0;
        int appdoctypeid = 0;
        int maxappsid = 0;
        // One Statement serves every query below, and each ResultSet is closed before the next
        // executeQuery reuses the Statement. The finally block closes the Statement even when a
        // query or executeSql throws.
        Statement statement = con.createStatement();
        try
        {
        ResultSet resultset = null;
        // This list holds the SQL text for one table at a time. It is cleared after every
        // executeSql so that no statement is sent twice.
        ArrayList arraylist = new ArrayList();
        resultset = statement.executeQuery("select max(maxmenuid) from maxmenu");
        // max() over an empty table still returns one row, holding SQL NULL. getInt reads that as
        // 0, so the counter then starts at 1.
        resultset.next();
        // Example: if max(maxmenuid) is 500, the counter becomes 501. Because the insert loop
        // pre-increments it, the first copied menu row gets 502 and the second gets 503.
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
        // The ids are read first and copied one row at a time so that, under dbIn 2, every INSERT
        // can carry its own literal id. A single INSERT ... SELECT over all ROUTES rows could not
        // give each row a different counter value.
        resultset = statement.executeQuery("select maxappsid FROM  maxapps where app  = 'ROUTES'");
        do
        {
            // The loop ends at the first next() that returns false. If ROUTES has no maxapps row,
            // the list stays empty and no SQL runs for this table.
            if(!resultset.next())
                break;
            // the id is quoted except when dbIn is 3
            String rowId = (new StringBuffer()).append((dbIn == 3 ? "" : "'")).append(resultset.getString(1).toUpperCase()).append((dbIn == 3 ? "" : "'")).toString();
            // The copy keeps apptype, restrictions and maintbname, and writes the source app
            // value, ROUTES, into originalapp. Only the name, description and id are new. If dbIn
            // is 1, 2 or 3, each row adds exactly one statement. Any other value adds nothing, so
            // no copy is made.
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTASLT',    'Asset List (Tr)',    apptype,    restrictions,    maintbname,    app,    ").append(++maxappsid).append(" FROM  maxapps where app  = 'ROUTES' and maxappsid = ").append(rowId).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTASLT',    'Asset List (Tr)',    apptype,    restrictions,    maintbname,    app,    maxappsseq.nextval FROM  maxapps where app  = 'ROUTES' and maxappsid = ").append(rowId).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxapps      ( app ,    description ,    apptype ,    restrictions ,    maintbname ,    originalapp ,    maxappsid )  SELECT    'PLUSTASLT',    'Asset List (Tr)',    apptype,    restrictions,    maintbname,    app,    NEXTVAL FOR MAXAPPSSEQ FROM  maxapps where app  = 'ROUTES' and maxappsid = ").append(rowId).toString());
        } while(true);
        // The result set is closed before the batch runs, so the maxapps rows are written before
        // sigoption is queried.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // The sigoption copies keep the option name, description, signature and visibility flags,
        // the grant and revoke links, the prerequisite, langcode and hasld. Only app and
        // sigoptionid change.
        resultset = statement.executeQuery("select sigoptionid FROM  sigoption where app  = 'ROUTES'");
        do
        {
            if(!resultset.next())
                break;
            // getString reads the numeric id as text, so toUpperCase leaves the digits as they
            // are.
            String rowId = (new StringBuffer()).append((dbIn == 3 ? "" : "'")).append(resultset.getString(1).toUpperCase()).append((dbIn == 3 ? "" : "'")).toString();
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTASLT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    ").append(++sigoptionid).append(",    langcode,    hasld FROM  sigoption where app  = 'ROUTES' and sigoptionid = ").append(rowId).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTASLT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    sigoptionseq.nextval,    langcode,    hasld FROM  sigoption where app  = 'ROUTES' and sigoptionid = ").append(rowId).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  sigoption      ( app ,    optionname ,    description ,    esigenabled ,    visible ,    alsogrants ,    alsorevokes ,    prerequisite ,    sigoptionid ,    langcode ,    hasld )  SELECT    'PLUSTASLT',    optionname,    description,    esigenabled,    visible,    alsogrants,    alsorevokes,    prerequisite,    NEXTVAL FOR SIGOPTIONSEQ,    langcode,    hasld FROM  sigoption where app  = 'ROUTES' and sigoptionid = ").append(rowId).toString());
        } while(true);
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // The applicationauth copies grant each group the same option names on PLUSTASLT that it
        // holds on ROUTES.
        resultset = statement.executeQuery("select applicationauthid FROM  applicationauth where app  = 'ROUTES'");
        do
        {
            if(!resultset.next())
                break;
            String rowId = (new StringBuffer()).append((dbIn == 3 ? "" : "'")).append(resultset.getString(1).toUpperCase()).append((dbIn == 3 ? "" : "'")).toString();
            // The counter was seeded from max(applicationauthid) before any insert ran. The ids
            // given here therefore follow the values that existed when process started.
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTASLT',    optionname,    ").append(++applicationauthid).append(" FROM  applicationauth where app  = 'ROUTES' and applicationauthid = ").append(rowId).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTASLT',    optionname,    applicationauthseq.nextval FROM  applicationauth where app  = 'ROUTES' and applicationauthid = ").append(rowId).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( groupname ,    app ,    optionname ,    applicationauthid )  SELECT    groupname,    'PLUSTASLT',    optionname,    NEXTVAL FOR APPLICATIONAUTHSEQ FROM  applicationauth where app  = 'ROUTES' and applicationauthid = ").append(rowId).toString());
        } while(true);
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // Only menu rows whose menutype is not MODULE are copied. The INSERT repeats both
        // conditions next to the id, so a row is copied only if it still matches them. The \t in
        // the query is a tab character inside the SQL text.
        resultset = statement.executeQuery("select maxmenuid FROM  maxmenu where moduleapp  = 'ROUTES'  AND\tmenutype  != 'MODULE'");
        do
        {
            if(!resultset.next())
                break;
            String rowId = (new StringBuffer()).append((dbIn == 3 ? "" : "'")).append(resultset.getString(1).toUpperCase()).append((dbIn == 3 ? "" : "'")).toString();
            // The copied menu rows keep position, subposition, element type, key value, header,
            // url, image, access key and tab display, so PLUSTASLT gets the same menu layout as
            // ROUTES.
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTASLT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    ").append(++maxmenuid).append(" FROM  maxmenu where moduleapp  = 'ROUTES'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(rowId).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTASLT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    maxmenuseq.nextval FROM  maxmenu where moduleapp  = 'ROUTES'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(rowId).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  maxmenu      ( menutype ,    moduleapp ,    position ,    subposition ,    elementtype ,    keyvalue ,    headerdescription ,    url ,    visible ,    image ,    accesskey ,    tabdisplay ,    maxmenuid )  SELECT    menutype,    'PLUSTASLT',    position,    subposition,    elementtype,    keyvalue,    headerdescription,    url,    visible,    image,    accesskey,    tabdisplay,    NEXTVAL FOR MAXMENUSEQ FROM  maxmenu where moduleapp  = 'ROUTES'  AND\tmenutype  != 'MODULE' and maxmenuid = ").append(rowId).toString());
        } while(true);
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // appdoctype is the last table copied. Each of its ROUTES doctypes is attached to
        // PLUSTASLT under a new appdoctypeid.
        resultset = statement.executeQuery("select appdoctypeid FROM  appdoctype where app  = 'ROUTES'");
        do
        {
            if(!resultset.next())
                break;
            String rowId = (new StringBuffer()).append((dbIn == 3 ? "" : "'")).append(resultset.getString(1).toUpperCase()).append((dbIn == 3 ? "" : "'")).toString();
            // In each branch the SELECT ends with "and appdoctypeid = " plus the id built above.
            // Quoted or bare, it matches exactly one source row.
            if(dbIn == 2)
                arraylist.add((new StringBuffer()).append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTASLT',    doctype,    ").append(++appdoctypeid).append(" FROM  appdoctype where app  = 'ROUTES' and appdoctypeid = ").append(rowId).toString());
            else
            if(dbIn == 1)
                arraylist.add((new StringBuffer()).append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTASLT',    doctype,    appdoctypeseq.nextval FROM  appdoctype where app  = 'ROUTES' and appdoctypeid = ").append(rowId).toString());
            else
            if(dbIn == 3)
                arraylist.add((new StringBuffer()).append("INSERT INTO  appdoctype      ( app ,    doctype ,    appdoctypeid )  SELECT    'PLUSTASLT',    doctype,    NEXTVAL FOR APPDOCTYPESEQ FROM  appdoctype where app  = 'ROUTES' and appdoctypeid = ").append(rowId).toString());
        } while(true);
        // Every table's copies are complete once this batch runs, so the maxsequence update that
        // follows sees the new maxima.
        resultset.close();
        if(!arraylist.isEmpty())
        {
            executeSql(arraylist);
            arraylist.clear();
        }
        // ids were assigned here, so bring the reserved sequence values up to date
        if(dbIn == 2)
        {
            // Each statement sets maxreserved to the current largest id in its table. The list
            // also covers tables this step did not change, bringing every listed entry up to date
            // in one pass.
            arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            // maxgroup is not written by this step. Its entry is refreshed together with the
            // others.
            arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // maxattribute and maxattributecfg share the name MAXATTRIBUTEID but differ in tbname,
            // so each maxsequence row is set from its own table. The same holds for the maxobject
            // and maxviewcolumn pairs.
            arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) turns an empty table's NULL maximum into 0. Only organization, site,
            // classspec and propertydefault are wrapped this way, so for the other tables an empty
            // table would set maxreserved to NULL.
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
            // This test is always true, because twenty-one statements were added just above.
            if(!arraylist.isEmpty())
            {
                // These updates go out as one final batch, after all five copy batches have run.
                executeSql(arraylist);
                arraylist.clear();
            }
        }
        }
        finally
        {
            // Closing the Statement here also releases any result set left open by an exception
            // during the queries.
            statement.close();
        }
    }
}
