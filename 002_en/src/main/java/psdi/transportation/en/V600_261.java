/*
 * Runs only when dbIn is 2; for any other value process does nothing. It reads the highest
 * applicationauthid once, builds one INSERT per matching group with ids taken from a local
 * counter, and hands that batch to the inherited executeSql. The same list is then cleared and
 * refilled with the maxsequence updates, so the APPLICATIONAUTHID reservation is computed after
 * the new rows exist. One Statement serves both queries and is closed in a finally block.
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

/**
 * Grants the PLUSTVS 'READ' option to every group that holds READ on PERSON. It then
 * resets each maxsequence reservation to the current highest id of its table.
 */
public class V600_261 extends AutoUpgradeTemplate
	implements UpgConstants
{

	public V600_261(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_261(Connection con, PrintStream logstr)
		throws Exception
	{
		super(con, logstr);
	}

	public V600_261(Connection con, HashMap env, PrintStream logstr)
		throws Exception
	{
		super(con, env, logstr);
	}

	protected void init()
		throws Exception
	{
		// Only the script name is set here; the database work is in process.
		scriptFileName = "V600_261";
	}

	protected void process()
		throws Exception
	{
		if(dbIn == 2)
		{
			// Counter for new applicationauthid values; each generated INSERT takes the current
			// value and advances it by one, so the new ids are consecutive.
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An aggregate with no GROUP BY returns exactly one row, so the result of next() is
			// not tested.
			rs.next();
			// If applicationauth is empty, max yields SQL NULL, getInt reads it as 0 and numbering
			// starts at 1; with a maximum of 500 the first new row gets 501.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try
			{
				// The same EXISTS condition is repeated inside every generated INSERT, so a group
				// that no longer holds READ on PERSON when the batch runs gets no row.
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'    )");
				String str;
				// The loop body runs before the update clause, so str already holds the current
				// group's quoted, upper-cased id when its INSERT is built. Example: groups 7 and 9
				// with a start of 501 give one INSERT with id 501 and maxgroupid = '7', then one
				// with 502 and '9'.
				for(; rs.next(); list.add((new StringBuffer()).append("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTVS',    'READ',    groupname,    ").append(applicationauthid++).append(" FROM  maxgroup where   exists  (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PERSON'    ) and maxgroupid = ").append(str).toString()))
					str = (new StringBuffer()).append("'").append(rs.getString(1).toUpperCase()).append("'").toString();

				rs.close();
				// With no matching groups the list stays empty and executeSql is skipped.
				if(!list.isEmpty())
				{
					executeSql(list);
					// The sequence updates go into this same list; without the clear, the INSERTs
					// would be sent a second time.
					list.clear();
				}
			}
			catch(Exception e)
			{
				// A failure in the grant block is printed and rethrown, so the sequence updates do
				// not run. A failure of the max query above is not caught here.
				e.printStackTrace(System.out);
				throw e;
			}
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Because this runs after the inserts, a start of 501 with two new rows leaves
			// maxreserved at 502.
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID; the tbname condition
			// keeps the two rows apart.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) turns the maximum of an empty table into 0; the updates without it
			// store NULL when their table has no rows.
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
			// Twenty-one updates were just added, so this check always passes here.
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
