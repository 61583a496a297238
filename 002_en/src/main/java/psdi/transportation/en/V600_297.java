/*
 * An upgrade step that, only when dbIn equals 2, adds a PLUSTMETERS entry with value '1' to
 * maxvars for each organization and then resets maxsequence reserved values. init names the script
 * and, under the same dbIn test, fills the inherited sameasNPcolumns with one name pair. process
 * seeds a counter from the highest maxvarsid and builds one INSERT ... SELECT per organizationid,
 * each with the next id. It runs them through executeSql and then queues 21 updates setting
 * maxreserved to each table's current maximum id. One Statement serves both queries and is closed
 * in finally.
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

public class V600_297 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_297(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_297(Connection con, PrintStream printstream)
		throws Exception
	{
		super(con, printstream);
	}

	public V600_297(Connection con, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(con, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_297";
		// sameasNPcolumns is assigned only under the same dbIn test that guards process; each
		// inner array holds two names.
		if(dbIn == 2)
			sameasNPcolumns = (new String[][] {
				{
					"MAXVARINPUT", "PLUSTMETERS"
				}
			});
	}

	protected void process()
		throws Exception
	{
		// When dbIn is not 2, process does nothing.
		if(dbIn == 2)
		{
			int maxvarsid = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			resultset = statement.executeQuery("select max(maxvarsid) from maxvars");
			resultset.next();
			// A null max from an empty maxvars reads as 0, so ids start at 1. A maximum of 7 makes
			// the first new maxvarsid 8.
			maxvarsid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// Every organization is read, with no filter, so each gets one PLUSTMETERS row.
				resultset = statement.executeQuery("select organizationid FROM  organization");
				// The empty loop body leaves the work to the update clause, which runs once per
				// fetched row. Three organizations seeded at 8 get maxvarsid 8, 9 and 10. Each
				// INSERT copies that organization's orgid, leaves siteid null and matches
				// organizationid against the quoted, upper-cased value read here.
				for(; resultset.next(); arraylist.add("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTMETERS',    '1',    orgid,    null,    " + maxvarsid++ + " FROM  organization where organizationid = " + "'" + resultset.getString(1).toUpperCase() + "'"));
				resultset.close();
				// With no organizations, executeSql is not called and no maxvars rows are added.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					// Clearing lets the list be reused for the sequence updates.
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure is printed and rethrown, so the sequence updates below do not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			// These updates follow the inserts, so the MAXVARS entry below takes in the maxvarsid
			// values just added. Each update targets one maxsequence row by tbname and name.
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
			// isnull supplies 0 when site has no rows; subqueries without it yield null instead.
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if(!arraylist.isEmpty())
			{
				// The 21 updates reach executeSql together.
				executeSql(arraylist);
				arraylist.clear();
			}
			}
			finally
			{
				// The finally block closes the Statement however the block above ends.
				statement.close();
			}
		}
	}
}
