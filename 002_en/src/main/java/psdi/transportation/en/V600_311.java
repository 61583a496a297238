/*
 * Grants option PLUSTMVAST in application PLUSTPO to each maxgroup whose group already has READ on
 * PLUSTPO. It then refreshes maxreserved in maxsequence from the current maximum id of each listed
 * table. The highest applicationauthid is read once and incremented for each generated INSERT, so
 * every grant row gets a distinct new id. The inserts run through the inherited executeSql, and
 * the cleared list then holds the maxsequence updates for a second run. Nothing is done unless
 * dbIn equals 2, and the Statement is closed in finally.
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
 * The constructors simply forward connection, optional parameter map and print stream to
 * AutoUpgradeTemplate.
 */
public class V600_311 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_311(Connection con) throws Exception
	{
		super(con);
	}

	public V600_311(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_311(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_311";
	}

	/**
	 * Uses the inherited con and dbIn; a failing SQL statement propagates after the Statement is
	 * closed.
	 */
	protected void process() throws Exception
	{
		// When dbIn is anything else, the method does nothing.
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			// Shared by both queries; a second executeQuery on a Statement closes its current
			// ResultSet, hence each result is fully read first.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();

			// next free applicationauthid
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// The aggregate gives exactly one row, so next() is not checked. An empty table's NULL
			// maximum reads as 0, so ids start at 1; with 9 as the maximum they start at 10.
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
						+ " = 'PLUSTPO' " + "   )");
				while (rs.next())
				{
					// The maxgroupid is read as a string, upper-cased and quoted for use as a
					// literal. A null value makes toUpperCase throw, which the catch below prints
					// and rethrows.
					String str = "'" + rs.getString(1).toUpperCase() + "'";

					// Each INSERT rechecks READ on PLUSTPO for one maxgroupid and takes its
					// groupname. The id comes from applicationauthid++ at build time: from 10, two
					// groups get 10 and 11.
					list.add("INSERT INTO " + " applicationauth " + "     ( app , "
							+ "   optionname , " + "   groupname , " + "   applicationauthid ) "
							+ " SELECT " + "   'PLUSTPO', " + "   'PLUSTMVAST', " + "   groupname, "
							+ "   " + applicationauthid++ + " FROM " + " maxgroup " + "where "
							+ "  exists  " + "  ( " + "  SELECT * " + "   FROM "
							+ " applicationauth " + "  WHERE " + "   applicationauth.groupname "
							+ " = maxgroup.groupname " + "    AND " + "   applicationauth.optionname "
							+ " = 'READ' " + "    AND " + "   applicationauth.app "
							+ " = 'PLUSTPO' " + "   ) and maxgroupid = " + str);

				}
				rs.close();

				// An empty list, meaning no group holds READ, skips executeSql.
				if (!list.isEmpty())
				{
					executeSql(list);
					// The list is reused for the maxsequence updates; without clearing, the
					// inserts would be executed again.
					list.clear();
				}

			}
			catch (Exception ee)
			{
				// Any failure here is printed and rethrown, so the resync further down does not
				// execute.
				ee.printStackTrace(System.out);
				throw ee;
			}

			// resynchronize the reserved sequence values with the current table maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Comes after the inserts, so max(applicationauthid) includes the ids they added.
			list
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The MAXATTRIBUTE and MAXATTRIBUTECFG rows share the name MAXATTRIBUTEID and differ
			// only in tbname, as do the MAXOBJECTID and MAXVIEWCOLUMNID pairs.
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) sets maxreserved to 0 for an empty table; the plain max() updates
			// would set NULL.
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
			// The updates are always present here, so this batch always runs.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}

			}
			finally
			{
				// Releases the Statement whether the method finishes normally or through the
				// rethrow.
				st.close();
			}
		}
	}

}
