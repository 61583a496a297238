/*
 * Prepares two column lists for the upgrade template and grants the PLUSTASSET option PLUSTSTDEP
 * to each group that already holds READ on PLUSTASSET. init fills newPColumns and sameasNPcolumns,
 * both only when dbIn equals 2. process takes the highest applicationauthid once and assigns the
 * following values to one INSERT per qualifying group, runs them as a single executeSql batch, and
 * then runs a second batch that sets fixed maxsequence rows to each table's highest id. Because
 * the sequence batch comes second, the APPLICATIONAUTH row includes the ids just inserted.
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

public class V600_86 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * Each constructor only hands its arguments to AutoUpgradeTemplate; no further setup happens
     * here.
     */
    public V600_86(Connection con)
            throws Exception {
        super(con);
    }

    public V600_86(Connection con, PrintStream printstream)
            throws Exception {
        super(con, printstream);
    }

    public V600_86(Connection con, HashMap params, PrintStream pstream)
            throws Exception {
        super(con, params, pstream);
    }

    protected void init()
            throws Exception {
        // The script name is set whatever dbIn holds; the column lists below are not.
        scriptFileName = "V600_86";
        if (dbIn == 2) {
            // newPColumns is a field this class inherits, since it is not declared here; it gets
            // one table and column pair, ASSIGNMENT and PLUSTINTERPTREASON.
            newPColumns = (new String[][]{
                {
                    "ASSIGNMENT", "PLUSTINTERPTREASON"
                }
            });
        }
        if (dbIn == 2) {
            // Six entries: the first two name only DISPATCHASSIGN and a column, and the other four
            // add a second table and column, WORKORDER for three of them and ASSIGNMENT for the
            // last. That last pair, ASSIGNMENT and PLUSTINTERPTREASON, is the same pair listed in
            // newPColumns just above. When dbIn is not 2, both fields keep whatever value the
            // template gives them.
            sameasNPcolumns = new String[][] {
                new String[] {
                    "DISPATCHASSIGN", "PLUSTCOMP"
                },
                new String[] {
                    "DISPATCHASSIGN", "PLUSTPOS"
                },
                new String[] {
                    "DISPATCHASSIGN", "PLUSTREASON", "WORKORDER",
                    "PLUSTREASON"
                },
                new String[] {
                    "DISPATCHASSIGN", "PLUSTFAILURE", "WORKORDER",
                    "PLUSTFAILURE"
                },
                new String[] {
                    "DISPATCHASSIGN", "PLUSTACCOMP", "WORKORDER",
                    "PLUSTACCOMP"
                },
                new String[] {
                    "DISPATCHASSIGN", "PLUSTINTERPTREASON", "ASSIGNMENT",
                    "PLUSTINTERPTREASON"
                }
            };
        }
    }

    protected void process()
            throws Exception {
        // process only does work when dbIn equals 2; for any other value it returns at once.
        if (dbIn == 2) {
            int applicationauthid = 0;
            Statement stmtTemp = con.createStatement();
            try {
            ResultSet rsTemp = null;
            ArrayList scripts = new ArrayList();
            String groupId = "";

            rsTemp = stmtTemp.executeQuery("select max(applicationauthid) from applicationauth");
            rsTemp.next();
            // max() gives one row even on an empty table; getInt reads its NULL as 0, so ids then
            // start at 1. A maximum of 1200 makes 1201 the first new id.
            applicationauthid = rsTemp.getInt(1) + 1;
            rsTemp.close();

            // A failure in the grant step is printed and rethrown, and the maxsequence updates
            // do not run.
            try {
                // Each group holding READ on PLUSTASSET yields one INSERT in the loop below.
                rsTemp
                        = stmtTemp
                                .executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
                while (rsTemp.next()) {
                    // Upper-casing and single quotes let the value sit in the SQL text as a
                    // literal.
                    groupId = "'" + rsTemp.getString(1).toUpperCase() + "'";
                    // The post-increment gives every group a distinct id: from 1201, three groups
                    // get 1201, 1202 and 1203. The inner SELECT repeats the READ test and adds
                    // this maxgroupid, so the inserted row takes that group's groupname.
                    scripts
                            .add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTSTDEP',    groupname,    "
                                    + applicationauthid++
                                    + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     ) and maxgroupid = "
                                    + groupId);
                }
                rsTemp.close();

                // When no group qualifies, nothing was added and executeSql is not called.
                if (!scripts.isEmpty()) {
                    executeSql(scripts);
                    // The cleared list is reused for the sequence updates, so the grants are not
                    // sent twice.
                    scripts.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
                throw ex;
            }

            // Every update matches one maxsequence row on tbname and name and stores the highest
            // id now in that table as maxreserved.
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Coming after the grant batch, this stores a value that already counts the ids
            // inserted above.
            scripts
                    .add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The CFG row reuses the column name MAXATTRIBUTEID but reads maxattributecfg; the
            // MAXOBJECTCFG and MAXVIEWCOLUMNCFG rows follow the same pattern.
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull substitutes 0 when organization is empty; the site, classspec and
            // propertydefault updates use it too.
            scripts
                    .add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

            scripts
                    .add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

            scripts
                    .add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

            scripts
                    .add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
            scripts
                    .add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
            scripts
                    .add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            // The list now holds 21 updates, so the guard always passes and they are sent as one
            // batch.
            if (!scripts.isEmpty()) {
                executeSql(scripts);
                scripts.clear();
            }
            } finally {
                // Always runs, even when the grant step rethrows; closing the Statement also
                // closes any ResultSet still open on it.
                stmtTemp.close();
            }
        }
    }

}
