/*
 * When dbIn equals 2, this upgrade step fills the inherited sameasNPcolumns table, grants the
 * FILTER option of PLUSTVS to every group that can already read PLUSTVS, and refreshes id
 * reservations in maxsequence. init sets the script name and the column table. process first reads
 * the highest applicationauth id, then builds one INSERT per qualifying group and runs the batch
 * through the inherited executeSql. Only after that does it run a fixed list of maxsequence
 * updates, so the reserved applicationauth maximum includes the new rows. A single Statement
 * serves both queries and a finally block closes it.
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
 * Its upgrade behaviour is defined only by its init and process overrides of AutoUpgradeTemplate.
 */
public class V600_300 extends
        AutoUpgradeTemplate implements
        UpgConstants {

    /**
     * The three constructors pass their arguments unchanged to the matching template constructors;
     * nothing specific to this script happens here.
     */
    public V600_300(Connection connection) throws Exception {
        super(connection);
    }

    public V600_300(Connection connection, PrintStream printstream)
            throws Exception {
        super(connection, printstream);
    }

    public V600_300(Connection connection, HashMap hashmap,
            PrintStream printstream) throws Exception {
        super(connection, hashmap, printstream);
    }

    /**
     * scriptFileName is always set, while sameasNPcolumns is assigned only when dbIn equals 2.
     */
    protected void init() throws Exception {
        scriptFileName = "V600_300";

        if (dbIn == 2) {
            // Two rows of two names, both starting with LABOR; entries must keep that two-element
            // shape.
            sameasNPcolumns = (new String[][] {
                    {"LABOR", "PLUSTVSASSIGNCONF"},
                    {"LABOR", "PLUSTVSDISPASSCONF"}});
        }
    }

    /**
     * Returns at once unless dbIn equals 2. The grant inserts must finish before the maxsequence
     * batch is built, and a rethrown grant failure stops the batch from running.
     */
    protected void process() throws Exception {
        if (dbIn == 2) {
            // Next id to give a generated applicationauth row; it starts one above the current
            // maximum and rises by one for each INSERT built.
            int applicationauthid = 0;
            Statement statement = con.createStatement();
            try {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();

            // With a maximum of 100 the first new row gets 101. If the table is empty, max yields
            // SQL NULL, getInt returns 0, and the first id is 1.
            resultset = statement
                    .executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try {
                // Picks the groups that already hold READ on PLUSTVS. The same app is the target
                // of the grant, but the new rows carry FILTER, not READ, so inserting them does
                // not change which groups this test matches.
                resultset = statement
                                      .executeQuery("select maxgroupid FROM  maxgroup where "
                                    + "  exists   (   SELECT *    FROM  applicationauth   WHERE   "
                                              + " applicationauth.groupname  = maxgroup.groupname     AND   "
                                              + " applicationauth.optionname  = 'READ'     AND   "
                                              + " applicationauth.app  = 'PLUSTVS'    )");
                // One INSERT is built per returned group id and stored; nothing is executed while
                // this cursor is open.
                while (resultset.next()) {
                    // quoted group id from the outer query
                    StringBuffer quotedId = new StringBuffer();

                    // The upper-cased id is put between single quotes so it can be compared as a
                    // literal in the generated SQL; an id of 12 becomes '12'.
                    quotedId.append("'");
                    quotedId.append(resultset.getString(1).toUpperCase());
                    quotedId.append("'");

                    // insert statement for this group
                    StringBuffer insertSql = new StringBuffer();

                    insertSql
                            .append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ");
                    // The new row copies groupname from maxgroup and fixes app to PLUSTVS and
                    // option to FILTER.
                    insertSql
                            .append("SELECT    'PLUSTVS',    'FILTER',    groupname,    ");
                    // Each pass takes the current id and then advances it, e.g. 101 for the first
                    // group and 102 for the second, keeping the generated ids distinct.
                    insertSql.append(applicationauthid++);
                    // The EXISTS check is repeated in the insert, so a row is written only if the
                    // group still holds READ on PLUSTVS at execution time; the maxgroupid literal
                    // then limits it to this loop's group.
                    insertSql
                            .append(" FROM  maxgroup where   exists    (   SELECT *    FROM  "
                                    + "applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname   "
                                             + "  AND    applicationauth.optionname  = 'READ'     "
                                              + "AND    applicationauth.app  = 'PLUSTVS'    ) and maxgroupid = ");
                    insertSql.append(quotedId.toString());
                    arraylist.add(insertSql.toString());
                }
                resultset.close();
                // executeSql runs only when at least one group qualified. Clearing the list
                // afterwards lets it be reused for the maxsequence updates.
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            } catch (Exception e) {
                // A failed grant step is printed and rethrown, so the updates below do not run.
                e.printStackTrace(System.out);
                throw e;
            }
            // From here each update sets maxreserved for one tbname and name pair to the current
            // highest id of that table.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because this runs after the FILTER inserts, ids such as 101 and 102 are already in
            // applicationauth and are counted in the reserved maximum.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(applicationauthid) from applicationauth) where tbname="
                            + "'APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(sigoptionid) from sigoption) "
                            + "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(appdoctypeid) from appdoctype) "
                            + "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and "
                            + "name='MAXAPPSID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxgroupid) from maxgroup) "
                            + "where tbname='MAXGROUP' and name='MAXGROUPID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxattributeid) from maxattribute) where tbname="
                            + "'MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG is stored under the same sequence name as MAXATTRIBUTE; its tbname
            // keeps the two rows apart.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxattributeid) from maxattributecfg) where tbname="
                            + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull gives 0 instead of NULL when organization has no rows; site, classspec and
            // propertydefault are handled the same way.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(organizationid),0) from organization)"
                            + " where tbname='ORGANIZATION' and "
                            + "name='ORGANIZATIONID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' "
                            + "and name='MAXOBJECTID'");
            // Shares the MAXOBJECTID name with the MAXOBJECT row above, separated by tbname.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxobjectid) from maxobjectcfg) where tbname="
                            + "'MAXOBJECTCFG' and name='MAXOBJECTID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(contractdefaultid) from contractdefault) where "
                            + "tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(propertyassocid) from propertyassoc) "
                            + "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(synonymdomainid) from synonymdomain) "
                            + "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(siteuid),0) from site)"
                            + " where tbname='SITE' and "
                            + "name='SITEUID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(classspecid),0) from classspec)"
                            + " where tbname='CLASSSPEC' and "
                            + "name='CLASSSPECID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxvarsid) from maxvars)"
                            + " where tbname='MAXVARS' and "
                            + "name='MAXVARSID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(autokeyid) from autokey)"
                            + " where tbname='AUTOKEY' and "
                            + "name='AUTOKEYID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxviewcolumnid) from maxviewcolumn)"
                            + " where tbname='MAXVIEWCOLUMN' and "
                            + "name='MAXVIEWCOLUMNID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxviewcolumnid) from maxviewcolumncfg)"
                            + " where tbname='MAXVIEWCOLUMNCFG' and "
                            + "name='MAXVIEWCOLUMNID'");
            // Final update; the list now holds only the maxsequence statements, because the grant
            // inserts were cleared after they ran.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(propertydefaultid),0) from propertydefault)"
                            + " where tbname='PROPERTYDEFAULT' and "
                            + "name='PROPERTYDEFAULTID'");

            // The updates run together in one executeSql call, in the order they were added.
            if (!arraylist.isEmpty()) {
                executeSql(arraylist);
                arraylist.clear();
            }
            } finally {
                // Runs on normal completion and when the grant-phase exception propagates, so the
                // Statement is always closed.
                statement.close();
            }
        }
    }
}
