/*
 * When dbIn is 2, grants option SEARCHTIPS of app PLUSTCOMP to each maxgroup group that already
 * holds READ on PLUSTCOMP, then sets maxreserved in maxsequence for a fixed set of tables to their
 * current highest id. process derives the next applicationauthid from the table maximum, queues
 * one INSERT ... SELECT per matching group in a shared list and runs it through executeSql. It
 * then refills the same list with the maxsequence updates and runs those; other dbIn values do
 * nothing.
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

public class V600_44 extends AutoUpgradeTemplate implements UpgConstants{

	public V600_44(Connection con) throws Exception
	{
		super(con);
	}

	public V600_44(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_44(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_44";
	}

	protected void process() throws Exception
	{
		// Everything is limited to dbIn 2, where ids are written explicitly and maxsequence is
		// then updated to match them.
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			//init APPLICATIONAUTH ID
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// getInt reads the NULL maximum of an empty applicationauth as 0, so the first new id
			// is then 1.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();

			// get maxgroupid
			try {
				// Only groups with a READ grant on PLUSTCOMP are returned; the same EXISTS test is
				// repeated inside each INSERT below.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
				while (rs.next()) {
					String maxgroupid = rs.getString(1);
					
					// The id is upper-cased and single-quoted to form a string literal for the
					// WHERE clause.
					String quotedId = "'"+maxgroupid.toUpperCase()+"'";
					
				// applicationauthid++ uses the value before incrementing, so with a current
				// maximum of 41 the first group gets 42 and the second 43. Each INSERT rechecks
				// the READ grant and narrows to one maxgroupid, so it adds at most the rows that
				// still pass both tests when it runs.
				list.add(new StringBuffer()
							.append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'SEARCHTIPS',    groupname,    ")
							.append(applicationauthid++)
							.append(" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = ")
							.append(quotedId).toString());

				}
				rs.close();
				if (!list.isEmpty()) {
					executeSql(list);
					list.clear();
				}
			} catch (Exception e) {
				// A failure is printed and rethrown; the maxsequence updates below do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			
			// The list was cleared after the inserts and is reused here; each update sets
			// maxreserved to the highest id now in its table, including applicationauth with the
			// rows just added.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");

			// MAXATTRIBUTECFG shares the name MAXATTRIBUTEID with MAXATTRIBUTE but keeps its own
			// maxsequence row, read from its own table; MAXOBJECTCFG and MAXVIEWCOLUMNCFG follow
			// the same pattern.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull turns an empty table's NULL maximum into 0; updates written without it set
			// maxreserved to NULL when their table has no rows.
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

			if (!list.isEmpty())
			{
				// All updates go to executeSql as a single list, only after the insert batch has
				// run.
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				st.close();
			}
		}
	}
}
