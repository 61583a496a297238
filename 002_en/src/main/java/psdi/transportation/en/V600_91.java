/*
 * Grants the PLUSTWARR option on the PLUSTORG application to every group that already holds READ
 * on PLUSTORG, then sets maxreserved in maxsequence to the highest id now in each of a set of
 * tables. All the work is in process, which runs only when the inherited dbIn equals 2. It reads
 * the highest applicationauthid once, hands out consecutive ids in memory, and queues one INSERT
 * per matching group. The inserts run through the inherited executeSql before the resync updates
 * are built in the same list, so the APPLICATIONAUTHID reservation already counts the new rows.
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
 * Upgrade script that grants the PLUSTWARR option of PLUSTORG to every group
 * that has READ access on PLUSTORG, then resyncs the reserved sequence values.
 */
public class V600_91 extends AutoUpgradeTemplate implements UpgConstants {

    public V600_91(Connection con) throws Exception   {
        super(con);
    }


    public V600_91 (Connection con, PrintStream ps) throws Exception   {
        super (con, ps);
    }

    public V600_91 (Connection con, HashMap params, PrintStream ps) throws Exception   {
        super(con, params, ps);

    }

    protected void init() throws Exception {

         //File name of the file where the SQL script is present
         scriptFileName = "V600_91";
    }
    protected void process() throws Exception {
        // For any other dbIn value the method does nothing, so neither the grant nor the resync
        // happens.
        if (dbIn == 2) {

            int applicationauthid=0;
            // One Statement serves both queries, and the finally at the end closes it whether the
            // method returns or throws.
            Statement st = con.createStatement();
            try {
            ResultSet rs = null;
            ArrayList list = new ArrayList();

            // The next free id is the current maximum plus one: a maximum of 40 gives 41 for the
            // first new row. If applicationauth is empty, max returns NULL, getInt reads it as 0,
            // and numbering starts at 1.
            rs = st.executeQuery ("select max(applicationauthid) from applicationauth");
            rs.next();
            applicationauthid = rs.getInt(1) + 1;
            rs.close();

            try
            {
                StringBuffer sbuf;
                // Selects every group with a READ row for PLUSTORG; each returned maxgroupid
                // yields one insert below.
                rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   )");

                while (rs.next())
                {
                    // Uppercased and wrapped in single quotes so it can be appended as a string
                    // literal in the insert's last condition.
                    String str = "'" + rs.getString(1).toUpperCase() + "'";
                    sbuf = new StringBuffer();
                    sbuf.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  ");
                    sbuf.append("SELECT    'PLUSTORG',    'PLUSTWARR',    groupname,    ");
                    // Post-increment gives each group its own id: starting at 41 with three
                    // groups, the inserts use 41, 42 and 43.
                    sbuf.append(applicationauthid++);
                    // The INSERT ... SELECT repeats the READ condition and narrows it to one
                    // maxgroupid, so each statement adds at most one row, with groupname taken
                    // from maxgroup.
                    sbuf.append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTORG'   ) and maxgroupid = ");
                    sbuf.append(str);

                    // Statements are only queued here; none runs until the result set has been
                    // read to the end and closed.
                    list.add(sbuf.toString());
                }
                rs.close();

                // With no matching groups the list stays empty and executeSql is skipped.
                if(!list.isEmpty())
                {
                    executeSql(list);
                    list.clear();
                }

            }
            catch(Exception e)
            {
                // A failure while granting is printed and rethrown, so the sequence resync below
                // does not run.
                e.printStackTrace(System.out);
                throw e;
            }

            // The list was cleared after the inserts and now collects the resync updates, each
            // setting maxreserved to the highest id currently in its table.
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // Here and for site, classspec and propertydefault, isnull turns the max of an empty
            // table into 0; the other updates have no such guard, so an empty table gives them
            // NULL.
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


            // The list always holds the updates at this point, so this batch runs whenever the
            // grant step succeeded.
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
