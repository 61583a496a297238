/*
 * Grants the MANAGEFOLD option of PLUSTCLAIM to each group that already holds READ on PLUSTCLAIM,
 * then resets maxsequence's reserved values to the current table maxima. process reads the highest
 * applicationauthid, assigns ids counting up from it, one per qualifying group, and runs the
 * INSERTs as one batch. The same list is then cleared and refilled with 21 UPDATEs, so the
 * APPLICATIONAUTH reserved value covers the rows just added. Everything runs only when dbIn equals
 * 2, on a single Statement closed in a finally block.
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

public class V600_205 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_205(Connection con, HashMap parms, PrintStream out) throws Exception
	{
		super(con, parms, out);
	}

	public V600_205(Connection con) throws Exception
	{
        super(con);
	}

    public V600_205(Connection con, PrintStream out) throws Exception
    {
        super(con,out);
    }

	protected void init() throws Exception
    {
		this.scriptFileName = "V600_205";
	}

	protected void process() throws Exception
    {
		// Any other dbIn value skips everything, so no Statement is created.
		if(this.dbIn == 2)
        {
            int auId = 0;
            // The one Statement is shared by both queries and is closed by the finally block below
            // on every path, including failures.
            Statement stmt = con.createStatement();
            try
            {
            ResultSet rs = null;
            ArrayList sqllist = new ArrayList();

            // An aggregate query always returns one row, which is why next() is called once
            // without checking its result.
            rs = stmt.executeQuery("select max(applicationauthid) from applicationauth");
            rs.next();
            // Numbering starts one past the current maximum: a highest id of 812 gives 813 for the
            // first grant. On an empty table max is NULL, getInt reports 0 and the first id is 1.
            auId = rs.getInt(1) + 1;
            rs.close();
            // Errors from reading the maximum occur before this inner try, so they propagate
            // without being printed.
            try
            {
                // Groups that already have READ access to PLUSTCLAIM
                rs = stmt.executeQuery(
                        "select maxgroupid FROM  maxgroup where   exists   " +
                        "(  " +
                        " SELECT * " +
                        "   FROM  applicationauth " +
                        "  WHERE " +
                        "   applicationauth.groupname  = maxgroup.groupname  " +
                        "   AND " +
                        "   applicationauth.optionname  = 'READ'  " +
                        "   AND " +
                        "   applicationauth.app  = 'PLUSTCLAIM'  " +
                        "   )");

                // Each group row produces one INSERT string; the statements are only collected
                // here, not executed.
                while(rs.next())
                {
                    // The group id is upper-cased and quoted so it can be placed as a literal in
                    // the WHERE clause of the INSERT.
                    String group = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

                    // The INSERT ... SELECT reads groupname from maxgroup for the given maxgroupid
                    // and re-applies the READ condition, so each statement targets only that
                    // group. auId++ writes the current id before incrementing: three groups
                    // starting at 813 get 813, 814 and 815.
                    sqllist.add(new StringBuffer().append("INSERT INTO  applicationauth " +
                            "     ( app , " +
                            "   optionname , " +
                            "   groupname , " +
                            "   applicationauthid ) " +
                            " SELECT " +
                            "   'PLUSTCLAIM', " +
                            "   'MANAGEFOLD', " +
                            "   groupname, " +
                            "   ").append(auId++).append(
                            " FROM  maxgroup where   exists     " +
                            "(  " +
                            " SELECT * " +
                            "   FROM  applicationauth " +
                            "  WHERE " +
                            "   applicationauth.groupname  = maxgroup.groupname  " +
                            "   AND " +
                            "   applicationauth.optionname  = 'READ'  " +
                            "   AND " +
                            "   applicationauth.app  = 'PLUSTCLAIM'  " +
                            "   ) ").append("and maxgroupid = ").append(group).toString());
                }
                rs.close();

                // When no group holds READ on PLUSTCLAIM the list is empty and no INSERT is sent.
                if(!sqllist.isEmpty())
                {
                    this.executeSql(sqllist);
                    // The list must be cleared because it is reused for the sequence updates;
                    // otherwise the INSERTs would be executed again.
                    sqllist.clear();
                }
            }
            catch(Exception ex)
            {
                // Failures in the grant step are printed and rethrown, so the sequence updates
                // below do not run.
                ex.printStackTrace(System.out);
                throw ex;
            }


            // Bring the reserved sequence values in line with the current table maxima
            sqllist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Because this update follows the inserts, maxreserved takes in the new ids: after
			// grants 813 to 815 it becomes 815.
			sqllist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqllist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
            sqllist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
            // MAXATTRIBUTECFG and MAXATTRIBUTE share the column name MAXATTRIBUTEID, so tbname
            // keeps the two rows separate, each taking its own table's maximum.
            sqllist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) gives 0 for an empty table instead of the NULL that max alone returns;
			// the site, classspec and propertydefault updates do the same.
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqllist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqllist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqllist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
            sqllist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
            sqllist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqllist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqllist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

            if(!sqllist.isEmpty())
            {
                // This second call runs just the 21 UPDATEs, since the grants were cleared from
                // the list.
                this.executeSql(sqllist);
                sqllist.clear();
            }
            }
            finally
            {
                stmt.close();
            }
        }
	}
}
