/*
 * Grants option PLUSTSLSP of application PLUSTRFQ to each maxgroup whose group already holds READ
 * on PLUSTRFQ. It then resets maxreserved in maxsequence to the current highest id of each listed
 * table. process reads the highest applicationauthid first, so every generated INSERT can carry
 * its own new id. It collects one INSERT per matching group and runs them through the inherited
 * executeSql, then reuses the cleared list for the maxsequence updates as a second batch. Nothing
 * happens unless dbIn equals 2, and the one Statement is closed in the finally block.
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
 * The constructors pass the connection, the optional parameter map and the output stream unchanged
 * to AutoUpgradeTemplate.
 */
public class V600_309 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_309(Connection con) throws Exception
	{
		super(con);
	}

	public V600_309(Connection con, PrintStream ps) throws Exception
	{
		super(con, ps);
	}

	public V600_309(Connection con, HashMap params, PrintStream ps) throws Exception
	{
		super(con, params, ps);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_309";
	}

	/**
	 * Uses the inherited con and dbIn and returns nothing; any SQL error reaches the caller after
	 * the Statement is closed.
	 */
	protected void process() throws Exception
	{
		// For any other value of dbIn the method returns without querying or changing anything.
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			// Both queries share this Statement. Running a new query on a JDBC Statement closes
			// its previous ResultSet, so each result is read fully before the next query starts.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();

			// next free applicationauthid
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An aggregate query returns one row, so the result of next() is not checked. On an
			// empty table max() is NULL and getInt gives 0, so numbering starts at 1; a maximum of
			// 500 makes the first new id 501.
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
						+ " = 'PLUSTRFQ' " + "  )");
				while (rs.next())
				{
					// The group id is read as text, upper-cased and wrapped in quotes so it can be
					// spliced in as a literal. A null id would make toUpperCase throw, and the
					// catch below prints and rethrows that.
					String str = "'" + rs.getString(1).toUpperCase() + "'";

					// Each INSERT repeats the READ check, narrows it to one maxgroupid and copies
					// that group's groupname. applicationauthid++ fixes the id while the text is
					// built, so starting at 501, three groups get 501, 502 and 503.
					list
							.add("INSERT INTO "
									+ " applicationauth "
									+ "     ( app , "
									+ "   optionname , "
									+ "   groupname , "
									+ "   applicationauthid ) "
									+ " SELECT "
									+ "   'PLUSTRFQ', "
									+ "   'PLUSTSLSP', "
									+ "   groupname, "
									+ "   "
									+ applicationauthid++
									+ " FROM "
									+ " maxgroup "
									+ "where "
									+ "  exists  "
									+ "  ( "
									+ "  SELECT * "
									+ "   FROM "
									+ " applicationauth "
									+ "  WHERE "
									+ "   applicationauth.groupname "
									+ " = maxgroup.groupname "
									+ "    AND "
									+ "   applicationauth.optionname "
									+ " = 'READ' "
									+ "    AND "
									+ "   applicationauth.app "
									+ " = 'PLUSTRFQ' "
									+ "  ) and maxgroupid = " + str);

				}
				rs.close();

				// If no group holds READ, the list stays empty and executeSql is not called.
				if (!list.isEmpty())
				{
					executeSql(list);
					// The same list collects the maxsequence updates next; without this clear, the
					// inserts would run again with the same ids.
					list.clear();
				}

			}
			catch (Exception ee)
			{
				// A failed grant is printed and rethrown, so the maxsequence resync
				// below does not run.
				ee.printStackTrace(System.out);
				throw ee;
			}

			// resynchronize the reserved sequence values with the current table maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// This update runs after the insert batch, so max(applicationauthid) already includes
			// the ids just written.
			list
					.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list
					.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the sequence name MAXATTRIBUTEID, so tbname
			// keeps their rows apart; the MAXOBJECTID and MAXVIEWCOLUMNID pairs work the same way.
			list
					.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) turns the max of an empty table into 0; the updates without it would
			// store NULL for an empty table.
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
			// The list always holds the updates at this point, so this batch always runs.
			if (!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}

			}
			finally
			{
				// Runs whether or not the grant step threw, so the Statement is released before
				// any exception leaves process.
				st.close();
			}
		}
	}

}
