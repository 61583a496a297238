/*
 * Grants the PLUSTCLAIM PREVIOUS option to each group that already holds READ on PLUSTCLAIM, then
 * realigns the maxsequence reservations with the current key maxima, and does either only when
 * dbIn equals 2. process() first reads the highest applicationauthid. It then lists the qualifying
 * groups and builds one INSERT per group, each carrying the next free id, and passes that batch to
 * the inherited executeSql. A second batch sets maxreserved for a fixed set of tables to each
 * table's current maximum key. That batch must run after the inserts so that the new
 * applicationauth ids are counted, and a failed grant stops the run before it is reached.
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
 * Upgrade step built on AutoUpgradeTemplate; it overrides only init and process and declares no
 * fields of its own.
 */
public class V600_164 extends AutoUpgradeTemplate
    implements UpgConstants
{

    /**
     * All three constructors pass their arguments unchanged to the matching superclass constructor
     * and do nothing else.
     */
    public V600_164(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_164(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_164(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Records the script name in the inherited scriptFileName field; nothing else is prepared
        // here.
        scriptFileName = "V600_164";
    }

    protected void process()
        throws Exception
    {
        // For any dbIn other than 2, process returns without touching the database.
        if(dbIn == 2) {
            int applicationauthid = 0;
            // One Statement serves both queries, and the finally block closes it whether the step
            // succeeds or throws.
            Statement stmt = con.createStatement();
            try
            {
            ResultSet rs = null;
            // The same list first collects the grant INSERTs, which are run and then cleared, and
            // afterwards collects the sequence updates.
            ArrayList sqls = new ArrayList();

            // An aggregate without GROUP BY always returns exactly one row, so the result of
            // next() is not checked.
            rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // On an empty table MAX is SQL NULL, which getInt reads as 0, so the first new id is
            // 1; with an existing maximum of 500 the ids start at 501.
            applicationauthid = rs.getInt(1) + 1;
            rs.close();

            //add PLUSTCLAIM PREVIOUS authorization to any group that has read authority for PLUSTCLAIM application
            try {
                // Finds the groups with a READ row for PLUSTCLAIM by matching on groupname, but
                // reads back only maxgroupid.
                rs = stmt.executeQuery(
                    "select maxgroupid FROM  maxgroup where   exists " +
                    "  ( " +
                    "  SELECT * " +
                    "   FROM  applicationauth " +
                    "  WHERE " +
                    "   applicationauth.groupname  = maxgroup.groupname " +
                    "    AND " +
                    "   applicationauth.optionname  = 'READ' " +
                    "    AND " +
                    "   applicationauth.app  = 'PLUSTCLAIM' " +
                    "    )"
                );

                // All group ids are read before any insert executes, so the new rows cannot change
                // which groups this loop sees.
                while(rs.next()) {
                    //uppercase the group id and wrap it in single quotation marks
                    String groupId = "'" + (rs.getString(1)).toUpperCase() + "'";
                    // The postfix increment uses the current id and then advances it, so three
                    // groups starting at 501 receive 501, 502 and 503; the SELECT repeats the READ
                    // check, narrows it to the matching maxgroupid and takes groupname from
                    // maxgroup.
                    sqls.add("INSERT INTO  applicationauth " +
                            "     ( app , " +
                            "   optionname , " +
                            "   groupname , " +
                            "   applicationauthid ) " +
                            " SELECT " +
                            "   'PLUSTCLAIM', " +
                            "   'PREVIOUS', " +
                            "   groupname, " +
                            "   " + applicationauthid++ +
                            " FROM  maxgroup where   exists " +
                            "  ( " +
                            "  SELECT * " +
                            "   FROM  applicationauth " +
                            "  WHERE " +
                            "   applicationauth.groupname  = maxgroup.groupname " +
                            "    AND " +
                            "   applicationauth.optionname  = 'READ' " +
                            "    AND " +
                            "   applicationauth.app  = 'PLUSTCLAIM' " +
                            "    ) and maxgroupid = " + groupId);
                    }

                rs.close();
                // If no group qualifies, the list stays empty, no grant runs, and the computed id
                // goes unused.
                if(!sqls.isEmpty()) {
                    //execute query
                    executeSql(sqls);
                    //clear query
                    sqls.clear();
                }
            }
            catch(Exception e) {
                // A failed grant step is printed and rethrown; the sequence updates do not run.
                e.printStackTrace(System.out);
                // The finally block still runs on this path, so the Statement is closed before the
                // exception leaves process.
                throw e;
            }

            //resynchronize the reserved sequence values with the current table maxima
            sqls.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because this runs after the grants, the APPLICATIONAUTHID reservation becomes the
            // last id inserted, for example 503 in the case above.
            sqls.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sqls.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqls.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) makes the reservation 0 rather than NULL when organization has no
            // rows; the site, classspec and propertydefault updates use the same wrapping.
            sqls.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sqls.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sqls.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sqls.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            sqls.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
            sqls.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqls.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list was cleared after the grants, so at this point it holds exactly the
            // twenty-one sequence updates.
            if(!sqls.isEmpty()) {
                executeSql(sqls);
                sqls.clear();
            }
            }
            finally
            {
                // Under JDBC, closing the Statement also closes any result set it still has open.
                stmt.close();
            }
        }
    }
}
