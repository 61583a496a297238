/*
 * Sets each listed maxsequence row's maxreserved to the largest id present in its table. When dbIn
 * equals 2, init also assigns sameasNPcolumns two WORKORDER column pairs. process runs no queries
 * of its own; it gathers 21 update statements in a list and hands them to executeSql in a single
 * call. For any other dbIn value, neither the column pairs nor the updates are set up.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_14 extends AutoUpgradeTemplate
    implements UpgConstants
{

    public V600_14(Connection con)
        throws Exception
    {
        super(con);
    }

    public V600_14(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    public V600_14(Connection con, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(con, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_14";
        // sameasNPcolumns is assigned here only when dbIn is 2. Each inner array pairs the table
        // WORKORDER with one column, PLUSTESTTOTCOST or PLUSTACTTOTCOST.
        if(dbIn == 2)
            sameasNPcolumns = (new String[][] {
                new String[] {
                    "WORKORDER", "PLUSTESTTOTCOST"
                }, new String[] {
                    "WORKORDER", "PLUSTACTTOTCOST"
                }
            });
    }

    protected void process()
        throws Exception
    {
        // This uses the same dbIn test as init, so the column pairs and the updates are set up for
        // the same databases.
        if(dbIn == 2)
        {
            ArrayList list = new ArrayList();
            // Each statement copies a table's current maximum id into maxreserved for the matching
            // tbname and name; a table holding ids 1 to 40 leaves maxreserved at 40.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG both read maxattributeid but update separate rows,
            // keyed by tbname; the MAXOBJECT and MAXVIEWCOLUMN pairs below work the same way.
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull gives 0 instead of NULL when the table is empty. ORGANIZATION, SITE,
            // CLASSSPEC and PROPERTYDEFAULT are wrapped this way.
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
            // The list was just filled, so this test always passes; the list is cleared once
            // executeSql returns.
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
        }
    }
}
