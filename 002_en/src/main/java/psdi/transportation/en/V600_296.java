/*
 * An upgrade step that runs only when dbIn equals 2. It grants the PLUSTASSET option PLUSTMTRVW to
 * every maxgroup row holding READ on PLUSTASSET. It follows the same path as the PLUSTMTRED step.
 * It seeds a counter from the highest applicationauthid, builds one INSERT ... SELECT per
 * qualifying group with consecutive ids, and runs them through executeSql. It then resets 21
 * maxsequence reserved values to each table's current maximum id. Both queries share one
 * Statement, which is closed in finally.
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

public class V600_296 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_296(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_296(Connection con, PrintStream printstream)
		throws Exception
	{
		super(con, printstream);
	}

	public V600_296(Connection con, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(con, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// init sets only the script name; no sameasNPcolumns entries are needed here.
		scriptFileName = "V600_296";
	}

	protected void process()
		throws Exception
	{
		// Every statement in process is skipped unless dbIn is 2.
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
			// An empty applicationauth gives a null max that getInt reads as 0, so the first id is
			// 1. A maximum of 120 makes the first new id 121.
			applicationauthid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// Lists the groups that already have READ on PLUSTASSET; each id becomes one
				// INSERT below.
				resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     )");
				// With an empty loop body, the update clause runs once per fetched row and
				// captures that row's id before the next call to next(). The post-increment
				// numbers the inserts consecutively: two groups seeded at 121 get 121 and 122.
				// Each INSERT repeats the EXISTS test and adds a quoted, upper-cased maxgroupid
				// filter.
				for(; resultset.next(); arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTMTRVW',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTASSET'     ) and maxgroupid = " + "'" + resultset.getString(1).toUpperCase() + "'"));
				resultset.close();
				if(!arraylist.isEmpty())
				{
					// Runs only when at least one group qualified; otherwise nothing is inserted.
					executeSql(arraylist);
					// The cleared list is reused for the sequence updates.
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure is printed and rethrown, so the sequence updates that follow do not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			// Queued only after the inserts have run, so the APPLICATIONAUTH reserved value
			// reflects the new rows. Each update sets maxreserved for one tbname/name pair.
			arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			arraylist.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			arraylist.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			// isnull turns the null max of an empty table into 0; the updates without it would set
			// maxreserved to null in that case.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if(!arraylist.isEmpty())
			{
				// The 21 updates are handed to executeSql together.
				executeSql(arraylist);
				arraylist.clear();
			}
			}
			finally
			{
				// The finally block closes the Statement on success and on any exception thrown
				// above.
				statement.close();
			}
		}
	}
}
