/*
 * Grants option SM20 of app PLUSTPOS to each group that already holds READ on PLUSTPOS, then sets
 * maxreserved in maxsequence to each listed table's current highest id. All of the work happens in
 * process, and only when dbIn is 2. It reads the highest applicationauthid, builds one INSERT per
 * matching group with consecutive ids above that maximum, and runs them through executeSql. After
 * that it sends a second batch of 21 maxsequence updates. Both queries share one Statement, which
 * is closed in the finally block.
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

public class V600_78 extends AutoUpgradeTemplate implements UpgConstants
{
	

	public V600_78( Connection con) throws Exception
	{		
		super(con);
	}

	public V600_78( Connection con, PrintStream out) throws Exception
	{		
		super(con, out);
	}

	public V600_78( Connection con, HashMap params, PrintStream out) throws Exception
	{		
		super(con, params, out);
	}

	protected void init() throws Exception
	{

        scriptFileName = "V600_78";

	}

	protected void process() throws Exception
	{		
		// Only a dbIn of 2 leads to any database work; otherwise process does nothing.
		if( dbIn == 2)
		{
			
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			// An empty applicationauth still gives one row whose NULL getInt returns as 0, so the
			// first id is then 1. Example: with 900 as the highest id, new grants begin at 901.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			try {
				// Every INSERT built below repeats this EXISTS test on a READ row for PLUSTPOS.
				rs = st.executeQuery("select maxgroupid "+
				"FROM  maxgroup " +
				"where   exists   " +
				"(" + 
				"   SELECT *" + 
				"    FROM  applicationauth   " +
				"WHERE    applicationauth.groupname  = maxgroup.groupname" +
				"     AND    applicationauth.optionname  = 'READ'" +
				"     AND    applicationauth.app  = 'PLUSTPOS' " + 
				"  )");
				

				while(rs.next())
				{
					// The id is upper-cased and quoted so it can sit as a literal in the
					// maxgroupid comparison.
					String groupValue = new StringBuffer().append("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					// Each statement receives the current id and then advances it, so in the
					// example four groups get 901 through 904, all assigned before anything is
					// executed.
					list.add(new StringBuffer().
							append("INSERT INTO  applicationauth  ").
							append("    ( app ,    optionname ,    groupname ,    applicationauthid )  ").
							append("SELECT    'PLUSTPOS',    'SM20',    groupname,    ").
							append(applicationauthid++ ).
							append(" FROM  maxgroup ").
							append("where   exists     ").
							append("(   SELECT *    FROM  applicationauth ").
							append("  WHERE    applicationauth.groupname  = maxgroup.groupname  ").
							append("   AND    applicationauth.optionname  = 'READ' ").
							append("    AND    applicationauth.app  = 'PLUSTPOS' ").
							append("  ) ").
							append("and maxgroupid = ").
							append(groupValue).toString());
				}
				rs.close();
				
				// With no group holding READ on PLUSTPOS, no INSERT is sent.
				if (!list.isEmpty()){
					executeSql(list);
					// Without this clear, the reused list would carry the grants into the
					// maxsequence batch and send them twice.
					list.clear();
				}
			}
			catch(Exception e) {
				// A failure while granting is printed and rethrown, so the maxsequence updates
				// below do not run.
				e.printStackTrace(System.out);
				throw e;
			}
			
			// Running after the grants lets the APPLICATIONAUTH entry include the freshly inserted
			// ids. Each update sets maxreserved to a table's current maximum, matched on tbname
			// and name.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// With the example inserts, maxreserved for APPLICATIONAUTHID ends at 904.
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// Because MAXATTRIBUTE and MAXATTRIBUTECFG share the name MAXATTRIBUTEID, tbname is
			// what tells them apart; the object and view-column pairs work alike.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull replaces an empty table's NULL maximum with 0. It appears in four updates:
			// organization, site, classspec and propertydefault.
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
			if (!list.isEmpty()){
				executeSql(list);
				list.clear();
			}
			}
			finally
			{
				// The Statement is released here on every path out of the try, including the
				// rethrow above.
				st.close();
			}
		}
	}

}
