/*
 * Upgrade step that, only when the inherited dbIn field equals 2, gives the PLUSTLABOR option of
 * the PLUSTORG application to the groups that hold READ on PLUSTORG, then resynchronises
 * maxsequence. process reads the highest applicationauthid, builds one INSERT per qualifying group
 * with ids counting up from that maximum, and runs the batch through the inherited executeSql. It
 * then clears the list and uses it for a fixed set of maxsequence updates. Both queries use one
 * Statement, which a finally block closes.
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
 * 在升级过程中，必须在新的组里给对应新加的模块增加权限，因为有增加授权。（注意aut需要很仔细的，不要出错）
 * table update
 * applicationauth
 * maxsequence
 */
public class V600_89 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * @param con
	 * @throws Exception
	 */
	public V600_89(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * @param con
	 * @param output
	 * @throws Exception
	 */
	public V600_89(Connection con, PrintStream output) throws Exception
	{
		super(con, output);
	}
	
	/**
	 * @param con
	 * @param hashmap
	 * @param output
	 * @throws Exception
	 */
	public V600_89(Connection con, HashMap hashmap, PrintStream output) throws Exception
	{
		// The three constructors only delegate to the corresponding AutoUpgradeTemplate
		// constructors.
		super(con, hashmap, output);
	}

	protected void init() throws Exception
	{
		// Sets the inherited scriptFileName field to this class's own name.
		scriptFileName = "V600_89";
	}

	protected void process() throws Exception
	{
		// Nothing is done unless dbIn equals 2.
		if (dbIn == 2)
		{
			/**
			 * 比如客户已经对groups没有权限的，那么我们要在升级过程中，同时准备好对新增的new group
			 * 取以前相对此group的权限。（这里不对安全组的权限的概念授权）
			 */
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList sqls = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// An empty applicationauth yields a NULL max that getInt reads as 0, so numbering
			// starts at 1. A maximum of 120 makes the first new id 121.
			applicationauthid = rs.getInt(1);
			applicationauthid += 1;
			rs.close();
			
			// A failure in the grant step is printed and rethrown here, so the maxsequence refresh
			// below does not run.
			try
			{
				// Lists the ids of groups that already have READ on PLUSTORG; one insert is built
				// for each.
				rs = st.executeQuery("select maxgroupid FROM "
						+ " maxgroup where   exists   ( "
						+ "  SELECT *    FROM  applicationauth   "
						+ "WHERE    applicationauth.groupname  = maxgroup.groupname  "
						+ "   AND    applicationauth.optionname  = 'READ'  "
						+ "   AND    applicationauth.app  = 'PLUSTORG'"
						+ "   )");
				
				while (rs.next())
				{
					// The id is upper-cased and put in single quotes so that the insert can
					// compare it with maxgroupid as text.
					String maxgroupid = "'" + rs.getString(1).toUpperCase() + "'";
					//给有本模块READ权限的组授予新选项
					String insertset = "INSERT INTO  applicationauth "
						+ "     ( app "
						+ ",    optionname "
						+ ",    groupname "
						+ ",    applicationauthid "
						+ ")  SELECT    'PLUSTORG',    'PLUSTLABOR',    groupname,    "
						+ applicationauthid++
						+ " FROM  maxgroup "
						+ "where   exists   "
						+ "(   SELECT *  "
						+ "  FROM  applicationauth "
						+ "  WHERE    applicationauth.groupname  = maxgroup.groupname  "
						+ "   AND    applicationauth.optionname  = 'READ'  "
						+ "   AND    applicationauth.app  = 'PLUSTORG'"
						+ "   ) and maxgroupid = " + maxgroupid; 
					// The insert selects groupname from maxgroup and re-applies the READ condition
					// when it executes. The postfix increment embeds 121, then 122, and so on, one
					// per group. No existing PLUSTLABOR row is checked for, so rerunning the step
					// inserts further rows with new ids.
					sqls.add(insertset);
				}
				// All group rows are read and the result set closed before the inserts are
				// executed.
				rs.close();
				
				// No qualifying group means no insert is executed.
				if (!sqls.isEmpty())
				{
					executeSql(sqls);
					// Clearing keeps the already-executed inserts out of the update batch that is
					// built in the same list.
					sqls.clear();
				}
			} catch (Exception e)
			{
				e.printStackTrace(System.out);
				throw e;
			}
			/** update the maxsequence table   **/		
			sqls.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// With three grants after 120, maxreserved for APPLICATIONAUTH becomes 123.
			sqls.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) "
						+ "where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqls.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqls.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Base and CFG tables share id names such as MAXATTRIBUTEID, so tbname selects the
			// right row.
			sqls.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty table count as 0; the updates without it set maxreserved to
			// NULL for an empty table.
			sqls.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqls.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			sqls.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqls.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqls.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqls.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqls.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
			if (!sqls.isEmpty())
			{
				// The whole update list goes through one executeSql call, after the grants.
				executeSql(sqls);
				sqls.clear();
			}
			}
			finally
			{
				// The finally block closes the statement whether the work completes or throws.
				st.close();
			}
		}
	}
}
