/*
 * Grants the BOOKMARK option on PLUSTLOGS to each group that already holds READ on it, then
 * updates maxsequence so each listed table's maxreserved equals its current largest id. process
 * carries all of this and runs only when the inherited dbIn equals 2. After reading the highest
 * applicationauthid, it builds one numbered INSERT per qualifying group and executes them through
 * the inherited executeSql. The list is then emptied and reused for the sequence updates, run last
 * so the APPLICATIONAUTHID reserve includes the grants just made.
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

public class V600_184 extends AutoUpgradeTemplate
    implements UpgConstants
{


    /**
     * Only hands the connection to the base class; the remaining constructors forward their extra
     * arguments the same way.
     */
    public V600_184(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_184(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_184(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // Records this step's identifier in the inherited scriptFileName field.
        scriptFileName = "V600_184";
    }

    protected void process()
        throws Exception
    {
        // Nothing happens when dbIn is anything other than 2.
        if (super.dbIn == 2)
        {
            int applicationauthid = 0;
            // A single Statement runs both queries and is always closed by the finally block,
            // which also closes any result set left open on it.
            Statement statement = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // Starting one above the maximum: a maximum of 42 gives 43 for the first grant; with
            // no rows max is NULL, getInt yields 0, and the first grant gets 1.
            applicationauthid = rs.getInt(1) + 1;
            rs.close();
            try
            {
                // grant BOOKMARK to every group that may read PLUSTLOGS
                rs = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  )");
                String groupId;
                // The body fills groupId before the update clause uses it, so each INSERT names
                // the row just read and takes the next id; restating the READ condition with one
                // maxgroupid limits each INSERT to at most one row.
                for (; rs.next(); list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTLOGS',    'BOOKMARK',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTLOGS'  ) and maxgroupid = ").append(groupId).toString()))
                {
                    // Turns the group id into an upper-cased, single-quoted literal for the SQL
                    // text.
                    groupId = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
                }

                rs.close();
                if (!list.isEmpty())
                {
                    // Runs only if some group qualified; clearing keeps the grants out of the
                    // later update batch.
                    executeSql(list);
                    list.clear();
                }
            }
            catch (Exception exception)
            {
                // A failure here is printed to standard output and rethrown. The sequence updates
                // below do not run.
                exception.printStackTrace(System.out);
                throw exception;
            }
            // resynchronise the reserved sequence values with the tables
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Because this runs after the grants, the reserve matches the highest id now present.
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTEID is listed again for a second table; tbname separates the rows.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull stores 0 for an empty table, while the updates without it would store NULL.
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
            if (!list.isEmpty())
            {
                // The twenty-one updates run in a single executeSql call, in the order added.
                executeSql(list);
                list.clear();
            }
            }
            finally
            {
                statement.close();
            }
        }
    }
}
