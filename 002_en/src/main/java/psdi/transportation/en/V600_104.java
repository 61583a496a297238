/*
 * Adds three MAXVARS rows per organization, with PLUSTINVCOUNT set to 'ALLITEMS' and PLUSTINVMTOL
 * and PLUSTINVPTOL each set to '5.00', and then sets maxreserved on a list of MAXSEQUENCE rows to
 * the current highest id of each table. All of this runs only when dbIn equals 2. process builds
 * SQL strings in one reused list, hands each batch to executeSql and clears the list afterwards.
 * One maxvarsid counter runs across all three insert loops, so every new row gets a distinct id.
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

public class V600_104 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_104(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_104(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_104(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_104";
	}

	protected void process()
		throws Exception
	{
		if (dbIn == 2)
		{
			//Create 3 rows per org in MAXVARS
			int maxvarsid = 0;
			Statement st = con.createStatement();
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			
			rs = st.executeQuery("select max(maxvarsid) from maxvars");
			rs.next();
			// On an empty table MAX yields SQL NULL and getInt returns 0, so numbering starts at
			// 1. For example, with a maximum of 40 and two organizations, the three loops assign
			// ids 41 through 46.
			maxvarsid = rs.getInt(1) + 1;
			rs.close();

			// A failure in any insert block is printed and rethrown, so the remaining insert
			// blocks and the MAXSEQUENCE updates below are skipped.
			try
			{
				rs = st.executeQuery("select organizationid FROM  organization");
				while(rs.next()){
					// The id is uppercased and any single quote is doubled to form a SQL string
					// literal, so AB'C becomes 'AB''C'.
					String str = "'" + rs.getString(1).toUpperCase().replace("'", "''") + "'";
					// The INSERT selects orgid from the matching organization row, so each
					// statement adds one row for that organization. maxvarsid++ uses the current
					// value and then advances it, which keeps ids unique across the loops.
					list.add("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTINVCOUNT',    'ALLITEMS',    orgid,    null,    "+(maxvarsid++)+" FROM  organization where organizationid = "+str);
				}
				rs.close();
				if (!list.isEmpty())
				{
					// The list is cleared after execution so the next block sends only its own
					// statements, not a repeat of these.
					this.executeSql(list);
					list.clear();
				}
		 
				// The organization query runs again for each variable, so all rows for one
				// variable get consecutive ids.
				rs = st.executeQuery("select organizationid FROM  organization");
				while(rs.next()){
					String str = "'" + rs.getString(1).toUpperCase().replace("'", "''") + "'";
					list.add("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTINVMTOL',    '5.00',    orgid,    null,    "+(maxvarsid++)+" FROM  organization where organizationid = "+str);
				}
				rs.close();
				if (!list.isEmpty())
				{
					this.executeSql(list);
					list.clear();
				}
		 
				rs = st.executeQuery("select organizationid FROM  organization");
				while(rs.next()){
					String str = "'" + rs.getString(1).toUpperCase().replace("'", "''") + "'";
					list.add("INSERT INTO  maxvars      ( varname ,    varvalue ,    orgid ,    siteid ,    maxvarsid )  SELECT    'PLUSTINVPTOL',    '5.00',    orgid,    null,    "+(maxvarsid++)+" FROM  organization where organizationid = "+str);
				}
				rs.close();
				if (!list.isEmpty())
				{
					this.executeSql(list);
					list.clear();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
				// The list is emptied and the statement closed before the exception is rethrown,
				// so nothing queued is run later.
				list.clear();
				st.close();
				throw e;
			}
			st.close();
		

			// These updates run after the inserts, so the MAXVARS line further down sees the newly
			// added ids.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull(...,0) stores 0 instead of NULL when the table has no rows. Only a few of
			// these updates use it.
			list.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
			list.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
			list.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
			list.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
			
			// This takes in the ids just inserted, so in the example above MAXVARS maxreserved
			// becomes 46.
			list.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
			list.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
			list.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");
				
			if (!list.isEmpty())
			{
				// All the MAXSEQUENCE updates go to executeSql as a single batch.
				this.executeSql(list);
				list.clear();
			}
		}
	}
}
