/*
 * Grants the DELMTRIMP option of the PLUSTASSET application to each group that already has READ on
 * PLUSTASSET, as an upgrade step built on AutoUpgradeTemplate. init supplies the step name.
 * process gathers the matching group ids, turns each into an INSERT into applicationauth, and
 * sends the batch to executeSql. For dbIn 2, ids are numbered by a local counter; for dbIn 1 and
 * 3, they are taken from a sequence. Only the dbIn 2 path then refreshes the maxsequence reserved
 * values to the current maximum ids.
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
 * Only init and process are overridden; the constructors forward everything to the template.
 */
public class V600_372 extends AutoUpgradeTemplate implements UpgConstants
{
     /**
    * Main constructor of V600_372
    *
    * @param con
    */
    public V600_372(Connection con)
        throws Exception
    {
        super(con);
    }

    /**
     * Same as the single-argument form, plus the PrintStream for the template.
     */
    public V600_372(Connection con, PrintStream printstream)
        throws Exception
    {
        super(con, printstream);
    }

    /**
     * Passes a params map through to the template; no value in it is used here.
     */
    public V600_372(Connection con, HashMap params, PrintStream printstream)
        throws Exception
    {
        super(con, params, printstream);
    }

    protected void init()
        throws Exception
    {
        // The single field this method assigns; it names the step after the class.
        scriptFileName = "V600_372";
    }

    protected void process()
        throws Exception
    {
        int applicationauthid = 0;
        Statement st = con.createStatement();
        try
        {
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        // MAX over the table always returns a row, so rs.next() is safe to call unchecked. A NULL
        // max on an empty table reads as 0 and gives a starting value of 1.
        rs= st.executeQuery("select max(applicationauthid) from applicationauth");
        rs.next();
        // The counter is bumped before each use, so the first id issued is max+2. With a max of 5,
        // the counter starts at 6 and the inserts use 7, then 8.
        applicationauthid =  rs.getInt(1)+1;
        rs.close();

        // Lists groups that hold READ on PLUSTASSET; the same EXISTS condition is written again
        // inside every INSERT.
        rs= st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t)");
        while(rs.next()){
            // For dbIn 1 and 2, the uppercased id is quoted, so 3 becomes '3'. For dbIn 3, it is
            // inserted bare as 3.
            String str = ((dbIn != 3) ? "'" : "") + rs.getString(1).toUpperCase() + ((dbIn != 3) ? "'" : "");
            // One maxgroupid per INSERT means at most one row and one counter value per statement.
            // An unrecognised dbIn leaves the list empty.
            if(dbIn == 2)
            {
                list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'DELMTRIMP',    groupname,    " + (++applicationauthid) + " FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = " + str);
            }
            else if(dbIn == 1)
            {
                // Ids come from applicationauthseq.nextval, so the counter is ignored in this
                // branch.
                list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'DELMTRIMP',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = " + str);
            }
            else  if(dbIn == 3)
            {
                // Same insert, taking its id through NEXTVAL FOR APPLICATIONAUTHSEQ.
                list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'DELMTRIMP',    groupname,    NEXTVAL FOR APPLICATIONAUTHSEQ FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = " + str);
            }
        }
        rs.close();
        // Executing after the scan is closed means the group set is read in full before any new
        // row exists. The cleared list is reused for the sequence updates.
        if(!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }

        // Since ids were written directly on this path, each maxsequence maxreserved is raised to
        // its table's current highest id, covering the applicationauth rows just added.
        if(dbIn==2) {
            list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
            list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
            list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
            list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
            list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
            // isnull returns 0 when organization has no rows; the plain max lines store NULL in
            // that case.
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
            list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
        }
        // Nothing is queued unless dbIn is 2, so this skips executeSql otherwise.
        if(!list.isEmpty())
        {
            executeSql(list);
            list.clear();
        }
        }
        finally
        {
            // Runs in finally so the statement closes even if a query or executeSql fails.
            st.close();
        }
    }
}
