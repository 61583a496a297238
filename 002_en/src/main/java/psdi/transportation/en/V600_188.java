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
 * Script granting the PLUSTLOGS option INSERT to every group with READ
 * access to PLUSTLOGS, then resynchronizing the reserved sequence values.
 */
public class V600_188 extends AutoUpgradeTemplate implements UpgConstants
{

    public V600_188(final Connection con) throws Exception
    {
        super(con);
    }

    public V600_188(final Connection con, final PrintStream log) throws Exception
    {
        super(con, log);
    }

    public V600_188(final Connection con, final HashMap properties,
            final PrintStream log) throws Exception
    {
        super(con, properties, log);
    }

    protected void init() throws Exception
    {
        scriptFileName = "V600_188";
    }

    protected void process() throws Exception
    {
        // This runs only when dbIn is 2. Any other value returns before any query, leaving grants
        // and sequence values unchanged.
        if (dbIn != 2)
        {
            return;
        }
        
        int applicationauthid = 0;
        final Statement stmt = con.createStatement();
        try
        {
        ResultSet rset = null;
        final ArrayList log = new ArrayList();
        // An aggregate query always returns one row, so next() is not checked. getInt gives 0 for
        // SQL NULL, so an empty table starts numbering at 1. For example, a max of 500 makes the
        // first new id 501.
        rset = stmt.executeQuery("select max(applicationauthid) from applicationauth");
        rset.next();
        applicationauthid = rset.getInt(1) + 1;
        rset.close();

        // Any failure in this block is printed to standard output and rethrown, so the
        // sequence resync below does not run.
        try
        {
            rset = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");

            while (rset.next())
            {
                // The id is uppercased and quoted so it can be spliced into the INSERT as a string
                // literal.
                final String groupName = "'" + rset.getString(1).toUpperCase() + "'";

                // Each statement takes the current id and then advances it, so three matching
                // groups get 501, 502 and 503. The INSERT repeats the READ test, so a group that
                // loses READ before the batch runs gets no INSERT option row.
                log.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTLOGS',    'INSERT',    groupname," +
                        "    " + applicationauthid++ + 
                        " FROM  maxgroup where" +
                        "   exists  (" +
                        "   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  ) and maxgroupid = " + groupName);
            }
            rset.close();

            // execute sql
            if (!log.isEmpty())
            {
                // The grants run only after every group has been read. If no group matches,
                // nothing is executed.
                executeSql(log);
                log.clear();
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace(System.out);
            throw e;
        }

        // execute SQL
        log.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
        // This has to run after the grants. It sets maxreserved to the highest applicationauthid
        // now stored, so later allocation starts above the ids assigned here.
        log.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
        log.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
        log.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
        log.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
        log.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
        log.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
        // This shares the name MAXATTRIBUTEID with the row above, and only tbname tells the two
        // rows apart.
        log.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
        // isnull turns an empty table's null max into 0. The updates without it set maxreserved to
        // null when their table is empty.
        log.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
        log.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
        log.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
        log.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
        log.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
        log.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
        log.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
        log.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
        log.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
        log.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
        log.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
        log.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
        log.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

        // execute sql
        if (!log.isEmpty())
        {
            // The list always holds the resync updates here, so this call always runs them.
            executeSql(log);
            log.clear();
        }
        }
        finally
        {
            stmt.close();
        }
    }
}
