/*
 * Declares a new table PLUSTVENDIMP with its columns and two index entries, and grants the SAVE
 * option of PLUSTVEND to every group that already holds READ on PLUSTVEND. init records the table,
 * column and index definitions in fields inherited from AutoUpgradeTemplateIS. process builds one
 * INSERT per qualifying group, taking ids from applicationauthseq on Oracle and DB2 or counting
 * them from the current maximum on SQL Server. On SQL Server, maxreserved for APPLICATIONAUTH is
 * then set to the new highest id. Other dbIn values build no insert.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Class for automatic upgrade script V600_464
 */

public class V600_464 extends AutoUpgradeTemplateIS implements UpgConstants
{
	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_464(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_464(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_464(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName="V600_464";
		// scriptFileName is set before super.init() runs, and the definitions below are assigned
		// after it, so they replace any values super.init() leaves in those fields.
		super.init();

		String newPT[] = {"PLUSTVENDIMP"};
		newPTables=newPT;

		// Each row names a table and a column; the TEMPLATENAME row carries two more entries,
		// PLUSTVENDTEMP and TEMPLATENAME.
		String newColPT[][] = {{"PLUSTVENDIMP", "PLUSTVENDIMPID"},
								{"PLUSTVENDIMP", "ORGID"},
								{"PLUSTVENDIMP", "COLNAME"},
								{"PLUSTVENDIMP", "COLIMPORT"},
								{"PLUSTVENDIMP", "COLDFLTVAL"},
								{"PLUSTVENDIMP", "COLSEQUENCE"},
								{"PLUSTVENDIMP", "TEMPLATENAME", "PLUSTVENDTEMP", "TEMPLATENAME"}};
		colsNewPTables = newColPT;

		// Each entry holds three arrays: the table, a one-element string ("1" or "2"), and the
		// columns; the first lists PLUSTVENDIMPID, the second TEMPLATENAME, COLSEQUENCE and ORGID.
		newUniqueIndexArray = new String[][][]
		{
		      //PLUSTVENDIMP 
		      {{"PLUSTVENDIMP"},{"1"},{"PLUSTVENDIMPID"}},
		      {{"PLUSTVENDIMP"},{"2"},{"TEMPLATENAME","COLSEQUENCE","ORGID"}}
		};

	}

	protected void process() throws Exception
	{
		int applicationauthid = 0;
		Statement stmt = con.createStatement(); 
		try
		{
		ResultSet result = null;
		ArrayList exeCmds = new ArrayList();
		String groupId = "";

		// MAX without GROUP BY always yields one row, and a NULL maximum reads as 0 through
		// getInt; with the pre-increment below, the first SQL Server id is the maximum plus 2, so
		// 500 gives 502.
		result = stmt.executeQuery("select max(applicationauthid) from applicationauth");  
		
		result.next();					
		applicationauthid = result.getInt(1) + 1;
		result.close(); 

		// Only groups holding READ on PLUSTVEND qualify; each returned maxgroupid yields one
		// INSERT in the syntax of the current database.
		result = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
"  (   " +
"SELECT *    " +
"FROM  applicationauth   " +
"WHERE    " +
"applicationauth.groupname  = maxgroup.groupname     " +
"AND    applicationauth.optionname  = 'READ'     " +
"AND    applicationauth.app  = 'PLUSTVEND'  " +
")");
		while(result.next()) {
			// The upper-cased id is appended without quotes into the maxgroupid comparison.
			groupId = result.getString(1).toUpperCase();

			// Oracle: id taken from the sequence
			if(dbIn == 1)
			{
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTVEND',    'SAVE',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists ").append(
				 " (   ").append(
				 "SELECT *    ").append(
				 "FROM  applicationauth   ").append(
				 "WHERE    ").append(
				 "applicationauth.groupname  = maxgroup.groupname     ").append(
				 "AND    applicationauth.optionname  = 'READ'     ").append(
				 "AND    applicationauth.app  = 'PLUSTVEND'  ").append(
				 ") and maxgroupid = ").append(groupId).toString());
	
			// SQL Server: id assigned explicitly
			}else if(dbIn==2)
			{
				// The explicit id makes one statement per group necessary, so that rows for
				// different groups get distinct ids.
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTVEND',    'SAVE',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists ").append(
				 "    (   ").append(
				 "SELECT *    ").append(
				 "FROM  applicationauth   ").append(
				 "WHERE    ").append(
				 "applicationauth.groupname  = maxgroup.groupname     ").append(
				 "AND    applicationauth.optionname  = 'READ'     ").append(
				 "AND    applicationauth.app  = 'PLUSTVEND'  ").append(
				 ") and maxgroupid = ").append(groupId).toString());
	
	
			// DB2: id taken from the sequence
			}else if(dbIn==3)
			{
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTVEND',    'SAVE',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists ").append(
				 " (   ").append(
				 "SELECT *    ").append(
				 "FROM  applicationauth   ").append(
				 "WHERE    ").append(
				 "applicationauth.groupname  = maxgroup.groupname     ").append(
				 "AND    applicationauth.optionname  = 'READ'     ").append(
				 "AND    applicationauth.app  = 'PLUSTVEND'  ").append(
				 ") and maxgroupid = ").append(groupId).toString());
			}
		}	
		result.close();
		// No batch runs when no group qualifies or when dbIn is outside 1 to 3.
		if (!exeCmds.isEmpty()) {
			executeSql(exeCmds);
			exeCmds.clear();
		}
		if(dbIn == 2)
		{
			// isnull gives 0 for an empty applicationauth; the update follows the inserts, so it
			// counts the ids they assigned.
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if (!exeCmds.isEmpty()) {
				executeSql(exeCmds);
				exeCmds.clear();
			}
		}


		}
		finally
		{
			// Closes the Statement even when a read or executeSql throws.
			stmt.close();
		}
	}
}
