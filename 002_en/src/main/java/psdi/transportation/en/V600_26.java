/*
 * When dbIn is 2, grants option BOOKMARK on app PLUSTSTKRG to each group that already holds READ
 * on PLUSTSTKRG, then resets maxsequence.maxreserved for a fixed list of id columns. process()
 * reads the highest applicationauthid and prepares one INSERT per matching group, assigning ids
 * upward from that maximum. It executes them through the inherited executeSql. The list is then
 * reused for the sequence updates, so the APPLICATIONAUTHID sequence catches up with the inserted
 * rows.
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

public class V600_26 extends AutoUpgradeTemplate implements UpgConstants
{

	/**
	 * The constructors only forward their arguments to AutoUpgradeTemplate.
	 */
	public V600_26(Connection con) throws Exception
	{
		super(con);
	}

	public V600_26(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	public V600_26(Connection con, HashMap variables, PrintStream out)
			throws Exception
	{
		super(con, variables, out);
	}

	protected void init() throws Exception
	{
		scriptFileName = "V600_26";
	}

	protected void process() throws Exception
	{
		// All work is inside this branch; for any other dbIn value process() does nothing. The
		// update statements use isnull, a SQL Server function.
		if (dbIn == 2) {
			
			int applicationauthid = 0;
			Statement st = con.createStatement();
			try
			{
			ResultSet rs = null;
			ArrayList aux_al = new ArrayList();
			
			// For an empty table the maximum is SQL NULL, read by getInt as 0, so numbering begins
			// at 1; a maximum of 1200 gives a first id of 1201.
			rs = st.executeQuery("select max(applicationauthid) from applicationauth");
			rs.next();
			applicationauthid = rs.getInt(1) + 1;
			rs.close();
			
	try {
		// The groups returned here are the only ones given BOOKMARK.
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
			"applicationauth.app  = 'PLUSTSTKRG'     " +
			")");
		
		while(rs.next()) {
			// Quoting the upper-cased id makes it a string literal in the insert's WHERE clause.
			String str =
				("'"+rs.getString(1).toUpperCase()+"'");
			// Each insert repeats the READ test for one maxgroupid and takes the next id; four
			// groups from 1201 get 1201 to 1204, leaving the counter at 1205.
			aux_al.add(
				"INSERT INTO  " +
				"applicationauth      " +
				"( app ,    " +
				"optionname ,    " +
				"groupname ,    " +
				"applicationauthid )  " +
				"SELECT    " +
				"'PLUSTSTKRG',    " +
				"'BOOKMARK',    " +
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
				"applicationauth.app  = 'PLUSTSTKRG'     " +
				") and maxgroupid = "+str );
		}

		rs.close();
		
		// No matching group leaves the list empty and skips the inserts; the sequence updates
		// still follow.
		if(!aux_al.isEmpty()) {
			executeSql(aux_al);
			// Clearing frees the list for the sequence updates; without it the inserts would be
			// repeated.
			aux_al.clear();
		}
		
	} catch (Exception e) {
		// The exception is printed and rethrown, so the sequence updates do not run.
		e.printStackTrace(System.out);
		throw e;
	}

//Commandos de actualización de secuencias de MSSQL
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxmenuid) from maxmenu) where tbname='MAXMENU' and name='MAXMENUID'");
   		 // maxreserved is set to the current maximum of each listed id column, matched by tbname
   		 // and name; for APPLICATIONAUTH this includes the ids just assigned.
   		 aux_al.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(sigoptionid) from sigoption) where tbname='SIGOPTION' and name='SIGOPTIONID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(appdoctypeid) from appdoctype) where tbname='APPDOCTYPE' and name='APPDOCTYPEID'");
 		 aux_al.add("update maxsequence set maxreserved=(select max(maxappsid) from maxapps) where tbname='MAXAPPS' and name='MAXAPPSID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxgroupid) from maxgroup) where tbname='MAXGROUP' and name='MAXGROUPID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattribute) where tbname='MAXATTRIBUTE' and name='MAXATTRIBUTEID'");
   		 aux_al.add("update maxsequence set maxreserved=(select max(maxattributeid) from maxattributecfg) where tbname='MAXATTRIBUTECFG' and name='MAXATTRIBUTEID'");
   		 // isnull stores 0 for an empty table, where the updates without it store NULL.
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
        	// The updates run in the order added, after the grant inserts have already been
        	// executed.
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
