/*
 * Gives option BOOKMARK of application PLUSTCOMP to each maxgroup whose group already has READ on
 * PLUSTCOMP. Afterwards it sets maxreserved in maxsequence to the present maximum id of each
 * listed table. The highest applicationauthid is read first, and new ids are numbered upward from
 * it, one per generated INSERT. The inserts run as one batch through the inherited executeSql,
 * then the cleared list is refilled with the maxsequence updates for a second batch. All of this
 * happens only when dbIn equals 2, and the shared Statement is closed in finally.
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
 * The three constructors forward the connection, the optional parameter map and the print stream
 * directly to AutoUpgradeTemplate.
 */
public class V600_31 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_31(Connection con) throws Exception
	{
		super(con);
	}

	public V600_31(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_31(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_31";
	}

	/**
	 * Works through the inherited con and dbIn; any SQL failure propagates after the Statement has
	 * been closed.
	 */
	protected void process() throws Exception
	{
		// Any other dbIn value leaves the database untouched.
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			// One Statement serves both queries. Because a new executeQuery closes the Statement's
			// earlier ResultSet, each result is consumed before the next query.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();

			// next free applicationauthid
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// max() always yields one row, so next() is not tested. An empty table gives NULL,
			// which getInt reads as 0, so the first id is 1; with a maximum of 720 it is 721.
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
						+ " = 'PLUSTCOMP' " + " )");
				while (rs.next())
				{
					// The maxgroupid is fetched as text, upper-cased and quoted so it can serve as
					// a literal in the insert's last filter. A null value would make toUpperCase
					// throw, which the catch below prints and rethrows.
					String str = "'" + rs.getString(1).toUpperCase() + "'";

					// Each INSERT repeats the READ test and limits it to one maxgroupid, taking
					// that group's groupname. The id is fixed by applicationauthid++ while the
					// text is built: from 721, two groups get 721 and 722.
					list.add("INSERT INTO " + " applicationauth " + "     ( app , "
							+ "   optionname , " + "   groupname , " + "   applicationauthid ) "
							+ " SELECT " + "   'PLUSTCOMP', " + "   'BOOKMARK', " + "   groupname, "
							+ "   " + applicationauthid++ + " FROM " + " maxgroup " + "where "
							+ "  exists  " + "  ( " + "  SELECT * " + "   FROM "
							+ " applicationauth " + "  WHERE " + "   applicationauth.groupname "
							+ " = maxgroup.groupname " + "    AND " + "   applicationauth.optionname "
							+ " = 'READ' " + "    AND " + "   applicationauth.app "
							+ " = 'PLUSTCOMP' " + " ) and maxgroupid = " + str);

				}
				rs.close();

				// With no matching groups nothing is collected and executeSql is skipped.
				if (!list.isEmpty())
				{
					executeSql(list);
					// The list is reused for the maxsequence updates; leaving the inserts in it
					// would execute them a second time.
					list.clear();
				}

			}
			catch (Exception ee)
			{
				// Errors from the grant step are printed and rethrown, so the resync does not
				// happen.
				ee.printStackTrace(System.out);
				throw ee;
			}

			// resynchronize the reserved sequence values with the current table maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Placed after the insert batch, so the new maximum covers the ids just added.
			list
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// This row and the MAXATTRIBUTE row share the name MAXATTRIBUTEID and are told apart
			// only by tbname, like the MAXOBJECTID and MAXVIEWCOLUMNID pairs.
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) stores 0 for an empty organization table, where a plain max() would
			// store NULL.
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
			// The list is never empty here, so these updates always run.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}

			}
			finally
			{
				// Runs on success and on a rethrown failure alike, so the Statement never stays
				// open.
				st.close();
			}
		}
	}

}
