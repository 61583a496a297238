/*
 * Grants option PLUSTCCDWN of app PLUSTCOMP to every group that already holds READ on PLUSTCOMP,
 * by inserting one applicationauth row per such group, then resets maxreserved in maxsequence for
 * a fixed set of tables. process runs only when dbIn equals 2. It reads max(applicationauthid)
 * once and numbers the new rows consecutively from there. It executes those inserts first and the
 * maxsequence updates afterwards, so the reserved value for APPLICATIONAUTH includes the new ids.
 * A single Statement serves every query and is closed in a finally block.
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

public class V600_51 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_51(Connection con) throws Exception
	{
		super(con);
	}

	public V600_51(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	/**
	 * Every constructor passes its arguments straight to AutoUpgradeTemplate; params and ps are
	 * not read in this class.
	 */
	public V600_51(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

  protected void init() throws Exception 
	{
		// init only records the script name, which matches the class name.
		scriptFileName = "V600_51";
	}

	protected void process() throws Exception
	{

		/* ------------------------------------------------------------
		 | APPLICATIONAUTH ADDITION
		 ----------------------------------------------------------- */
		if (dbIn == 2)
		{
			// Work is done only when dbIn equals 2; aa_applicationauthid is the next id to assign.
			int aa_applicationauthid = 0;
			Statement aa_st = con.createStatement();
			try
			{
			ResultSet aa_rs = null;
			ArrayList aa_sql = new ArrayList();
			aa_rs = aa_st.executeQuery("select max(applicationauthid) from applicationauth");
			aa_rs.next();
			// getInt yields 0 for a NULL maximum, so an empty applicationauth table gives a first
			// id of 1; a maximum of 500 gives 501.
			aa_applicationauthid = aa_rs.getInt(1)+1;
			aa_rs.close();
			/* IF MAXGROUP IS FOUND */
			try {
				// A failure while reading or inserting is printed to System.out and rethrown, so
				// the maxsequence updates below do not run.
				aa_rs = aa_st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
				while (aa_rs.next())
				{
					// The maxgroupid is read as text, uppercased and quoted so it can be compared
					// as a literal in the WHERE clause of the INSERT.
					String aa_groupid = "'"+aa_rs.getString(1).toUpperCase()+"'";
					// The INSERT ... SELECT repeats the READ-on-PLUSTCOMP test and narrows it to
					// the one group id, copying that group's groupname; the postfix increment
					// gives the groups ids 501, 502 and so on in result order.
					aa_sql.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'PLUSTCCDWN',    groupname,    "+aa_applicationauthid++ +" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = "+aa_groupid);
				}
				aa_rs.close();
				// All the group inserts run before the maxsequence updates are built; if no group
				// holds READ on PLUSTCOMP the list is empty and nothing runs.
				if (!(aa_sql.isEmpty())) {executeSql(aa_sql); aa_sql.clear();}
			} catch(Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}
			// These updates set each maxreserved to the live maximum of its table, so the
			// APPLICATIONAUTH entry picks up the highest id just inserted, for example 502 after
			// two groups.
			aa_sql.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Where max() is wrapped in isnull(...,0), an empty table records 0; the plain max()
			// entries record NULL in that case.
			aa_sql.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			aa_sql.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			aa_sql.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			aa_sql.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			aa_sql.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!(aa_sql.isEmpty())) {executeSql(aa_sql); aa_sql.clear();}
			/* ------------------------------------------------------------
			 | END APPLICATIONAUTH ADDITION
			 ----------------------------------------------------------- */
			}
			finally
			{
				// Closing here runs both on success and after a rethrown failure.
				aa_st.close();
			}
		}
	}
}
