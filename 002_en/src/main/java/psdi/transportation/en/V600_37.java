/*
 * Runs an upgrade step that, when dbIn is 2, grants the PREVIOUS option of the PLUSTCOMP
 * application to each group holding READ on it, then resets maxsequence reserved values to the
 * current maximum IDs. IDs for the new rows are computed in Java from the table's current maximum
 * and written into each generated INSERT. The inserts run before the resets are queued, so the
 * APPLICATIONAUTH reset sees them. One Statement is shared by both queries and closed in finally.
 * For other dbIn values process does nothing.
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
 * The constructors pass their arguments unchanged to AutoUpgradeTemplate and add no state.
 */
public class V600_37 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * @param con
	 *            the database connection
	 */
	public V600_37(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param out
	 *            the output console
	 */
	public V600_37(Connection con, PrintStream out) throws Exception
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
	public V600_37(Connection con, HashMap map, PrintStream out) throws Exception
	{
		super(con, map, out);
	}

	/**
	 * Sets only the script file name, which matches the class name.
	 */
	@Override
	protected void init() throws Exception
	{
		/**
		 * 1. The name of the SQL file is identical to the class name
		 * 
		 */
		this.scriptFileName = "V600_37";
	}

	@Override
	protected void process() throws Exception
	{
		ArrayList sqlList = new ArrayList();

		if (this.dbIn == 2)
		{
			// Next ID to assign to a PREVIOUS grant. It is incremented once per generated
			// statement.
			int applicationauthid = 0;

			Statement st = con.createStatement();
			try
			{

			ResultSet rs = null;

			// Get the MAX ID before executing anything
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");

			// The aggregate query yields exactly one row, so next() is not checked. If
			// applicationauth is empty, getInt maps the NULL max to 0 and numbering starts at 1.
			rs.next();

			// Example: a maximum of 750 and two groups holding READ give the inserts the IDs 751
			// and 752.
			applicationauthid = rs.getInt(1) + 1;

			rs.close();

			// Grant the PREVIOUS option of PLUSTCOMP to every group that can read PLUSTCOMP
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
					// The quoted, upper-cased group ID becomes the literal compared against
					// maxgroupid at the end of the insert.
					groupId = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

					// The INSERT repeats the outer READ-on-PLUSTCOMP condition and narrows it to
					// this group, writing the ID as a literal. The post-increment moves the
					// counter on for the next group.
					String sqlToAdd = new StringBuffer().append("").append("INSERT INTO  applicationauth     ")
							.append(" ( app ,   ")
							.append(" optionname ,   ")
							.append(" groupname ,   ")
							.append(" applicationauthid ) ")
							.append(" SELECT   ")
							.append(" 'PLUSTCOMP',   ")
							.append(" 'PREVIOUS',   ")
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
					// The grants execute at this point, ahead of the resets. The clear afterwards
					// leaves the list free for the maxsequence updates alone.
					executeSql(sqlList);

					sqlList.clear();
				}
			} catch (Exception e)
			{
				// Errors in the grant step are printed and rethrown, so the resets do not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Reset the reserved sequence values to the current maximum IDs

			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			// The grants inserted above are already present, so this maximum covers the IDs just
			// assigned.
			sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// Wrapping max in isnull writes 0 instead of null for an empty table. ORGANIZATION,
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
				// Closes the Statement on both the normal path and when the grant step rethrows.
				st.close();
			}
		}

		// Execute Additional SQL statements
		if (!sqlList.isEmpty())
		{
			// Executes the reset batch. The list is empty, and this is skipped, whenever dbIn is
			// not 2.
			executeSql(sqlList);

			sqlList.clear();
		}
	}

}
