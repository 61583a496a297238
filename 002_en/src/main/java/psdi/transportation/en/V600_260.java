/*
 * When dbIn is 2, grants option IMPMTRVW on app PLUSTASSET to each group that already holds READ
 * on PLUSTASSET, then resets maxsequence.maxreserved for a fixed list of id columns. process()
 * reads the highest applicationauthid and collects one INSERT per matching group, with ids counted
 * up by hand from that maximum. It runs them through the inherited executeSql. The same list then
 * carries the sequence updates, so the reserved APPLICATIONAUTHID value matches the new rows.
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

public class V600_260 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * Each constructor hands its arguments straight to AutoUpgradeTemplate.
	 */
	public V600_260(Connection con) throws Exception
	{
		super(con);
	}

	public V600_260(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_260(Connection con, HashMap variables, PrintStream out)
			throws Exception
	{
		super(con, variables, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_260";
	}

	protected void process() throws Exception
	{
		// Every step lies in this branch, so any other dbIn value leaves the database unchanged.
		// The updates below use isnull, a SQL Server function.
		if (dbIn == 2) {
			
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList aux_al = new ArrayList();
			
			// An empty table yields SQL NULL, which getInt reads as 0, so the first id is 1; a
			// maximum of 42 makes it 43.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
	try {
		// Only the groups this query returns receive IMPMTRVW.
		rs =
		st.executeQuery(
			"select maxgroupid " +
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
			"applicationauth.app  = 'PLUSTASSET'     " +
			")");
		
		while(rs.next()) {
			// The group id is upper-cased and quoted to act as a string literal in the insert's
			// WHERE clause.
			String str =
				("'"+rs.getString(1).toUpperCase()+"'");
			// Each insert repeats the READ test for one maxgroupid with the next id; three groups
			// from 43 get 43, 44 and 45, and the counter ends at 46.
			aux_al.add(
				"INSERT INTO  " +
				"applicationauth      " +
				"( app ,    " +
				"optionname ,    " +
				"groupname ,    " +
				"applicationauthid )  " +
				"SELECT    " +
				"'PLUSTASSET',    " +
				"'IMPMTRVW',    " +
				"groupname,    " +
				(applicationauthid++) +
				" " +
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
				"applicationauth.app  = 'PLUSTASSET'     " +
				") and maxgroupid = "+str );
		}

		rs.close();
		
		// If no group holds READ nothing is inserted, but the sequence updates still run.
		if(!aux_al.isEmpty()) {
			executeSql(aux_al);
			// Emptying the list lets it carry the sequence updates; otherwise the inserts would be
			// sent twice.
			aux_al.clear();
		}
		
	} catch (Exception e) {
		// Printed and rethrown so the sequence resync does not happen.
		e.printStackTrace(System.out);
		throw e;
	}

//Commandos de actualización de secuencias de MSSQL
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
   		 // Each update sets maxreserved for one tbname and name pair to the column's current
   		 // maximum, which for APPLICATIONAUTH now includes the hand-assigned ids.
   		 aux_al.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
 		 aux_al.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
   		 // isnull gives 0 when the table is empty; updates without it write NULL then.
   		 aux_al.add("update maxsequence set maxreserved=(select isnull(max(organizationid),0) from organization) where tbname='ORGANIZATION' and name='ORGANIZATIONID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobject) where tbname='MAXOBJECT' and name='MAXOBJECTID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxobjectid) from maxobjectcfg) where tbname='MAXOBJECTCFG' and name='MAXOBJECTID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(contractdefaultid) from contractdefault) where tbname='CONTRACTDEFAULT' and name='CONTRACTDEFAULTID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(propertyassocid) from propertyassoc) where tbname='PROPERTYASSOC' and name='PROPERTYASSOCID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(synonymdomainid) from synonymdomain) where tbname='SYNONYMDOMAIN' and name='SYNONYMDOMAINID'");
   		 aux_al.add("update maxsequence set maxreserved=(select isnull(max(siteuid),0) from site) where tbname='SITE' and name='SITEUID'");
   		 aux_al.add("update maxsequence set maxreserved=(select isnull(max(classspecid),0) from classspec) where tbname='CLASSSPEC' and name='CLASSSPECID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxvarsid) from maxvars) where tbname='MAXVARS' and name='MAXVARSID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(autokeyid) from autokey) where tbname='AUTOKEY' and name='AUTOKEYID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumn) where tbname='MAXVIEWCOLUMN' and name='MAXVIEWCOLUMNID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxviewcolumnid) from maxviewcolumncfg) where tbname='MAXVIEWCOLUMNCFG' and name='MAXVIEWCOLUMNID'");
   		 aux_al.add("update maxsequence set maxreserved=(select isnull(max(propertydefaultid),0) from propertydefault) where tbname='PROPERTYDEFAULT' and name='PROPERTYDEFAULTID'");

    	if (!aux_al.isEmpty())
    	{
        	// These run in the order added, after the grant inserts have been executed.
        	executeSql(aux_al);
        	aux_al.clear();
    	}
			}
			finally
			{
				st.close();
			}
		}
	}
}
