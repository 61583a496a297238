/*
 * Grants the PLUSTCOND option of app PLUSTCLIP to each security group that already holds READ on
 * PLUSTCLIP, then resets maxsequence.maxreserved, and does both only when dbIn equals 2. The
 * process hook reads the highest applicationauthid and builds one INSERT per qualifying maxgroup
 * row with consecutive ids. It runs those inserts as a batch via the inherited executeSql, then
 * runs the fixed batch of sequence updates. A single Statement serves both queries and is closed
 * in the outer finally, after the updates have run.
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

public class V600_102 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to AutoUpgradeTemplate.
	 */
	public V600_102(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_102(Connection connection, PrintStream printstream)
		throws Exception
	{
		super(connection, printstream);
	}

	public V600_102(Connection connection, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(connection, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_102";
	}

	protected void process()
		throws Exception
	{
		// Nothing happens unless dbIn is 2.
		if(dbIn == 2)
		{
			// Running counter for new applicationauthid values, advanced once per generated
			// insert.
			int applicationauthid = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			String query = "select max(applicationauthid) from applicationauth";
			resultset = statement.executeQuery(query);
			resultset.next();
			// The next id is one past the current maximum; an empty applicationauth gives NULL,
			// which is read as 0, so ids start at 1. If the maximum is 900 and three groups
			// qualify, they receive 901, 902 and 903.
			applicationauthid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// A group qualifies when applicationauth has a READ row for it on PLUSTCLIP. The
				// whole id list is read before any insert runs, and the new rows carry PLUSTCOND
				// rather than READ, so the grants cannot change which groups are chosen.
				query = "select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  )";
				resultset = statement.executeQuery(query);
				while(resultset.next())
				{
					// The group id is uppercased and wrapped in single quotes so it can be spliced
					// into the SQL text as a literal.
					String quotedId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					// The INSERT repeats the same exists filter, narrows it to one maxgroupid and
					// takes groupname from maxgroup. The post-incremented counter gives each
					// statement its own id.
					arraylist.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCLIP',    'PLUSTCOND',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCLIP'  ) and maxgroupid = ").append(quotedId).toString());
				}

				resultset.close();
				// No statements are sent when no group qualifies. Clearing the list lets it be
				// reused for the sequence updates.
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
			finally
			{
				// Unlike V600_101, the sequence updates run inside this try, so the statement is
				// closed only after they finish or fail.
				statement.close();
			}
		}
	}
}
