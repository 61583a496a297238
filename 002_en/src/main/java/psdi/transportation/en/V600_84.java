/*
 * Grants the PLUSTWRKMN option SHOWWO to each group that already holds READ on PLUSTWRKMN, then
 * sets a fixed list of maxsequence rows to the current highest id in each table. process reads the
 * top applicationauthid once and hands out consecutive ids from it, one INSERT per qualifying
 * group. It sends those inserts to executeSql as one batch, and only after that sends the sequence
 * updates as a second batch, so the APPLICATIONAUTH row sees the ids just added. Nothing happens
 * unless dbIn equals 2, and init only sets the script name.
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

public class V600_84 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * The three constructors only forward their arguments to AutoUpgradeTemplate; this class keeps
     * no state of its own.
     */
    public V600_84(Connection con)
            throws Exception {
        super(con);
    }

    public V600_84(Connection con, PrintStream printstream)
            throws Exception {
        super(con, printstream);
    }

    public V600_84(Connection con, HashMap params, PrintStream pstream)
            throws Exception {
        super(con, params, pstream);
    }

    protected void init()
            throws Exception {
        // init runs no SQL; it only records the class name in scriptFileName.
        scriptFileName = "V600_84";
    }

    protected void process()
            throws Exception {

        // For any other dbIn value the method returns without touching the database.
        if (dbIn == 2) {
            int applicationauthid = 0;
            Statement stmtTemp = con.createStatement();
            try {
            ResultSet rsTemp = null;
            ArrayList scripts = new ArrayList();
            String groupId = "";

            rsTemp = stmtTemp.executeQuery("select max(applicationauthid) from applicationauth");
            rsTemp.next();
            // max() returns one row even on an empty table, and getInt turns its SQL NULL into 0,
            // so numbering then starts at 1. With a current maximum of 500, the first new id is
            // 501.
            applicationauthid = rsTemp.getInt(1) + 1;
            rsTemp.close();

            // Any failure while granting is printed and rethrown, so the maxsequence updates
            // below do not run.
            try {
                // Each group returned here becomes one INSERT in the loop below.
                rsTemp = stmtTemp
                        .executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWRKMN'     )");
                while (rsTemp.next()) {
                    // The id is upper-cased and wrapped in single quotes so it can be pasted into
                    // the INSERT text as a literal.
                    groupId = "'" + rsTemp.getString(1).toUpperCase() + "'";
                    // The post-increment gives each group its own id: from a start of 501, three
                    // groups get 501, 502 and 503. The inner SELECT repeats the READ test and
                    // narrows it to this maxgroupid, so the new row copies that group's groupname.
                    scripts.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWRKMN',    'SHOWWO',    groupname,    " + applicationauthid++
                            + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWRKMN'     ) and maxgroupid = " + groupId);
                }
                rsTemp.close();

                // With no qualifying group the list stays empty and executeSql is not called.
                if (!scripts.isEmpty()) {
                    executeSql(scripts);
                    // Emptying the list lets it carry the sequence batch without sending the
                    // grants a second time.
                    scripts.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
                throw ex;
            }

            // Each update sets maxreserved to the highest id now stored in its table, matched on
            // both tbname and name.
            scripts.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // This runs after the grant batch, so the value it stores counts the ids inserted
            // above.
            scripts.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            scripts.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            scripts.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            scripts.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The CFG rows keep the base column name and read from their own table; MAXOBJECTCFG
            // and MAXVIEWCOLUMNCFG follow the same pattern.
            scripts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull yields 0 when organization has no rows; site, classspec and propertydefault
            // use the same wrapper.
            scripts.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            scripts.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

            scripts.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

            scripts.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

            scripts.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

            scripts.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

            scripts.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            scripts.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            scripts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            scripts.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            scripts.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list holds the 21 updates at this point, so the guard always passes and they go
            // out as one batch.
            if (!scripts.isEmpty()) {
                executeSql(scripts);
                scripts.clear();
            }
            } finally {
                // Closing the Statement also closes any ResultSet still open on it, and this runs
                // even when the grant step rethrows.
                stmtTemp.close();
            }
        }
    }
}
