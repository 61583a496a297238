/*
 * When dbIn is 2, this upgrade step adds a PLUSTCOND row for app PLUSTWO to applicationauth for
 * each group that already has a READ row for PLUSTWO. It then brings the maxsequence reservations
 * up to date. process reads the highest applicationauthid and builds one INSERT ... SELECT per
 * matching group, each with its own precomputed id. It runs those inserts in one executeSql call,
 * then queues 21 maxsequence updates and runs them in a second call. The same list carries both
 * batches and is cleared between them.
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

public class V600_07 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each constructor passes its arguments unchanged to AutoUpgradeTemplate; the overloads differ
	 * only in whether a parameter map and an output stream are supplied.
	 */
	public V600_07(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_07(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_07(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		// Sets the inherited scriptFileName to this class's name; no other setup happens here.
		scriptFileName = "V600_07";
	}

	protected void process()
		throws Exception
	{
		// only runs on database type 2
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			// On an empty applicationauth table MAX yields SQL NULL, which getInt reads as 0, so
			// numbering starts at 1; otherwise it starts one past the current maximum, e.g. a
			// maximum of 57 gives 58.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try
			{
				// Finds the ids of the groups that have a READ row for PLUSTWO; each one found
				// becomes one queued INSERT below.
				rs = st.executeQuery("select maxgroupid FROM " +

				" maxgroup where" +

				"   exists" +

				"   (" +

				"   SELECT *" +

				"    FROM " +

				" applicationauth" +

				"   WHERE " +

				"   applicationauth.groupname " +

				" = maxgroup.groupname" +

				"     AND " +

				"   applicationauth.optionname " +

				" = 'READ'" +

				"     AND " +

				"   applicationauth.app " +

				" = 'PLUSTWO'" +

				"    )");
				while (rs.next())
				{
					// The id is upper-cased and wrapped in single quotes so it can be spliced into
					// the INSERT's WHERE clause as a string literal.
					String str = "'" + rs.getString(1).toUpperCase() + "'";
					// The post-increment gives each statement its own id, so starting from 58 the
					// first group gets 58, the second 59, and so on. The WHERE repeats the READ
					// check and narrows the SELECT to rows with this group's maxgroupid.
					list.add("INSERT INTO " +

					" applicationauth" +

					"      ( app " +

					", " +

					"   optionname " +

					", " +

					"   groupname " +

					", " +

					"   applicationauthid )" +

					"  SELECT " +

					"   'PLUSTWO'" +

					", " +

					"   'PLUSTCOND'" +

					", " +

					"   groupname" +

					",    " +

					applicationauthid++ +
					" FROM " +

					" maxgroup where" +

					"   exists" +

					"     (" +

					"   SELECT *" +

					"    FROM " +

					" applicationauth" +

					"   WHERE " +

					"   applicationauth.groupname " +

					" = maxgroup.groupname" +

					"     AND " +

					"   applicationauth.optionname " +

					" = 'READ'" +

					"     AND " +

					"   applicationauth.app " +

					" = 'PLUSTWO'" +

					"    ) and maxgroupid = " + str);

				}

				rs.close();

				// The inserts run before the sequence updates are queued, so the APPLICATIONAUTHID
				// reservation computed below already covers the ids just inserted.
				if (!list.isEmpty())
				{

					executeSql(list);
					// Emptying the list lets it be reused for the sequence updates without
					// resubmitting the inserts.
					list.clear();
				}

			} catch (Exception e)
			{
				// A failure here is printed and rethrown, so the step stops before the sequence
				// updates below and queued inserts do not run.
				e.printStackTrace(System.out);
				throw e;
			} finally
			{
				st.close();
			}

			// Each update sets maxreserved for one table and column pair to that table's current
			// highest id. Four of them wrap MAX in isnull(...,0), so an empty table stores 0
			// rather than NULL.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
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
				// All 21 sequence updates are passed to executeSql in a single call.
				executeSql(list);
				list.clear();
			}

		}

	}

}
