/*
 * Gives the PLUSTCOUNT STATUS option to each maxgroup row whose group holds READ on PLUSTCOUNT. It
 * then sets the maxreserved column of maxsequence to the current highest key of each listed table.
 * process reads the highest applicationauthid to seed a local counter, queries the qualifying
 * groups, and builds one INSERT per group with the next id written into its text. The inserts are
 * sent as one batch through executeSql before the maxsequence updates are queued in the same list
 * and sent as a second batch. One Statement carries both queries and is closed in the finally
 * block.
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
 * Grants the PLUSTCOUNT STATUS option to every group that has PLUSTCOUNT READ
 * and resets the reserved values in maxsequence.
 */
public class V600_129 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor. No fields are declared here.
     */
    public V600_129( Connection con ) throws Exception
    {
        super(con);
    }

    public V600_129(Connection con, PrintStream stream) throws Exception
    {
        super(con, stream);
    }

    public V600_129( Connection con, HashMap props, PrintStream stream ) throws Exception
    {
        super(con, props, stream);
    }

    /**
     * Sets the inherited scriptFileName to this class's name.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_129";
    }

    /**
     * Grants first, then resets maxsequence. For any dbIn other than 2 nothing is executed.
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
            // Created before the outer try, so the finally block only ever closes a Statement that
            // exists.
            st = con.createStatement();

            // used for reading query results
            ResultSet rs = null;

            // used for adding sql to update database
            ArrayList list = new ArrayList();

            // list is declared outside the try, and the same list carries the inserts and later
            // the maxsequence updates.
            try
            {

            // get last ID used so that we can add to it

            rs = st.executeQuery("select max(applicationauthid) from applicationauth");
            // An aggregate without GROUP BY always yields one row, so next is not tested.
            rs.next();
            // getInt maps a SQL NULL to 0, so an empty table starts at 1. Example: a max of 740
            // gives authid 741.
            authid = ( rs.getInt(1)) + 1 ;
            rs.close();

            // now check that all groups that have read permissions
            // have the same application options
            try
            {
                // Reusing the Statement is possible because the max result set was closed just
                // above. Executing a new query on a JDBC Statement also closes any result set it
                // still has open.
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
                     " = 'PLUSTCOUNT'" +
                     "     )"
                     );

                // loop through each group that has read on PLUSTCOUNT
                while (rs.next())
                {
                    // add group to add authorizations
                    String groupId = "'" + rs.getString(1).toUpperCase() + "'";
                    // The inserted rows have optionname STATUS, so they never satisfy the READ
                    // test and cannot change which groups the later inserts match. groupId is the
                    // upper-cased maxgroupid in single quotes. Ids are fixed while the text is
                    // built: two groups with authid 741 get 741 and 742, and authid ends at 743.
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
                         "    'STATUS'" +
                         "," +
                         "    groupname" +
                         "," +
                         "    "+(authid++)+"" +
                         " FROM" +
                         "  maxgroup where  " +
                         " exists " +
                         "    ( " +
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
                         " = 'PLUSTCOUNT'" +
                         "     )" + 
                         " and" +
                         " maxgroupid" +
                         " = " +
                         groupId +
                         "");
                }
                // Closed once every group row is read and before the inserts are sent.
                rs.close();

                // commit the sql to the database
                if (!list.isEmpty())
                {
                    // If the try fails between queuing an insert and this clear, the queued
                    // inserts are not run.
                    executeSql(list);
                    // Empties the list so the inserts are not resent with the maxsequence batch.
                    list.clear();
                }
            }
            catch (Exception e)
            {
                // A failure here is printed and ends the upgrade before the maxsequence updates.
                e.printStackTrace(System.out);
                // The exception leaves process through the outer finally, which closes the
                // Statement.
                throw e;
            }


            // setting next keys
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
                     "where tbname='MAXMENU' and name='MAXMENUID'");

            // Queued after the inserts ran, so the reserved value counts them. In the example
            // above it becomes 742.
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

            // Shares the sequence name MAXATTRIBUTEID with maxattribute. tbname selects which
            // maxsequence row is set.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from " +
                     "maxattributecfg) " +
                     "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

            // isnull makes an empty organization table give 0. The updates without isnull store
            // NULL for an empty table.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from " +
                     "organization) " +
                     "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from " +
                     "maxobject) " +
                     "where tbname='MAXOBJECT' and name='MAXOBJECTID'");

            // MAXOBJECTCFG and MAXOBJECT share one sequence name and differ only in tbname.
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

            // isnull gives 0 for an empty site table.
            list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from " +
                     "site) " +
                     "where tbname='SITE' and name='SITEUID'");

            // isnull gives 0 for an empty classspec table.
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

            // Cfg row told apart from MAXVIEWCOLUMN by tbname.
            list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from " +
                     "maxviewcolumncfg) " +
                     "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

            // isnull gives 0 for an empty propertydefault table.
            list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from " +
                     "propertydefault) " +
                     "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            //finish off and commit all the updates
            if (!list.isEmpty())
            {
                // All the updates were queued just above, so the isEmpty test always passes at
                // this point and they go out in one call.
                executeSql(list);
                // Leaves the local list empty. It is not read again.
                list.clear();
            }
            }
            finally
            {
                // closing the statement also closes any open result set
                st.close();
            }
        }
    }
}
