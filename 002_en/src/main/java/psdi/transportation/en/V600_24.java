/*
 * Grants the 'PREVIOUS' option on app 'PLUSTSTKRG' to each group that already holds 'READ' there,
 * then resets maxsequence reservations to the current key maxima. When dbIn is 2, process() reads
 * the highest applicationauthid and builds one INSERT per qualifying group with consecutive ids.
 * It runs them through the inherited executeSql, then runs a fixed batch of maxsequence updates,
 * which must come after the inserts.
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

public class V600_24 extends AutoUpgradeTemplate
	implements UpgConstants	{

	/**
	 * Each constructor only forwards its arguments to the matching base constructor.
	 */
	public V600_24(Connection con)
		throws Exception	{
		super(con);
	}

	public V600_24(Connection con, PrintStream printstream)
		throws Exception	{
		super(con, printstream);
	}

	public V600_24(Connection con, HashMap hashmap, PrintStream printstream)
		throws Exception	{
		super(con, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		// Sets the inherited scriptFileName to the class name; init() changes nothing else.
		scriptFileName = "V600_24";
	}

	protected void process()
		throws Exception
	{
		// For any other dbIn value, process() returns without touching the database.
		if (dbIn == 2)
		{
			int applicationauthid=0;
			Statement stat = con.createStatement();
			try {
			ResultSet rs = null;
			ArrayList sqlList = new ArrayList();
			
			// New ids come from the table's current maximum rather than from maxsequence. On an
			// empty table max() gives SQL null, getInt returns 0, and numbering starts at 1; with
			// a maximum of 500 it starts at 501.
			rs = stat.executeQuery("select max(applicationauthid) from applicationauth");	
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
			// PLUSTSTKRG
			try {
				rs = stat.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     )");	
				
				while(rs.next()) {	
					// A null maxgroupid throws here. The catch prints the trace and rethrows, so the
					// sequence updates do not run.
					String groupmaxid="'"+(rs.getString(1)).toUpperCase()+"'";
																		
					// The post-increment gives each group its own id: starting at 501 with two
					// groups, the inserts use 501 and 502. The inner SELECT repeats the READ test
					// and narrows it to one group by comparing maxgroupid with the quoted,
					// upper-cased text.
					sqlList.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTSTKRG',    'PREVIOUS',    groupname,    "+(applicationauthid++)+" FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTSTKRG'     ) and maxgroupid = "+groupmaxid);
				}
				rs.close();
				
				// With no qualifying group nothing is executed. Clearing afterwards keeps these
				// inserts out of the update batch that reuses the same list.
				if (!sqlList.isEmpty()) {
					executeSql(sqlList);
					sqlList.clear();
				}
			}catch(Exception e) {
				e.printStackTrace(System.out);
				throw e;
			}
					

			// These updates run after the inserts, so the APPLICATIONAUTH row picks up the ids
			// just taken from the table maximum. Each update sets maxreserved to the largest key
			// now stored in the named table.
			sqlList.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			sqlList.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			sqlList.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			sqlList.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// Lines using isnull(...,0) store 0 for an empty table; the others store the null that
			// max() returns for an empty table.
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			sqlList.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");

			sqlList.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			sqlList.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			sqlList.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			sqlList.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

			if (!sqlList.isEmpty()) {
				executeSql(sqlList);
				sqlList.clear();
			}
			} finally {
				// The close runs in finally, so it happens even when a query, insert or update
				// throws.
				stat.close();
			}
		}
	}
}
