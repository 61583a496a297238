/*
 * Sets the maxreserved column of each listed maxsequence row to the highest key now in the
 * matching table; the row is picked by its tbname and name values. process queues one UPDATE per
 * table in a local list and passes the whole list to executeSql in one call. Every queued
 * statement writes only to maxsequence, and nothing runs unless dbIn is 2.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Resets the reserved values in maxsequence to the current maximum ids.
 */
public class V600_13 extends AutoUpgradeTemplate implements UpgConstants
{
    /**
     * Each constructor passes its arguments unchanged to the matching AutoUpgradeTemplate
     * constructor.
     */
    public V600_13( Connection con ) throws Exception
    {
        super(con);
    }

    public V600_13(Connection con, PrintStream stream) throws Exception
    {
        super(con, stream);
    }

    public V600_13( Connection con, HashMap props, PrintStream stream ) throws Exception
    {
        super(con, props, stream);
    }

    /**
     * Sets the inherited scriptFileName to this class's name.
     */
    protected void init() throws Exception
    {
        scriptFileName = "V600_13";
    }

    /**
     * Queues the updates and sends them. For any other dbIn the method returns without issuing
     * SQL.
     */
    protected void process() throws Exception
    {
        // SQL Server only (the statements below use isnull)
        if ( dbIn == 2 )
        {
            // used for adding sql to update database
            ArrayList list = new ArrayList();

            // setting next keys
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) " +
                     "where tbname='MAXMENU' and name='MAXMENUID'");

            // The reserved value becomes the largest applicationauthid present. For example, with
            // ids up to 503 it is set to 503.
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

            // Like each update here, the subquery without isnull stores NULL when its table has no
            // rows.
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from " +
                     "maxgroup) " +
                     "where tbname='MAXGROUP' and name='MAXGROUPID'");

            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from " +
                     "maxattribute) " +
                     "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

            // maxattributecfg shares the sequence name MAXATTRIBUTEID with maxattribute. The
            // tbname condition keeps the two rows apart.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from " +
                     "maxattributecfg) " +
                     "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

            // isnull turns the NULL max of an empty organization table into 0.
            list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from " +
                     "organization) " +
                     "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            list.add("update maxsequence set maxreserved=(select max(maxobjectid) from " +
                     "maxobject) " +
                     "where tbname='MAXOBJECT' and name='MAXOBJECTID'");

            // MAXOBJECTCFG shares MAXOBJECTID with MAXOBJECT and is picked out by tbname.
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

            // The view column cfg row shares its name with MAXVIEWCOLUMN and is chosen by tbname.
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
                // Every update was queued unconditionally above, so this test always passes and
                // all of them go out in one call.
                executeSql(list);
                // The list is local and not read afterwards, so clearing it only drops the
                // references.
                list.clear();
            }
        }
    }
}
