/*
 * On SQL Server only, gives every group that holds READ on application PLUSTCOMP the SM20 option
 * in that application, numbering each new applicationauth row by hand from one above the current
 * maximum id. It then resets maxreserved in maxsequence to the current maximum id of a fixed list
 * of tables. The grant batch runs before the maxsequence batch, so the APPLICATIONAUTH reservation
 * includes the ids just inserted. The constructors only hand the connection, upgrade data and
 * output stream to the template. init sets only the script name.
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

public class V600_48 extends AutoUpgradeTemplate implements UpgConstants 
{
	public V600_48(Connection con) throws Exception
	{
		super(con);
	}
    public V600_48(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V600_48(Connection con, HashMap upgData, PrintStream out)throws Exception
	{
		super(con, upgData, out);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V600_48";
	}

	/**
	 * On any dbIn other than 2 the method does nothing.
	 */
	protected void process() throws Exception
	{
		// SQL Server only
		if (dbIn == 2)
		{
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList list = new ArrayList();
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			// An aggregate query always returns one row, so next() is not checked here.
			rs.next();
			// JDBC getInt returns 0 for SQL NULL, so an empty applicationauth table starts
			// numbering at 1; with a maximum of 120 it starts at 121.
			applicationauthid=rs.getInt(1)+1;
			rs.close();
			try
			{
				rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists   (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  )");
				while (rs.next())
				{
					// The group id is upper-cased and wrapped in single quotes, so the insert
					// compares maxgroupid with a string literal.
					String str = "'"+rs.getString(1).toUpperCase()+"'";
					// Each statement repeats the READ filter and narrows it to one maxgroupid. The
					// postfix increment gives the first statement the starting id (121 in the
					// example above), the next 122, and so on.
					list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTCOMP',    'SM20',    groupname,    "+(applicationauthid++)+" FROM  maxgroup where   exists    (   SELECT *    FROM  applicationauth   WHERE    applicationauth.groupname  = maxgroup.groupname     AND    applicationauth.optionname  = 'READ'     AND    applicationauth.app  = 'PLUSTCOMP'  ) and maxgroupid = "+str);
				}

				rs.close();
				if (!list.isEmpty()) 
				{
					executeSql(list);
					// Clearing matters because the same list then collects the maxsequence
					// updates; without it, executeSql would run the inserts a second time.
					list.clear();
				}
			}
			catch(Exception ex)
			{
				// A failure while granting is printed and rethrown, so the maxsequence updates
				// below do not run.
				ex.printStackTrace(System.out);
				// Rethrowing skips the maxsequence updates below; the finally block still closes
				// the statement.
				throw ex;
			}


			// Each update sets maxreserved to the live maximum id of its own table, matched on
			// both tbname and name.
			list.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");	
			list.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			list.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
			list.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
			list.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
			list.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
			// MAXATTRIBUTE and MAXATTRIBUTECFG share the sequence name MAXATTRIBUTEID, so tbname
			// alone tells the two rows apart; each takes the maximum from its own table.
			list.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
			// isnull makes maxreserved 0 when organization is empty, as it does below for site,
			// classspec and propertydefault.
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
			if (!list.isEmpty()) 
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
