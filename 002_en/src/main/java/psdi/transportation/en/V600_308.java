/*
 * Runs a one-time data upgrade, only when dbIn equals 2, that grants option 'PLUSTSLSP' of app
 * 'PLUSTPO' to every group already holding 'READ' on that app, then refreshes the maxreserved
 * counters in maxsequence. process reads the highest applicationauthid, walks the qualifying
 * maxgroupid values, and queues one INSERT...SELECT per group with consecutive ids above that
 * maximum. After executeSql runs the grants, the list is cleared and refilled with the maxsequence
 * updates, so the APPLICATIONAUTH counter includes the new ids. One Statement is shared by every
 * query and closed in finally.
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

public class V600_308 extends AutoUpgradeTemplate
	implements UpgConstants
{
    public V600_308(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_308(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    public V600_308(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        // Each constructor passes its arguments unchanged to the matching superclass constructor.
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init only records the script name in the inherited scriptFileName field.
        scriptFileName = "V600_308";
    }

    protected void process()
        throws Exception
    {
		// With any other dbIn value process does nothing at all.
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			Statement stmt1 = con.createStatement();
			try
			{
			ResultSet rs1 = null;
			ArrayList list = new ArrayList();

			rs1 = stmt1.executeQuery("select max(applicationauthid) from applicationauth");
			rs1.next();
			// getInt returns 0 for the SQL NULL that max gives on an empty table, so ids then
			// start at 1; with a maximum of 800 the first grant gets 801.
			applicationauthid = rs1.getInt(1) + 1;
			rs1.close();

			try
			{
				// The EXISTS subquery keeps only groups that have an applicationauth row with
				// option 'READ' for app 'PLUSTPO'.
				rs1 = stmt1.executeQuery("select maxgroupid FROM  maxgroup where   " +
				"exists   (   SELECT *    FROM  applicationauth   WHERE    " +
				"applicationauth.groupname  = maxgroup.groupname     AND    " +
				"applicationauth.optionname  = 'READ'     AND    applicationauth.app  = " +
				"'PLUSTPO'    )");
				while(rs1.next())
				{
					// The id is uppercased and wrapped in single quotes before it is appended to
					// the INSERT's WHERE clause.
					String groupid = rs1.getString(1).toUpperCase();
					groupid = "'" + groupid + "'";
					// The INSERT repeats the EXISTS condition and narrows it to one maxgroupid;
					// applicationauthid++ embeds the current value and then advances it, so three
					// groups get 801, 802 and 803.
					list.add("INSERT INTO  applicationauth      ( app ,    optionname " +
					",    groupname ,    applicationauthid )  SELECT    'PLUSTPO',    " +
					"'PLUSTSLSP',    groupname,    " + (applicationauthid++) +
					" FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth  " +
					" WHERE    applicationauth.groupname  = maxgroup.groupname     AND  " + "  applicationauth.optionname  = 'READ'     AND    " +
					"applicationauth.app  = 'PLUSTPO'    ) and maxgroupid = " + groupid);
				}
				rs1.close();
				// No executeSql call is made when no group qualifies; clearing lets the list be
				// reused for the sequence updates.
				if(!list.isEmpty())
				{
					executeSql(list);
					list.clear();

				}
			}
			catch (Exception e)
			{
				// Errors are printed and rethrown, so the sync below does not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Bring the reserved sequence values in line with the current maximum ids
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Queued after the grants have run, so this picks up the highest id just assigned, 803
			// in the three-group example.
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
						list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// The updates were just added, so the list is not empty here and executeSql always
			// runs them in one call.
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();

			}
			}
			finally
			{
				// Closing the shared Statement here releases it whether process ends normally or
				// by the rethrown exception.
				stmt1.close();
			}
		}
	}
}
