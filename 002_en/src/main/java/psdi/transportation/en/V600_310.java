/*
 * Adds option PLUSTMVAST of application PLUSTASSET for each maxgroup whose group already holds
 * READ on PLUSTASSET. It then brings maxreserved in maxsequence up to the current highest id of
 * each listed table. process starts from the largest existing applicationauthid and gives each
 * generated INSERT the next number. The inserts go to the inherited executeSql as one batch, and
 * the emptied list then carries the maxsequence updates as a second batch. The work runs only when
 * dbIn equals 2, on one Statement that finally closes.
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
 * Each constructor hands its connection, optional parameter map and output stream to
 * AutoUpgradeTemplate without change.
 */
public class V600_310 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_310(Connection con) throws Exception
	{
		super(con);
	}

	public V600_310(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_310(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_310";
	}

	/**
	 * Relies on the inherited con and dbIn; errors reach the caller once the Statement is closed.
	 */
	protected void process() throws Exception
	{
		// Other values of dbIn make this method a no-op.
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			// Both queries use this Statement; issuing another query on it closes the open
			// ResultSet, so each result is read to the end first.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();

			// next free applicationauthid
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// The aggregate always returns a row, so next() is unchecked. NULL from an empty table
			// reads as 0, giving a first id of 1; a maximum of 40 gives 41.
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();

			try
			{
				// groups with READ access to the application
				rs = st.executeQuery("select maxgroupid " + "FROM " + " maxgroup " + "where " + "  exists   ( " + "  SELECT * "
						+ "   FROM " + " applicationauth " + "  WHERE " + "   applicationauth.groupname "
						+ " = maxgroup.groupname " + "    AND " + "   applicationauth.optionname "
						+ " = 'READ' " + "    AND " + "   applicationauth.app "
						+ " = 'PLUSTASSET' " + "    )");
				while (rs.next())
				{
					// The id comes back as text, is upper-cased and quoted, and is then used as a
					// literal in the insert. A null id would throw in toUpperCase, and the catch
					// below would print and rethrow it.
					String str = "'" + rs.getString(1).toUpperCase() + "'";

					// Each INSERT repeats the READ condition for one maxgroupid and copies its
					// groupname. applicationauthid++ assigns ids as the strings are built: from
					// 41, three groups receive 41, 42 and 43.
					list.add("INSERT INTO " + " applicationauth " + "     ( app , "
							+ "   optionname , " + "   groupname , " + "   applicationauthid ) "
							+ " SELECT " + "   'PLUSTASSET', " + "   'PLUSTMVAST', " + "   groupname, "
							+ "   " + applicationauthid++ + " FROM " + " maxgroup " + "where "
							+ "  exists   " + "  ( " + "  SELECT * " + "   FROM "
							+ " applicationauth " + "  WHERE " + "   applicationauth.groupname "
							+ " = maxgroup.groupname " + "    AND " + "   applicationauth.optionname "
							+ " = 'READ' " + "    AND " + "   applicationauth.app "
							+ " = 'PLUSTASSET' " + "    ) and maxgroupid = " + str);

				}
				rs.close();

				// No READ holders means an empty list and no executeSql call.
				if (!list.isEmpty())
				{
					executeSql(list);
					// Clearing is required because the same list gathers the maxsequence updates;
					// otherwise the inserts would repeat with the same ids.
					list.clear();
				}

			}
			catch (Exception ee)
			{
				// A grant failure is printed and rethrown, so the sequence resync does not run.
				ee.printStackTrace(System.out);
				throw ee;
			}

			// resynchronize the reserved sequence values with the current table maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Must follow the insert batch so the stored maximum counts the newly inserted ids.
			list
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTEID names two rows, separated by tbname; MAXOBJECTID and MAXVIEWCOLUMNID
			// are paired the same way.
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// With isnull(...,0), an empty table yields 0 instead of NULL.
			list
					.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list
					.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list
					.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list
					.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list
					.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list
					.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// The list is always filled at this point, so the updates always execute.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}

			}
			finally
			{
				// Executes after success or after the rethrow above, releasing the Statement
				// either way.
				st.close();
			}
		}
	}

}
