/*
 * Gives the PLUSTCOUNT READ option to each maxgroup row whose group already holds READ on PERSON.
 * It then sets the maxreserved column of maxsequence to the current highest key of each listed
 * table. process reads the highest applicationauthid to seed a local counter, queries the matching
 * groups, and builds one INSERT per group with the next counter value written into its text. Those
 * inserts go to executeSql as one batch. The maxsequence updates are then queued in the same list
 * and sent as a second batch, so the APPLICATIONAUTH reservation already counts the new rows. One
 * Statement serves both queries and is closed in the finally block.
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
 * Grants PLUSTCOUNT READ to every group that has PERSON READ and
 * resets the reserved values in maxsequence.
 */
public class V600_128 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor. The class declares no fields of its own.
     */
    public V600_128( Connection con ) throws Exception
    {
        super(con);
    }

    public V600_128(Connection con, PrintStream stream) throws Exception
    {
        super(con, stream);
    }

    public V600_128( Connection con, HashMap props, PrintStream stream ) throws Exception
    {
        super(con, props, stream);
    }

    /**
     * Sets the inherited scriptFileName to the class name. Nothing else is prepared here.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_128";
    }

    /**
     * Runs the grant step and then the maxsequence step. For any dbIn other than 2 it returns
     * without issuing any SQL.
     */
    protected void process() throws Exception
    {
        // SQL Server only (the statements below use isnull)
        if ( dbIn == 2 )
        {
            // next applicationauth id to assign
            int authid = 0;

            // used for executing queries
            Statement st = null;
            // The Statement is created before the try. Once it exists, the finally block closes it
            // on success and on failure.
            st = con.createStatement();

            // used for reading query results
            ResultSet rs = null;
            try
            {

            // used for adding sql to update database
            ArrayList list = new ArrayList();

            // get last ID used so that we can add to it

            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate query without GROUP BY returns exactly one row, so the result of next
            // is not checked.
            rs.next();
            // getInt returns 0 for a SQL NULL, so an empty applicationauth table starts the
            // counter at 1. Example: a current max of 500 makes authid 501.
            authid = ( rs.getInt(1)) + 1 ;
            rs.close();

            // now check that all groups that have read permissions
            // have the same application options
            try
            {
                // This reuses the same Statement, which is safe only because the max result was
                // read and closed first. A failure in the max query above is not caught and ends
                // process; from here on, failures are caught, printed and rethrown.
                rs = st.executeQuery
                    (
                     "select maxgroupid FROM " +
                     " maxgroup where  " +
                     " exists " +
                     "  ( " +
                     "  SELECT * " +
                     "   FROM " +
                     " applicationauth " +
                     "  WHERE " +
                     "   applicationauth.groupname " +
                     " = maxgroup.groupname" +
                     "     AND" +
                     "    applicationauth.optionname" +
                     "  = 'READ'" +
                     "     AND" +
                     "    applicationauth.app " +
                     " = 'PERSON'" +
                     "     )"
                     );

                // loop through each group that has read on PERSON
                while (rs.next())
                {
                    // add group to add authorizations
                    String groupId = "'" + rs.getString(1).toUpperCase() + "'";
                    // groupId is the selected maxgroupid, upper-cased and wrapped in single
                    // quotes, so it enters the WHERE clause as a string literal. The insert
                    // repeats the PERSON READ test and copies groupname from maxgroup when it
                    // runs. The id is fixed when the text is built: with authid 501 and three
                    // groups, the inserts carry 501, 502 and 503, and authid ends at 504. If a row
                    // no longer matches when its insert runs, that number stays unused.
                    list.add
                        (
                         "INSERT INTO" +
                         "  applicationauth" +
                         "      ( app" +
                         " ," +
                         "    optionname" +
                         " ," +
                         "    groupname" +
                         " ," +
                         "    applicationauthid" +
                         " ) " +
                         " SELECT " +
                         "   'PLUSTCOUNT'" +
                         "," +
                         "    'READ'" +
                         "," +
                         "    groupname" +
                         "," +
                         "    "+(authid++)+"" +
                         " FROM" +
                         "  maxgroup where  " +
                         " exists " +
                         "  ( " +
                         "  SELECT * " +
                         "   FROM " +
                         " applicationauth " +
                         "  WHERE " +
                         "   applicationauth.groupname " +
                         " = maxgroup.groupname" +
                         "     AND" +
                         "    applicationauth.optionname" +
                         "  = 'READ'" +
                         "     AND" +
                         "    applicationauth.app " +
                         " = 'PERSON'" +
                         "     )" + 
                         " and" +
                         " maxgroupid" +
                         " = " +
                         groupId +
                         "");
                }
                // Closed after every group row has been read and before any insert is sent.
                rs.close();

                // commit the sql to the database
                if (!list.isEmpty())
                {
                    // The inserts go out as their own batch before any maxsequence update is
                    // queued. With no matching group the list stays empty and nothing is sent.
                    executeSql(list);
                    // Emptying the list keeps the inserts already sent from being sent again with
                    // the maxsequence batch.
                    list.clear();
                }
            }
            catch (Exception e)
            {
                // A failed grant step is printed to standard output and rethrown, so the
                // maxsequence updates below do not run.
                e.printStackTrace(System.out);
                throw e;
            }


            // setting next keys
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
                     "where tbname='MAXMENU' and name='MAXMENUID'");

            // Queued after the inserts have been sent, so the reserved value counts the new ids.
            // In the example above it becomes 503.
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from " +
                     "applicationauth) " +
                     "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from " +
                     "sigoption) " +
                     "where tbname='SIGOPTION' and name='SIGOPTIONID'");

            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from " +
                     "appdoctype) " +
                     "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

            list.add("update maxsequence set maxreserved=(select max(maxappsid) from " +
                     "maxapps) " +
                     "where tbname='MAXAPPS' and name='MAXAPPSID'");

            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from " +
                     "maxgroup) " +
                     "where tbname='MAXGROUP' and name='MAXGROUPID'");

            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from " +
                     "maxattribute) " +
                     "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

            // maxattributecfg shares the sequence name MAXATTRIBUTEID with maxattribute. The
            // tbname condition keeps each update on its own maxsequence row.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from " +
                     "maxattributecfg) " +
                     "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

            // isnull turns the NULL max of an empty organization table into 0. Updates without
            // isnull store NULL when their table is empty.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from " +
                     "organization) " +
                     "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from " +
                     "maxobject) " +
                     "where tbname='MAXOBJECT' and name='MAXOBJECTID'");

            // Same shared-name pattern as the attribute pair: tbname picks the MAXOBJECTCFG row.
            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from " +
                     "maxobjectcfg) " +
                     "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

            list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from " +
                     "contractdefault) " +
                     "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

            list.add("update maxsequence set maxreserved=(select max(propertyassocid) from " +
                     "propertyassoc) " +
                     "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

            list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from " +
                     "synonymdomain) " +
                     "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

            // Wrapped in isnull like organization, so an empty site table yields 0.
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from " +
                     "site) " +
                     "where tbname='SITE' and name='SITEUID'");

            list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from " +
                     "classspec) " +
                     "where tbname='CLASSSPEC' and name='CLASSSPECID'");

            list.add("update maxsequence set maxreserved=(select max(maxvarsid) from " +
                     "maxvars) " +
                     "where tbname='MAXVARS' and name='MAXVARSID'");

            list.add("update maxsequence set maxreserved=(select max(autokeyid) from " +
                     "autokey) " +
                     "where tbname='AUTOKEY' and name='AUTOKEYID'");

            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from " +
                     "maxviewcolumn) " +
                     "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");

            // The cfg table again shares its sequence name with the base table and is told apart
            // by tbname.
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from " +
                     "maxviewcolumncfg) " +
                     "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from " +
                     "propertydefault) " +
                     "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            //finish off and commit all the updates
            if (!list.isEmpty())
            {
                // Every update has been queued by this point, so the isEmpty test always passes
                // here. They go out as one batch.
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                // rs is still null if the max query threw before returning. Calling close on a
                // ResultSet that the loop already closed has no effect under JDBC.
                if (rs != null)
                    rs.close();
                // Runs whether the grant and update steps finished or threw.
                st.close();
            }
        }
    }
}
