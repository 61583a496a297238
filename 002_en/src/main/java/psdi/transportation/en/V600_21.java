/*
 * When dbIn is 2, adds a RUNREPORTS row for PLUSTSTKRG in applicationauth for each group in
 * maxgroup that already holds READ on PLUSTSTKRG. It then writes the highest id of 21 tables into
 * their maxsequence maxreserved rows. Ids for the new rows start one above the current maximum
 * applicationauthid and rise by one per group. The grant INSERTs run through the inherited
 * executeSql before the sequence updates are queued, so the APPLICATIONAUTH sequence row includes
 * them. The single Statement is closed in finally even when a step throws.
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

public class V600_21 extends AutoUpgradeTemplate
	implements UpgConstants
{
	/**
	 * The constructors only forward their arguments to the matching superclass constructors.
	 */
	public V600_21(Connection conIn)
		throws Exception
	{
		super(conIn);
	}

	public V600_21(Connection conIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, printstreamIn);
	}

	public V600_21(Connection conIn, HashMap hashmapIn, PrintStream printstreamIn)
		throws Exception
	{
		super(conIn, hashmapIn, printstreamIn);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_21";
	}

	protected void process()
		throws Exception
	{
		// Nothing happens for a dbIn other than 2.
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			Statement statement = con.createStatement();
			try
			{
			ResultSet resultset = null;
			java.util.ArrayList arraylist = new ArrayList();
			resultset = statement.executeQuery("select max(applicationauthid) from applicationauth");
			resultset.next();
			// The starting value is the current maximum plus one, so 1200 gives 1201. An empty
			// table returns SQL NULL, which getInt reads as 0, giving 1. The single next() is
			// enough because an aggregate without GROUP BY returns exactly one row.
			applicationauthid = resultset.getInt(1) + 1;
			resultset.close();
			try
			{
				// Each maxgroupid this returns becomes one queued INSERT.
				resultset = statement.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     )");
				// grant RUNREPORTS to every group that can already read PLUSTSTKRG
				String groupid;
				// groupid is assigned in the body before the update clause builds the INSERT, and
				// applicationauthid++ uses the id and then raises it, so three groups starting at
				// 1201 get 1201, 1202 and 1203. The trailing maxgroupid test narrows each
				// INSERT...SELECT to the one group just read.
				for(; resultset.next(); arraylist.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'RUNREPORTS',    groupname,    " + applicationauthid++ + " FROM  maxgroup where   exists     (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = " + groupid))
					groupid = "'" + resultset.getString(1).toUpperCase() + "'";

				resultset.close();
				// With no group holding READ on PLUSTSTKRG, the list stays empty and no grant
				// batch runs.
				if(!arraylist.isEmpty())
				{
					executeSql(arraylist);
					// The clear keeps these INSERTs out of the sequence batch that reuses this
					// list; skipping it would run them twice.
					arraylist.clear();
				}
			}
			catch(Exception exception)
			{
				// A failure while granting is printed and rethrown, so the maxsequence updates below
				// do not run.
				exception.printStackTrace(System.out);
				throw exception;
			}
			// Each update writes a table's current highest id into maxreserved of the maxsequence
			// row chosen by tbname and name; with maxmenuid values up to 80, the MAXMENU row
			// stores 80.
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
			// isnull makes an empty site table store 0. Without it, as in most of these rows, an
			// empty table gives null.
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
				statement.close();
			}
		}
	}
}
