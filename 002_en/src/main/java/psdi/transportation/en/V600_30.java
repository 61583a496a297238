/*
 * When dbIn equals 2, this upgrade step fills the inherited newPColumns table, grants READ on
 * PLUSTCOMP to security groups, and refreshes id reservations in maxsequence. init names the
 * script and sets the column table. process reads the highest applicationauth id. It then builds
 * one INSERT for each group that holds READ on PERSON, runs them through the inherited executeSql,
 * and afterwards runs a fixed batch of maxsequence updates. The grants run first so that the
 * APPLICATIONAUTHID reservation counts the rows just added. One Statement serves both queries and
 * is closed in a finally block on every exit.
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
 * All of its script-specific behaviour comes from overriding init and process of
 * AutoUpgradeTemplate.
 */
public class V600_30 extends
        AutoUpgradeTemplate implements
        UpgConstants {

    /**
     * Each constructor only passes its arguments to the matching AutoUpgradeTemplate constructor,
     * so all setup for this script lives in init and process.
     */
    public V600_30(Connection connection) throws Exception {
        super(connection);
    }

    public V600_30(Connection connection, PrintStream printstream)
            throws Exception {
        super(connection, printstream);
    }

    public V600_30(Connection connection, HashMap hashmap,
            PrintStream printstream) throws Exception {
        super(connection, hashmap, printstream);
    }

    /**
     * Sets the script name in every case, but assigns the column table only when dbIn equals 2;
     * for any other value newPColumns keeps whatever the template gave it.
     */
    protected void init() throws Exception {
        // Inherited field, set to the same text as the class name.
        scriptFileName = "V600_30";

        if (dbIn == 2) {
            // Three rows of four names each, in a fixed order per row; a new row must keep that
            // four-element shape.
            newPColumns = (new String[][] {
                    {"METERREADING", "PLUSTITEM", "ITEM", "ITEMNUM"},
                    {"METERREADING", "PLUSTCOMMODITY", "COMMODITIES",
                            "COMMODITY"},
                    {"WPLABOR", "PLUSTFAILURE", "WORKORDER", "PLUSTFAILURE"}});

        }
    }

    /**
     * Does nothing unless dbIn equals 2. Otherwise it runs two phases in order: per-group grant
     * inserts, then the maxsequence batch. An exception in the grant phase leaves the second phase
     * unrun.
     */
    protected void process() throws Exception {
        if (dbIn == 2) {
            // Running id for the new applicationauth rows. It is seeded from the table's current
            // maximum and advanced once per generated INSERT.
            int applicationauthid = 0;
            // The same Statement runs the max query and then the group query, which is why the
            // first ResultSet is closed before the second is opened.
            Statement statement = con.createStatement();
            try {
            ResultSet resultset = null;
            ArrayList arraylist = new ArrayList();

            // For example, a maximum of 41 gives a first new id of 42. On an empty table max
            // returns SQL NULL, getInt reads that as 0, and numbering starts at 1.
            resultset = statement
                    .executeQuery("select max(applicationauthid) from applicationauth");
            resultset.next();
            applicationauthid = resultset.getInt(1) + 1;
            resultset.close();
            try {
                // Selects the id of every group that already has a READ row for app PERSON in
                // applicationauth; those groups are the ones given the new grant.
                resultset = statement
                                      .executeQuery("select maxgroupid FROM  maxgroup where "
                                              + "  exists   (   SELECT *    FROM  applicationauth   WHERE   "
                                              + " applicationauth.groupname  = maxgroup.groupname     AND   "
                                              + " applicationauth.optionname  = 'READ'     AND   "
                                              + " applicationauth.app  = 'PERSON'  )");
                while (resultset.next()) {
                    // quoted group id from the outer query
                    StringBuffer quotedId = new StringBuffer();

                    // The id is upper-cased and wrapped in single quotes so it can be appended to
                    // the SQL text as a literal; an id of 7 becomes '7'.
                    quotedId.append("'");
                    quotedId.append(resultset.getString(1).toUpperCase());
                    quotedId.append("'");

                    // insert statement for this group
                    StringBuffer insertSql = new StringBuffer();

                    // INSERT ... SELECT copies groupname from the matching maxgroup row and
                    // supplies the app, option and id as constants.
                    insertSql
                            .append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ");
                    insertSql
                            .append("SELECT    'PLUSTCOMP',    'READ',    groupname,    ");
                    // Post-increment: the first group gets the seeded value, e.g. 42, the next 43,
                    // so no two generated rows share an id.
                    insertSql.append(applicationauthid++);
                    // The EXISTS test on PERSON READ is repeated inside the insert, so each row is
                    // written only if the group still holds that right when the insert runs. The
                    // maxgroupid filter then narrows it to the group from this loop pass.
                    insertSql
                            .append(" FROM  maxgroup where   exists    (   SELECT *    FROM  "
                                    + "applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname   "
                                    + "  AND    applicationauth.optionname  = 'READ'     "
                                    + "AND    applicationauth.app  = 'PERSON'  ) and maxgroupid = ");
                    insertSql.append(quotedId.toString());
                    // Statements are only collected here. None runs until the loop has read every
                    // group and the cursor is closed.
                    arraylist.add(insertSql.toString());
                }
                resultset.close();
                // If no group qualifies, the list stays empty and executeSql is skipped; clearing
                // it lets the same list carry the maxsequence batch next.
                if (!arraylist.isEmpty()) {
                    executeSql(arraylist);
                    arraylist.clear();
                }
            } catch (Exception e) {
                // Errors in the grant step are printed and rethrown, so the maxsequence updates
                // do not run.
                e.printStackTrace(System.out);
                throw e;
            }
            // Each update sets maxreserved for one tbname and name pair to the highest id now in
            // that table, so the stored reservation matches the data after the upgrade.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Runs after the grant inserts, so the 42, 43 and later ids generated above are
            // included in the reserved maximum.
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
            // The cfg table is recorded under the same sequence name, MAXATTRIBUTEID, as
            // MAXATTRIBUTE, but each row is told apart by its tbname.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxattributeid) from maxattributecfg) where tbname="
                            + "'MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns the NULL maximum of an empty organization table into 0, so maxreserved
            // gets a number. Site, classspec and propertydefault below do the same.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(organizationid),0) from organization)"
                            + " where tbname='ORGANIZATION' and "
                            + "name='ORGANIZATIONID'");
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' "
                            + "and name='MAXOBJECTID'");
            // Like the attribute pair, MAXOBJECT and MAXOBJECTCFG share the name MAXOBJECTID and
            // are separated by tbname.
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
            // Last entry of the batch; the list now holds one update per table listed above and
            // nothing else, because it was cleared after the grants.
            arraylist
                    .add("update maxsequence set maxreserved="
                            + "(select isnull(max(propertydefaultid),0) from propertydefault)"
                            + " where tbname='PROPERTYDEFAULT' and "
                            + "name='PROPERTYDEFAULTID'");

            // The whole batch goes to executeSql in one call, in the order the updates were added.
            if (!arraylist.isEmpty()) {
                executeSql(arraylist);
                arraylist.clear();
            }
            } finally {
                // Closes the Statement whether process finishes normally or the grant-phase
                // exception is rethrown.
                statement.close();
            }
        }
    }
}
