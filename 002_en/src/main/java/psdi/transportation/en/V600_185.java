/*
 * Grants the ASSOCFOLD option of PLUSTLOGS to each group that already holds READ on PLUSTLOGS,
 * writing applicationauth rows whose ids are counted in Java. It then sets maxreserved in
 * maxsequence, for a fixed list of tables, to each table's current maximum id. process keeps a set
 * order: it reads the id seed, runs the inserts, and only then runs the resync, so the resync sees
 * the new ids.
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
 * Script granting the PLUSTLOGS option ASSOCFOLD to every group with READ
 * access to PLUSTLOGS, then resynchronizing the reserved sequence values.
 */
public class V600_185 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_185(final Connection con) throws Exception
    {
        super(con);
    }

    public V600_185(final Connection con, final PrintStream log) throws Exception
    {
        super(con, log);
    }

    public V600_185(final Connection con, final HashMap properties,
            final PrintStream log) throws Exception
    {
        super(con, properties, log);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_185";
    }

    protected void process() throws Exception
    {
        // Runs only when the inherited dbIn equals 2; for any other value nothing is read or
        // written.
        if (dbIn != 2)
        {
            return;
        }
        
        int applicationauthid = 0;
        final Statement stmt = con.createStatement();
        try
        {
        ResultSet rset = null;
        final ArrayList list = new ArrayList();
        // Seeds the counter one past the highest applicationauthid, e.g. a maximum of 500 gives
        // 501. On an empty table max() is NULL, getInt returns 0, and numbering starts at 1.
        rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rset.next();
        applicationauthid = rset.getInt(1) + 1;
        rset.close();

        // Failures while reading groups or running the inserts are printed and swallowed by the
        // catch below, so the sequence updates still run.
        try
        {
            // Finds the id of each group that has a READ row for PLUSTLOGS.
            rset = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");

            while (rset.next())
            {
                // The id is upper-cased and wrapped in quotes so it can be spliced into the SQL as
                // a literal; a NULL id would make toUpperCase throw and end the loop.
                final String groupId = "'" + rset.getString(1).toUpperCase() + "'";

                // Each INSERT...SELECT repeats the READ test, narrowed to this maxgroupid, copies
                // that group's groupname and takes the next counter value. With seed 501 and two
                // matching groups, the rows get 501 and 502.
                list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTLOGS',    'ASSOCFOLD',    groupname," +
                        "    " + applicationauthid++ + 
                        " FROM  maxgroup where" +
                        "   exists   (" +
                        "   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  ) and maxgroupid = " + groupId);
            }
            rset.close();

            // execute sql
            if (!list.isEmpty())
            {
                // The inserts run together only after the whole result set has been read, and only
                // if some group matched.
                executeSql(list);
                list.clear();
            }
        }
        catch (final Exception e)
        {
            // ignore
            e.printStackTrace(System.out);
        }

        // execute SQL
        list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        // Lifts the APPLICATIONAUTHID reservation to the current maximum, which includes the ids
        // assigned by hand above.
        list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        // MAXATTRIBUTEID has two maxsequence rows, told apart only by tbname; MAXOBJECTID and
        // MAXVIEWCOLUMNID below are split the same way.
        list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        // Entries wrapped in isnull store 0 for an empty source table; the others store max() as
        // it is, which is NULL when the table is empty.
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

        // execute sql
        if (!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        }
        finally
        {
            // Releases the Statement whether process ends normally or by an exception.
            stmt.close();
        }
    }
}
