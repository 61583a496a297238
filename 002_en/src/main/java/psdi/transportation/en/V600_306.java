/*
 * Runs a one-time data upgrade, only when dbIn equals 2, that adds a default 'SEQUENCE' autokey
 * row for every site and a 'LOG' worktype for every organization, then refreshes the maxreserved
 * counters in maxsequence. process reads the current highest autokeyid and worktypeid and numbers
 * the new rows upward from there. It builds one INSERT...SELECT per site or organization in a
 * shared list, which executeSql runs and which is then cleared for reuse. The maxsequence updates
 * are queued only after both sets of inserts have run, so the reserved values include the new ids.
 * A single Statement serves every query and is closed in the finally block.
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

public class V600_306 extends AutoUpgradeTemplate
	implements UpgConstants
{

    public V600_306(Connection connection)
        throws Exception
    {
        super(connection);
    }

    public V600_306(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Each constructor passes its arguments unchanged to the matching superclass constructor.
     */
    public V600_306(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    protected void init()
        throws Exception
    {
        // init only records the script name in the inherited scriptFileName field.
        scriptFileName = "V600_306";
    }

    protected void process()
        throws Exception
    {
        // With any other dbIn value process does nothing at all.
        if(dbIn == 2)
		{
			int autokeyid = 0;
			int worktypeid = 0;
			Statement stmt1 = con.createStatement();
			try
			{
			ResultSet rs1 = null;
			ArrayList list = new ArrayList();

			rs1 = stmt1.executeQuery("select max(autokeyid) from autokey");
			rs1.next();
			// getInt returns 0 for the SQL NULL that max gives on an empty table, so numbering
			// then starts at 1; with a maximum of 40 the first new autokey gets 41.
			autokeyid = rs1.getInt(1) + 1;
			rs1.close();

			rs1 = stmt1.executeQuery("select max(worktypeid) from worktype");
			rs1.next();
			worktypeid = rs1.getInt(1) + 1;
			rs1.close();

			try
			{
				rs1 = stmt1.executeQuery("select siteuid FROM  site");

				while(rs1.next())
				{
					// The value is uppercased and wrapped in single quotes before it is appended
					// to the WHERE clause; the INSERT copies orgid and siteid from the matching
					// site row.
					String siteId = rs1.getString(1).toUpperCase();
					siteId = "'" + siteId + "'";

					// autokeyid++ embeds the current value and then advances it, so sites get
					// consecutive ids in read order: starting at 41 with three sites, the rows get
					// 41, 42 and 43.
					list.add("INSERT INTO  autokey " +
					"     ( prefix ,    seed ,    orgid ,    siteid ,    autokeyname ,    setid ,    " +
					"langcode ,    autokeyid )  SELECT    null,    0,    orgid,    siteid,    " +
					"'SEQUENCE',    null,    'EN',    " + (autokeyid++) + " FROM  site where siteuid = " + siteId);

				}
				rs1.close();
				// The guard skips executeSql when the site table has no rows; clearing afterwards
				// lets the same list collect the worktype statements.
				if(!list.isEmpty())
				{
					executeSql(list);
					list.clear();

				}
				rs1 = stmt1.executeQuery("select organizationid FROM organization");
				while(rs1.next())
				{
					String orgId = rs1.getString(1).toUpperCase();
					orgId = "'" + orgId + "'";
					// Same pattern per organization: a 'LOG' worktype of class 'WORKORDER', type
					// 'NONE', both prompt flags 0, numbered upward from worktypeid.
					list.add("INSERT INTO  worktype     " +
					" ( worktype, wtypedesc, promptfail, promptdown, orgid, woclass, worktypeid, type )  SELECT    " +
					"'LOG', 'Log Problem', 0, 0, orgid, 'WORKORDER',    " +
					(worktypeid++) + ", 'NONE' FROM  organization where organizationid = " + orgId);


				}
				rs1.close();
				if(!list.isEmpty())
				{
					executeSql(list);
					list.clear();
				}
			}
			catch (Exception e)
			{
				// A failure while adding defaults is printed and rethrown, so the sync below
				// does not run.
				e.printStackTrace(System.out);
				throw e;
			}

			// Bring the reserved sequence values in line with the current maximum ids
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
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
			// This runs after the autokey inserts, so AUTOKEY's maxreserved becomes the highest id
			// just assigned, 43 in the three-site example.
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
						list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			// Likewise for WORKTYPE; isnull turns the NULL max of an empty table into 0.
			list.add("update maxsequence set maxreserved=(select isnull(max(worktypeid),0) from worktype) where tbname='WORKTYPE' and name='WORKTYPEID'");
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
