/*
 * Gives the PLUSTWRKMN option SHOWALL to every group that already has READ on PLUSTWRKMN, then
 * realigns a fixed set of maxsequence rows with the highest id in each table. process reads the
 * largest applicationauthid once, numbers one INSERT per matching group from the value after it,
 * and runs the inserts through executeSql in a single batch. It builds and runs the sequence
 * updates only afterwards, so the APPLICATIONAUTH sequence includes the new rows. The work is done
 * only when dbIn equals 2; init just names the script.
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

public class V600_85 extends AutoUpgradeTemplate implements UpgConstants {

    /**
     * The constructors pass their arguments straight to AutoUpgradeTemplate and add nothing else.
     */
    public V600_85(Connection con)
            throws Exception {
        super(con);
    }

    public V600_85(Connection con, PrintStream printstream)
            throws Exception {
        super(con, printstream);
    }

    public V600_85(Connection con, HashMap params, PrintStream pstream)
            throws Exception {
        super(con, params, pstream);
    }

    protected void init()
            throws Exception {
        // No database work happens in init; it only sets scriptFileName to the class name.
        scriptFileName = "V600_85";
    }

    protected void process() throws Exception {
        // Any other dbIn value makes process a no-op.
        if (dbIn == 2) {
            int applicationauthid = 0;
            Statement stmtTemp = con.createStatement();
            try {
            ResultSet rsTemp = null;
            ArrayList scripts = new ArrayList();
            String groupId = "";

            rsTemp = stmtTemp.executeQuery("select max(applicationauthid) from applicationauth");
            rsTemp.next();
            // The max query yields a single row even when applicationauth is empty; getInt maps
            // that NULL to 0, so the first id is 1. A current maximum of 820 gives 821.
            applicationauthid = rsTemp.getInt(1) + 1;
            rsTemp.close();

            // Errors while granting are printed to standard output and rethrown, so the
            // maxsequence updates do not run.
            try {
                // One INSERT is built for each group this query returns.
                rsTemp = stmtTemp
                        .executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWRKMN'     )");
                while (rsTemp.next()) {
                    // Upper-cased and quoted so the value drops into the SQL string as a literal.
                    groupId = "'" + rsTemp.getString(1).toUpperCase() + "'";
                    // applicationauthid++ uses the current value, then advances it: with 821 to
                    // start, two groups get 821 and 822. The nested SELECT repeats the READ
                    // condition and adds this maxgroupid, so it copies that one group's groupname
                    // into the new row.
                    scripts.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTWRKMN',    'SHOWALL',    groupname,    " + applicationauthid++
                            + " FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWRKMN'     ) and maxgroupid = " + groupId);
                }
                rsTemp.close();

                // If no group matched, the list is empty and executeSql is skipped.
                if (!scripts.isEmpty()) {
                    executeSql(scripts);
                    // Clearing here keeps the grants out of the sequence batch that reuses this
                    // list.
                    scripts.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
                throw ex;
            }

            // Each update matches one maxsequence row by tbname and name and sets maxreserved to
            // the highest id currently in that table.
            scripts.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            // Placed after the grants so the stored value covers the ids just inserted.
            scripts.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            scripts.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            scripts.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            scripts.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

            scripts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // The CFG row keeps the column name MAXATTRIBUTEID but reads from maxattributecfg; the
            // MAXOBJECTCFG and MAXVIEWCOLUMNCFG rows do the same.
            scripts.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull turns an empty table's NULL maximum into 0; the site, classspec and
            // propertydefault updates use the same wrapper.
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

            // All 21 updates are in the list here, so this branch always runs and sends them as
            // one batch.
            if (!scripts.isEmpty()) {
                executeSql(scripts);
                scripts.clear();
            }
            } finally {
                // Runs on success and on a rethrown grant error alike; closing the Statement also
                // closes its open ResultSet.
                stmtTemp.close();
            }
        }
    }

  }
