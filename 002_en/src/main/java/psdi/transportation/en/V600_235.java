/*
 * Grants ASSOCFOLD on the PLUSTTMPLT application to each group that already holds READ on it. It
 * then sets the maxreserved counters in maxsequence to the current highest ids of twenty-one
 * tables. process reads the largest applicationauthid and builds one INSERT per qualifying group,
 * with ids numbered on from there. The inserts run together through the inherited executeSql,
 * followed by the sequence updates; both batches pass through one list that is cleared between
 * them. One Statement serves every query and is closed in a finally block. Nothing happens unless
 * the inherited dbIn equals 2.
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

public class V600_235 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * The constructors forward connection, hashmap and printStream to AutoUpgradeTemplate and do
	 * nothing else.
	 */
	public V600_235(Connection connection)throws Exception
	{
		super(connection);
	}

	public V600_235(Connection connection, PrintStream printStream)throws Exception
	{
		super(connection, printStream);
	}

	public V600_235(Connection connection, HashMap hashmap, PrintStream printStream)throws Exception
	{
		super(connection, hashmap, printStream);
	}

	protected void init()throws Exception
	{
		// Sets the inherited scriptFileName to this class's own name.
		scriptFileName = "V600_235";
	}

	protected void process()throws Exception
	{
		// Only a dbIn of 2 lets the step run. Otherwise no statement is created and the database
		// is unchanged.
		if(dbIn == 2)
		{
		    int applicationAuthId = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			ArrayList arraylist = new ArrayList();
			
			// The aggregate returns exactly one row, so next is not checked. An empty
			// applicationauth gives NULL, which getInt reads as 0, so ids start at 1. With a
			// current maximum of 57 and four qualifying groups, the new ids are 58 to 61.
			resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
			resultset.next();
			applicationAuthId = resultset.getInt(1);
			applicationAuthId++;
			resultset.close();
			
			try
		    {
				// Groups that already have READ on PLUSTTMPLT also get ASSOCFOLD
				resultset = statement.executeQuery("select maxgroupid FROM" +
							"  maxgroup where" +
							"   exists" +
							"   (" +
							"   SELECT *" +
							"    FROM" +
							"  applicationauth" +
							"   WHERE" +
							"    applicationauth.groupname  = maxgroup.groupname" +
							"     AND" +
							"    applicationauth.optionname  = 'READ'" +
							"     AND" +
							"    applicationauth.app  = 'PLUSTTMPLT'" +
							"     )");
				// Works like while(resultset.next()). Each row only appends a statement; nothing
				// is written until the loop ends.
				do if(!resultset.next())
			    {
					break;
			    }
				else
			    {
					// A null maxgroupid throws here. The error is printed below and the script
					// stops.
					String groupId = (new StringBuffer()).append("'").append(resultset.getString(1).toUpperCase()).append("'").toString();
					// The id goes into the text before the counter increments, so ids follow the
					// query's row order. The INSERT checks the EXISTS condition again when it
					// runs, so a group that lost its READ row in the meantime adds nothing, and
					// its id is left unused.
					arraylist.add((new StringBuffer()).append("INSERT INTO" +
												"  applicationauth" +
												"      (" +
												" app ," +
												"    optionname ," +
												"    groupname ," +
												"    applicationauthid )" +
												"  SELECT" +
												"    'PLUSTTMPLT'," +
												"    'ASSOCFOLD'," +
												"    groupname," +
												"    ").append(applicationAuthId++).append(" FROM" +
												"  maxgroup where" +
												"   exists" +
												"  (" +
												"   SELECT *" +
												"    FROM" +
												"  applicationauth" +
												"   WHERE" +
												"    applicationauth.groupname  = maxgroup.groupname" +
												"     AND" +
												"    applicationauth.optionname  = 'READ'" +
												"     AND" +
												"    applicationauth.app  = 'PLUSTTMPLT'" +
												"     ) and maxgroupid = ").append(groupId).toString());
				}
				while(true);
				resultset.close();
				// With no qualifying group, the list is empty and no insert runs. The sequence
				// updates below still run.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					// Clearing here matters because the list is refilled with the sequence
					// updates. Otherwise the inserts would be sent a second time with the same
					// ids.
					arraylist.clear();
			    }
			}
			catch(Exception exception)
			{
				// Errors are printed and rethrown, so the sequence updates below do not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			
			arraylist.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Each line sets one table's maxreserved to that table's current highest id. This line
			// takes in the ids just inserted.
			arraylist.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			arraylist.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			arraylist.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			arraylist.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Only this line and the site, classspec and propertydefault lines use isnull, so an
			// empty table stores 0. Elsewhere an empty table gives NULL.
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
				// The twenty-one updates are sent in one executeSql call.
				executeSql(arraylist);
				arraylist.clear();
			}
			
			}
			finally
			{
				// Runs whether process succeeds or throws. Under JDBC, closing the statement also
				// closes any result set left open on it.
				statement.close();
			}
		}
	}
}
