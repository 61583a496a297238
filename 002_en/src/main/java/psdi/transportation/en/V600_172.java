/*
 * Upgrade step that, only when the inherited dbIn equals 2, lists SERVRECTRANS.PLUSTREPORD and
 * INVOICE.PLUSTREPWO in newPColumns for the inherited template. It also grants option PLUSTCRINV
 * of app PLUSTWO to each group that already holds READ on PLUSTWO. process seeds an
 * applicationauthid counter one past the table's current maximum and builds one INSERT per
 * qualifying maxgroup row. It runs those inserts together, then sets maxsequence.maxreserved
 * values from the current table maxima.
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

public class V600_172 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_172(Connection con) throws Exception
	{
		super(con);
	}

	public V600_172(Connection con, PrintStream fout) throws Exception
	{
		super(con, fout);
	}

	public V600_172(Connection con, HashMap args, PrintStream fout) throws Exception
	{
		super(con, args, fout);
	}
	
	/**
	 * Only the dbIn 2 case assigns newPColumns; each pair gives a table name and a column name.
	 */
	protected void init() throws Exception
	{
		scriptFileName = "V600_172";
		
		if (dbIn == 2)
		{			
			newPColumns = new String[][]
            {           
				{"SERVRECTRANS","PLUSTREPORD"},
				{"INVOICE","PLUSTREPWO"}
            };
		}
	}
	
	
	/**
	 * Does nothing unless dbIn equals 2; when no group holds READ on PLUSTWO, no grant is inserted
	 * and only the maxsequence updates run.
	 */
	protected void process() throws Exception
	{
		if (dbIn == 2)
		{
			// Next free applicationauthid; each generated grant takes one value and advances it,
			// so the grants get consecutive ids.
			int applicationauthid = 0;
			
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			
			rs = st.executeQuery("select max(applicationauthid) from applicationauth"); 
			// The aggregate always yields one row; an empty table gives NULL, which getInt reads
			// as 0, so the first id is 1.
			rs.next();
			// For example, a maximum of 1200 gives 1201, 1202 and 1203 to three qualifying groups,
			// and the later maxsequence update stores 1203 for APPLICATIONAUTHID.
			applicationauthid = rs.getInt(1)+1;
			rs.close();
			
			// Errors in this block are printed and rethrown, so the maxsequence updates below do
			// not run.
			try
			{
				// Selects the groups that have a READ row for app PLUSTWO in applicationauth; each
				// group found produces one INSERT.
				rs = st.executeQuery("select maxgroupid " +
								 "FROM  " +
									"maxgroup " +
										"where   " +
										"exists   " +
									 "(   " +
									 	"SELECT *    " +
									 	"FROM  " +
									 		"applicationauth   " +
									 	"WHERE    " +
									 	"applicationauth.groupname  = maxgroup.groupname     " +
									 	"AND    " +
									 	"applicationauth.optionname  = 'READ'     " +
									 	"AND    " +
									 	"applicationauth.app  = 'PLUSTWO'    " +
									 ")" 
									);
				while(rs.next())
				{
					// Quoted, upper-cased id string used as a literal in the INSERT filter; a null
					// id would make toUpperCase throw NullPointerException.
					String oid = new StringBuffer("'").append(rs.getString(1).toUpperCase()).append("'").toString();
					
					// INSERT ... SELECT reapplies the same READ condition and narrows to this
					// maxgroupid, so the statement adds the PLUSTCRINV row for that one group,
					// with the literal id taken from the counter.
					list.add(new StringBuffer("INSERT INTO  ").
								append("applicationauth ").
							    append("     ( app ,  ").
								append("  optionname ,  ").
								append("  groupname ,  ").
								append("  applicationauthid )  ").
								append("SELECT  ").
								append("  'PLUSTWO', ").
								append("   'PLUSTCRINV', ").
								append("   groupname, ").
								append("   ").append(applicationauthid++).append(" ").
								append("FROM  ").
								append("maxgroup ").
								append("where   ").
								append("exists    ").
								append("(   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTWO'    ) ").
								append("and maxgroupid = ").append(oid).toString()
								);
					
				}
				// Closed before executeSql, so the grants run only after the cursor over maxgroup
				// is released.
				rs.close();
				
				if(!list.isEmpty())
					 executeSql(list);
				list.clear();
			}
			catch(Exception e)
			{
				// Printed to System.out, then rethrown so that the caller sees the failure.
				e.printStackTrace(System.out);
				throw e;
			}
	
			// bring the reserved sequence values up to the current maxima
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
			// Runs after the new grants, so APPLICATIONAUTHID's maxreserved becomes the highest id
			// just used.
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes an empty organization, site, classspec or propertydefault table store
			// 0; the other updates store NULL when their table is empty.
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

			// Always true here, since the list holds the update statements.
			if(!list.isEmpty())
				executeSql(list);
			list.clear();
			}
			finally
			{
				// Closed on both success and failure.
				st.close();
			}
		}
	}
}
