/*
 * Runs an upgrade step that, when dbIn is 2, grants the NEXT option of the PLUSTCOMP application
 * to each group that already holds READ on it, then resets maxsequence reserved values to the
 * current maximum IDs. process reads the highest applicationauthid and hands out consecutive IDs
 * starting one past it to the generated INSERT statements. It runs those inserts before queuing
 * the sequence updates, so the APPLICATIONAUTH reset counts the new rows. One Statement serves
 * both queries and is closed in the finally block. For other dbIn values nothing runs.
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
 * The constructors only forward the connection, and optionally the output stream and mapping, to
 * AutoUpgradeTemplate.
 */
public class V600_36 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * @param con
	 *            the database connection
	 */
	public V600_36(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param out
	 *            the output console
	 */
	public V600_36(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param map
	 *            the mapping information
	 * @param out
	 *            the output console
	 */
	public V600_36(Connection con, HashMap map, PrintStream out) throws Exception
	{
		super(con, map, out);
	}

	/**
	 * Only the script file name is set. This step defines no attribute mappings.
	 */
	@Override
	protected void init() throws Exception
	{
		/**
		 * 1. The name of the SQL file is identical to the class name
		 * 
		 */
		this.scriptFileName = "V600_36";
	}

	@Override
	protected void process() throws Exception
	{
		ArrayList sqlList = new ArrayList();

		if (this.dbIn == 2)
		{
			// Holds the next ID to give out. It is advanced in Java for each insert, not read from
			// maxsequence.
			int applicationauthid = 0;

			Statement st = con.createStatement();
			try
			{

			ResultSet rs = null;

			// Get the MAX ID before executing anything
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");

			// An aggregate query without GROUP BY returns one row, so next() is called once
			// without a check. On an empty applicationauth table the max is SQL NULL, getInt
			// returns 0 and the first new ID becomes 1.
			rs.next();

			// Example: with a current maximum of 500 and three groups holding READ, the inserts
			// receive 501, 502 and 503 in the order the groups are read.
			applicationauthid = rs.getInt(1) + 1;

			rs.close();

			// Grant the NEXT option of PLUSTCOMP to every group that can read PLUSTCOMP
			String groupId = null;

			try
			{
				// Groups with READ access to PLUSTCOMP
				rs = st.executeQuery("select maxgroupid "
						+ "FROM  maxgroup where  "
						+ " exists   (  "
						+ " SELECT *   "
						+ " FROM  applicationauth  "
						+ " WHERE    applicationauth.groupname  = maxgroup.groupname    "
						+ " AND    applicationauth.optionname  = 'READ'    "
						+ " AND    applicationauth.app  = 'PLUSTCOMP' "
						+ " )");

				while (rs.next())
				{
					// The group ID is upper-cased and wrapped in single quotes so it can be
					// appended as a literal to the maxgroupid comparison that ends the insert.
					groupId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

					// Each INSERT selects from maxgroup under the same READ-on-PLUSTCOMP condition
					// as the outer query, narrowed to this one group ID, and writes the
					// precomputed ID as a literal. The post-increment leaves applicationauthid
					// ready for the next group.
					String sqlToAdd = new StringBuffer().append("").append("INSERT INTO  applicationauth     ")
							.append(" ( app ,   ")
							.append(" optionname ,   ")
							.append(" groupname ,   ")
							.append(" applicationauthid ) ")
							.append(" SELECT   ")
							.append(" 'PLUSTCOMP',   ")
							.append(" 'NEXT',   ")
							.append(" groupname,    ")
							.append(applicationauthid++)
							.append("")
							.append(" FROM  maxgroup where  ")
							.append(" exists    ( ")
							
							.append("  SELECT *   ")
							.append(" FROM  applicationauth  ")
							.append(" WHERE    applicationauth.groupname  = maxgroup.groupname    ")
							.append(" AND    applicationauth.optionname  = 'READ'    ")
							.append(" AND    applicationauth.app  = 'PLUSTCOMP' ")
							.append(" )")
							.append(" and maxgroupid = ")
							.append(groupId).toString();
					sqlList.add(sqlToAdd);
				}

				rs.close();

				// Execute Additional SQL statements
				if (!sqlList.isEmpty())
				{
					// The grants run here, before any reset is queued. Clearing the list
					// afterwards means the later batch holds only maxsequence updates.
					executeSql(sqlList);

					sqlList.clear();
				}
			} catch (Exception e)
			{
				// A failure in the grant step is printed and rethrown, so the sequence resets do not
				// run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Reset the reserved sequence values to the current maximum IDs

			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			// The grants have already been inserted, so this maximum includes the IDs they used,
			// and the reserved value moves past them.
			sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull(max(...),0) writes 0 rather than null when the table is empty. ORGANIZATION,
			// SITE, CLASSSPEC and PROPERTYDEFAULT use this form.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");

			sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");

			sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");

			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");

			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");

			sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");

			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			}
			finally
			{
				// Runs whether the grant step threw or completed, so the Statement is closed in
				// both cases.
				st.close();
			}
		}

		// Execute Additional SQL statements
		if (!sqlList.isEmpty())
		{
			// Runs the queued sequence resets. For any dbIn other than 2 the list is empty and
			// nothing runs.
			executeSql(sqlList);

			sqlList.clear();
		}
	}

}
