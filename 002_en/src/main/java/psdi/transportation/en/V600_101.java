/*
 * Adds a PLUSTWORKLISTVIEW = SHOWALL row to maxvars for each organization, then resets
 * maxsequence.maxreserved, and does both only when dbIn equals 2. The process hook first reads the
 * highest maxvarsid and gives consecutive ids to one INSERT per organization row. It runs those
 * inserts as one batch through the inherited executeSql. It then sends a fixed batch of updates
 * that copy each listed table's current maximum id into maxsequence. init only records the script
 * name.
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

public class V600_101 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to AutoUpgradeTemplate, which handles the
	 * optional PrintStream and HashMap.
	 */
	public V600_101(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_101(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_101(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// Only the script name is set here; unlike V600_103, no column arrays are assigned.
		scriptFileName = "V600_101";
	}

	protected void process()
		throws Exception
	{
		// All work is skipped unless dbIn is 2, so any other value leaves the database unchanged
		// by this class.
		if(dbIn == 2)
		{
			// Running counter for new maxvarsid values, advanced once per generated insert so each
			// statement gets the next number.
			int maxvarsid = 0;
			Statement statement = con.createStatement();
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			try
			{
			String query = "select max(maxvarsid) from maxvars";
			resultset = statement.executeQuery(query);
			resultset.next();
			// The next free id is one past the current maximum. An empty maxvars gives NULL, which
			// getInt reads as 0, so numbering starts at 1. With a maximum of 41, the first
			// organization gets 42 and the second gets 43.
			maxvarsid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				query = "select organizationid FROM  organization";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					// The organization id is uppercased and wrapped in single quotes so it can be
					// spliced into the SQL text as a literal.
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					// The INSERT reads orgid back from the organization row matching that id, so
					// the new row's orgid comes from the table rather than from Java. The
					// post-increment gives each statement its own maxvarsid.
					arraylist.add((new StringBuffer()).append("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTWORKLISTVIEW',    'SHOWALL',    orgid,    null,    ").append(maxvarsid++).append(" FROM  organization where organizationid = ").append(quotedId).toString());
				}

				resultset.close();
				// Nothing is sent when organization has no rows. Clearing the list afterward lets
				// the sequence updates below start from an empty batch.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure in the insert block prints the stack trace and is rethrown; the
				// sequence updates below do not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			}
			finally
			{
				// The statement is closed on both success and failure; the updates below go
				// through executeSql and do not use it.
				statement.close();
			}
			// Bring the reserved sequence values in line with the current maximum ids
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
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			arraylist.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if(!arraylist.isEmpty())
			{
				executeSql(arraylist);
				arraylist.clear();
			}
		}
	}
}
