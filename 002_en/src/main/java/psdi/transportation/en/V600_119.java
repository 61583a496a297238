/*
 * Fills the inherited sameasNPcolumns array with table/column pairs in init(). In process(), it
 * rewrites maxsequence.maxreserved for a fixed list of tables with each table's current highest
 * id. Both steps act only when the inherited dbIn equals 2; otherwise init() only sets the script
 * name and process() does nothing. No rows are read or inserted here, and the work is a single
 * list of UPDATE statements handed once to the inherited executeSql.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_119 extends AutoUpgradeTemplate
    implements UpgConstants
{
    public V600_119(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_119(Connection connection, PrintStream out)
        throws Exception
    {
        super(connection,out);
    }

    public V600_119(Connection connection, HashMap paramsMap, PrintStream out)
        throws Exception
    {
        super(connection, paramsMap, out);
    }

    protected void init()
        throws Exception
    {
        scriptFileName = "V600_119";

        // setup cross-db columns
        if (dbIn == 2)
        {
            // Each row names a table and one of its columns. The array is assigned only for dbIn
            // 2, and otherwise this method leaves it untouched.
            sameasNPcolumns = new String[][]
            {
                { "CONTLINEASSET", "PLUSTREMDAYS" },
                { "WARRANTYASSET", "PLUSTCOUNT" },
                { "WARRANTYASSET", "PLUSTTOTCOST" },
                { "WARRANTYASSET", "PLUSTTOTCLAIM" },
                { "WARRANTYASSET", "PLUSTTOTRECOVER" },
                { "WARRANTYASSET", "PLUSTOUTCOUNT" },
                { "WARRANTYASSET", "PLUSTOUTTOTVALUE" },
                { "WARRANTYASSET", "PLUSTOUTTOTCOST" }
            };
        }

    }

    protected void process()
        throws Exception
    {
        // The UPDATE list is built and run only for dbIn 2.
        if (dbIn == 2)
        {
            ArrayList sql = new ArrayList();
            // Each statement copies the max id of one table into maxreserved on the maxsequence
            // row whose tbname and name match that table and its id column. If no such maxsequence
            // row exists, the update changes nothing.
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxmenuid) from maxmenu) " +
                    "where tbname='MAXMENU' and name='MAXMENUID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(applicationauthid) from applicationauth) " +
                    "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(sigoptionid) from sigoption) " +
                    "where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(appdoctypeid) from appdoctype) " +
                    "where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxappsid) from maxapps) " +
                    "where tbname='MAXAPPS' and name='MAXAPPSID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxgroupid) from maxgroup) " +
                    "where tbname='MAXGROUP' and name='MAXGROUPID'");
            // MAXATTRIBUTE and MAXATTRIBUTECFG share the column name MAXATTRIBUTEID, so tbname is
            // what separates their maxsequence rows; the same holds for the object and view-column
            // pairs below.
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattribute) " +
                    "where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxattributeid) from maxattributecfg) " +
                    "where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull(...,0) stores 0 when organization is empty; the updates without it store
            // max()'s result as is, which is NULL for an empty table.
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(organizationid),0) from organization) " +
                    "where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxobjectid) from maxobject) " +
                    "where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxobjectid) from maxobjectcfg) " +
                    "where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(contractdefaultid) from contractdefault) " +
                    "where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(propertyassocid) from propertyassoc) " +
                    "where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(synonymdomainid) from synonymdomain) " +
                    "where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
            // The site, classspec and propertydefault updates use the same isnull fallback to 0.
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(siteuid),0) from site) " +
                    "where tbname='SITE' and name='SITEUID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(classspecid),0) from classspec) " +
                    "where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxvarsid) from maxvars) " +
                    "where tbname='MAXVARS' and name='MAXVARSID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(autokeyid) from autokey) " +
                    "where tbname='AUTOKEY' and name='AUTOKEYID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxviewcolumnid) from maxviewcolumn) " +
                    "where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select max(maxviewcolumnid) from maxviewcolumncfg) " +
                    "where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            sql.add("update maxsequence set maxreserved=" +
                    "(select isnull(max(propertydefaultid),0) from propertydefault) " +
                    "where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list always holds every update at this point, so executeSql always runs them
            // together in one call.
            if (sql.isEmpty() != true)
            {
                executeSql(sql);
                sql.clear();
            }
        }
    }
}
