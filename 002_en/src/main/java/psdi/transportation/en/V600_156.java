/*
 * Adds BOOKMARK on PLUSTCLAIM to applicationauth for each maxgroup row that already holds READ on
 * PLUSTCLAIM. It then sets maxreserved in maxsequence to the current maximum id of each listed
 * table. The work runs in process() only when dbIn equals 2. The highest applicationauthid is
 * read, and one INSERT per matching group is queued with its own new id and passed to executeSql.
 * The same list is then refilled with the maxsequence updates.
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

public class V600_156 extends AutoUpgradeTemplate
	implements UpgConstants
{

	/**
	 * Each constructor only forwards its arguments to AutoUpgradeTemplate.
	 */
	public V600_156(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_156(Connection con, PrintStream outstr)
		throws Exception
	{
		super(con, outstr);
	}

	public V600_156(Connection con, HashMap params, PrintStream outstr)
		throws Exception
	{
		super(con, params, outstr);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_156";
	}

	protected void process()
		throws Exception
	{
		if(dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			java.util.ArrayList list = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			// The starting id is one above the current maximum, so 300 gives 301. An empty table
			// gives a NULL max, which getInt reads as 0, so the start is 1.
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			// grant BOOKMARK on PLUSTCLAIM to every group that can read PLUSTCLAIM
			try
			{
				// The groups matched here are those with READ on PLUSTCLAIM, which is the kind of
				// row V600_155 inserts. A group without that row gets no BOOKMARK.
				rs = st.executeQuery("select maxgroupid FROM " +
						" maxgroup " +
						"where " +
						"  exists " +
						"  ( " +
						"   SELECT * " +
						"   FROM " +
						" applicationauth " +
						"   WHERE " +
						"    applicationauth.groupname " +
						"  = " +
						"maxgroup.groupname    " + 
						" AND " +
						"   applicationauth.optionname " +
						"  = " +
						"'READ' " +
						"    AND    applicationauth.app  = 'PLUSTCLAIM'     " +
						"    )");	
				while(rs.next()) 
				{
					// The id is upper-cased and put in single quotes so that it can serve as a
					// string literal in the maxgroupid test below.
					String str = ("'" + rs.getString(1).toUpperCase() + "'");
					// The post-increment places the current id in this statement and then moves to
					// the next, so groups read in order get 301, 302, 303. The repeated READ test
					// plus the maxgroupid match confine each insert to that group.
					list.add("INSERT INTO " +
				            						" applicationauth  " +
													"    ( app , " + 
									   				"   optionname , " +
				            						"   groupname , " +
				            						"   applicationauthid " + ") " +
				            						"SELECT " +
											 		" 'PLUSTCLAIM', " +
											 		" 'BOOKMARK', " +
											 		" groupname, " +
											 		
											          applicationauthid++ +
											 		" FROM " +
											 		" maxgroup where " +
											 		" " +
											 		" exists " +
			            							"  (   SELECT * " +
			            							"   FROM " +
			            							"    applicationauth " +
			            							"   WHERE " +
			            							"    applicationauth.groupname " +
			            							"  =    maxgroup.groupname " +
			            							"     AND " +
			            							"    applicationauth.optionname " +
			            							" =     'READ' " +
			            							"     AND " +
			            							"    applicationauth.app  =  'PLUSTCLAIM' " +
			            							"     )" +
			            							" and maxgroupid " + " = " + str);
				}
				rs.close();
				// If no group can read PLUSTCLAIM, the list is empty and executeSql is not called
				// for grants; the sequence updates still run.
				if(!list.isEmpty())
				{
					executeSql(list);
					// The list is cleared before reuse so that the inserts are not passed a second
					// time with the updates.
					list.clear();
				}
			} catch(Exception e)
			{
				// A failure in the grant step is printed and rethrown, so the maxsequence updates
				// below do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			// Queued after the inserts, so the APPLICATIONAUTH update sees the new ids: 300 before
			// and three groups leave maxreserved at 303.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// The CFG table reuses the MAXATTRIBUTEID name; tbname distinguishes this row from the
			// MAXATTRIBUTE one.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull returns 0 when organization is empty, keeping maxreserved out of NULL for
			// this row.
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
				// The statement is closed on both the rethrow path and the normal path.
				st.close();
			}
		}
	}
}
