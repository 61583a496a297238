/*
 * Grants option PLUSTVCLM on app PLUSTQRP to each maxgroup row that already holds READ on
 * PLUSTQRP, then sets maxreserved in maxsequence to each listed table's current maximum key.
 * process starts numbering above the highest applicationauthid, scans the qualifying groups, and
 * adds one INSERT per group to a list. The list goes to the inherited executeSql and is then
 * refilled with the maxsequence updates, which go through the same call. The same Statement
 * handles both queries.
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

public class V600_217 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_217(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_217(Connection con, PrintStream out)
	throws Exception
	{
		super(con, out);
	}

	public V600_217(Connection con, HashMap argHashMap, PrintStream out)
	throws Exception
	{
		super(con, argHashMap, out);
	}

	protected void init()
	throws Exception
	{
		scriptFileName = "V600_217";
	}

	protected void process()
	throws Exception
	{
		// The body executes only for dbIn equal to 2; any other value skips all database work.
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			// A single Statement carries both queries, so each ResultSet is closed before the next
			// executeQuery; the finally block closes the Statement on success or failure.
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An ungrouped max() always returns one row; getInt maps a NULL maximum to 0, so an
			// empty table starts ids at 1. For a current maximum of 9, the first insert uses 10.
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try
			{
				// The group scan and the inserts share one try block. An exception is printed and
				// rethrown, so the maxsequence updates below do not run.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   )");
				while(rs.next())
				{
					// The maxgroupid is upper-cased and enclosed in single quotes so it can be
					// appended as a string literal to the INSERT.
					String str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// Each appended INSERT uses the counter's current value before incrementing
					// it, so groups receive 10, 11, 12 in scan order. The statement reapplies the
					// READ filter and limits it to this maxgroupid, inserting groupname from
					// maxgroup.
					list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTQRP',    'PLUSTVCLM',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTQRP'   ) and maxgroupid = ").append(str).toString());
				}

				rs.close();
				// executeSql is skipped when no group qualified; clear() resets the list so it can
				// hold the update batch.
				if(!list.isEmpty())
				{
					executeSql(list);
					list.clear();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace(System.out);
				throw e;
			}
			// These updates are queued after the inserts so the APPLICATIONAUTH update sees a
			// maximum that includes the new ids.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) is applied only for ORGANIZATION, SITE, CLASSSPEC and PROPERTYDEFAULT,
			// so those tables record 0 when empty.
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
			if(!list.isEmpty())
			{
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				st.close();
			}
		}
	}
}
