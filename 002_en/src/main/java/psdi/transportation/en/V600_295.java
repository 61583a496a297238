/*
 * An upgrade step that runs only when the inherited dbIn equals 2. It gives the PLUSTASSET option
 * PLUSTMTRED to each maxgroup row that already has READ on PLUSTASSET. process reads the highest
 * applicationauthid to seed a local counter, queries the qualifying maxgroupid values, and builds
 * one INSERT ... SELECT per group, each with its own counter value. It passes that batch to the
 * inherited executeSql. It then queues 21 maxsequence updates that set maxreserved to each listed
 * table's current maximum id. One Statement serves both queries and is closed in the finally
 * block.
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

public class V600_295 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_295(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_295(Connection con, PrintStream printstream)
		throws Exception
	{
		super(con, printstream);
	}

	public V600_295(Connection con, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(con, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// init only names the script and, unlike V600_297, leaves sameasNPcolumns untouched.
		scriptFileName = "V600_295";
	}

	protected void process()
		throws Exception
	{
		// On any other dbIn value, process returns without opening a Statement or touching the
		// database.
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
			resultset.next();
			// An aggregate max returns one row even on an empty table, and getInt reads its null
			// as 0, so numbering then starts at 1. With a current maximum of 40, the first new row
			// gets 41.
			applicationauthid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// Each generated INSERT repeats this same EXISTS test and adds a filter on the one
				// maxgroupid read here, so a statement inserts only rows that still pass the test
				// when it runs.
				resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
				// The loop body is empty: after each successful next(), the update clause builds
				// an INSERT for the current row. The post-increment gives each statement its own
				// id, so three groups seeded at 41 get 41, 42 and 43. The id is upper-cased and
				// quoted before the comparison.
				for(; resultset.next(); arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTMTRED',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     ) and maxgroupid = " + "'" + resultset.getString(1).toUpperCase() + "'"));
				resultset.close();
				// With no qualifying group, executeSql is skipped and the seeded counter goes
				// unused.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					// Clearing lets the same list carry the sequence updates below without
					// repeating the inserts.
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure here is printed and passed on to the caller, so the sequence updates
				// below are not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			// These are queued after the inserts have run, so the APPLICATIONAUTH entry covers the
			// ids just used. Each update matches one maxsequence row by tbname and name.
			arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) yields 0 rather than null when the table has no rows; the other
			// subqueries in this list have no such fallback.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// At this point the list holds exactly the 21 updates, which go to executeSql
			// together.
			if(!arraylist.isEmpty())
			{
				executeSql(arraylist);
				arraylist.clear();
			}
			}
			finally
			{
				// Closing in finally releases the Statement whether the seed query, the inserts or
				// the updates throw.
				statement.close();
			}
		}
	}
}
