/*
 * Runs one upgrade step on top of AutoUpgradeTemplate. init names the SQL script after the class
 * and maps one non-persistent attribute. process then queues statements and hands them to
 * executeSql. The Java side does database work only when dbIn is 2: it brings the reserved value
 * of each listed maxsequence row into line with the highest ID in that row's table. For any other
 * dbIn value, process queues nothing and calls nothing.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * The three constructors differ only in whether they pass the output stream and mapping along with
 * the connection to the superclass. The class adds no fields of its own.
 */
public class V600_358 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * @param con
	 *            the database connection
	 */
	public V600_358(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * @param con
	 *            the database connection
	 * @param out
	 *            the output console
	 */
	public V600_358(Connection con, PrintStream out) throws Exception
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
	public V600_358(Connection con, HashMap map, PrintStream out) throws Exception
	{
		super(con, map, out);
	}

	/**
	 * Sets only the inherited scriptFileName and sameasNPcolumns fields. Each row of
	 * sameasNPcolumns is a two-element array with the source first and the destination second, so
	 * a new mapping must be another pair of exactly that shape.
	 */
	@Override
	protected void init() throws Exception
	{
		/**
		 * 1. The name of the SQL file is identical to the class name
		 * 
		 */
		this.scriptFileName = "V600_358";

		/**
		 * 2. sameasNPcolumns maps a non persistent attribute: each entry holds the source object and the
		 * destination attribute.
		 * 
		 */

		this.sameasNPcolumns = new String[][]
		{
			{ "PRLINE", "PLUSTMCODESFROMWPITEM" } // source, destination
		};
	}

	@Override
	protected void process() throws Exception
	{
		// Statements are collected first so that one executeSql call carries all of them.
		ArrayList sqlList = new ArrayList();

		if (this.dbIn == 2)
		{
			// Each update finds the maxsequence row matching both tbname and name and sets its
			// maxreserved to the current maximum of that table's ID column. For example, if the
			// largest maxmenuid is 1200, the MAXMENU row gets maxreserved 1200. On an empty table
			// a plain max yields null, and that null is what gets written.
			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");

			sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");

			sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");

			sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");

			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the sequence name MAXATTRIBUTEID, so only
			// tbname tells their rows apart. The MAXOBJECT and MAXVIEWCOLUMN pairs below work the
			// same way.
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");

			// isnull(max(...),0) turns the empty-table case into 0 instead of null. The same
			// wrapper is used for SITE, CLASSSPEC, PROPERTYDEFAULT and WORKTYPE, so those rows get
			// a number even when their table has no rows.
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

			sqlList.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");

		}

		// Execute Additional SQL statements
		if (!sqlList.isEmpty())
		{
			// When dbIn is not 2 the list stays empty and this call is skipped entirely.
			executeSql(sqlList);

			sqlList.clear();
		}
	}

}
