/*
 * Adds the PLUSTASSET option of the PLUSTORG application for each group already granted READ on
 * PLUSTORG, and afterwards resets maxreserved in maxsequence to the current top id of several
 * tables. process does everything and runs only when the inherited dbIn equals 2. It reads the top
 * applicationauthid a single time, assigns sequential ids to the new rows in memory, and builds
 * one INSERT per qualifying group. The inherited executeSql runs these before the list is reused
 * for the resync, so the APPLICATIONAUTHID reservation reflects the inserted rows.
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
 * Upgrade script that grants the PLUSTASSET option of PLUSTORG to every group
 * that has READ access on PLUSTORG, then resyncs the reserved sequence values.
 */
public class V600_93 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_93(Connection con) throws Exception   {
        super(con);
    }


    public V600_93 (Connection con, PrintStream ps) throws Exception   {
        super (con, ps);
    }

    public V600_93 (Connection con, HashMap params, PrintStream ps) throws Exception   {
        super(con, params, ps);

    }


     protected void init() throws Exception {

         //File name of the file where the SQL script is present
         scriptFileName = "V600_93";
    }
    protected void process() throws Exception {
        // Other dbIn values skip both the grant and the resync entirely.
        if (dbIn == 2) {

            int applicationauthid=0;
            // Shared by the two queries; the finally block closes it whether process completes or
            // throws.
            Statement st = con.createStatement();
            try {
            ResultSet rs = null;
            ArrayList list = new ArrayList();

            // New ids begin one above the stored maximum: a maximum of 7 gives 8 first. An empty
            // table yields a NULL max, which getInt returns as 0, so the first id is 1.
            rs = st.executeQuery ("select max(applicationauthid) from applicationauth");
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            rs.close();

            try
            {
                StringBuffer sbuf;
                // Finds each group with READ on PLUSTORG; every maxgroupid returned produces one
                // insert.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   )");

                while (rs.next())
                {
                    // The id becomes a quoted, uppercased string literal for the insert's closing
                    // condition.
                    String str = "'" + rs.getString(1).toUpperCase() + "'";
                    sbuf = new StringBuffer();
                    sbuf.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ");
                    sbuf.append("SELECT    'PLUSTORG',    'PLUSTASSET',    groupname,    ");
                    // The counter advances once per group, so starting at 8, three groups receive
                    // 8, 9 and 10.
                    sbuf.append(applicationauthid++);
                    // The insert's SELECT keeps the READ test and limits it to one maxgroupid, so
                    // at most one row is added per statement, with groupname read from maxgroup.
                    sbuf.append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = ");
                    sbuf.append(str);


                    // Only collected here; execution waits until the result set has been fully
                    // read and closed.
                    list.add(sbuf.toString());
                }
                rs.close();

                // If no group qualified, the list is empty and executeSql is not called.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }

            }
            catch(Exception e)
            {
                // A failure in the grant step is printed and rethrown, so the sequence resync
                // does not run.
                e.printStackTrace(System.out);
                throw e;
            }

            // Having been cleared after the inserts, the list now gathers the resync updates, each
            // moving maxreserved to the highest id present in its table.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // This update and those for site, classspec and propertydefault wrap max in isnull so
            // an empty table yields 0; the rest would set NULL for an empty table.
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


            // Runs only if the grant step completed without throwing; the list is never empty
            // here.
            if(!list.isEmpty())
            {
                executeSql(list);
                list.clear();
            }
            } finally {
                st.close();
            }
        }
    }
}
