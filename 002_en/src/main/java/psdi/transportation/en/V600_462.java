/*
 * Grants the PLUSTVWQPM option of PLUSTWO to every group that already holds READ on PLUSTWO. It
 * builds one INSERT per group, with the id drawn from applicationauthseq on Oracle and DB2 (dbIn 1
 * and 3) and counted explicitly on SQL Server (dbIn 2). The statements are collected in a list and
 * executed through the inherited executeSql once the group query's result set is closed. On SQL
 * Server, a second batch then moves maxreserved for APPLICATIONAUTH up to the new highest id.
 * Other dbIn values produce no insert, so only the reads take place.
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
 * Class for automatic upgrade script V600_462
 */

public class V600_462 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_462(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_462(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_462(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	protected void init() throws Exception
	{
		scriptFileName="V600_462";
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
			

		// Read on every database, though only the SQL Server branch uses it; the aggregate always
		// yields one row, and a NULL maximum on an empty table reads as 0.
		result = stmt.executeQuery("select max(applicationauthid) from applicationauth");  
		
		result.next();					
		// Because the SQL Server branch pre-increments, a maximum of 500 gives its first row 502
		// and the next 503, leaving 501 unassigned.
		applicationauthid = result.getInt(1) + 1;
		result.close(); 

		result = stmt.executeQuery("select maxgroupid FROM  maxgroup where   exists " +
												"\t(  " +
												"\tSELECT * " +
												"\tFROM  applicationauth  " +
												"\tWHERE" +
												"\t applicationauth.groupname  = maxgroup.groupname " +
												"\t AND\tapplicationauth.optionname  = 'READ' " +
												"\t AND\tapplicationauth.app  = 'PLUSTWO' " +
												"\t)");  
		while(result.next()) {
			// The upper-cased id is appended without quotes into the maxgroupid comparison of the
			// INSERT.
			groupId = result.getString(1).toUpperCase();

			// Oracle: id taken from the sequence
			if(dbIn == 1)
			{
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTWO',    'PLUSTVWQPM',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists ").append(
				 "\t(  ").append(
				 "\tSELECT * ").append(
				 "\tFROM  applicationauth  ").append(
				 "\tWHERE").append(
				 "\t applicationauth.groupname  = maxgroup.groupname ").append(
				 "\t AND\tapplicationauth.optionname  = 'READ' ").append(
				 "\t AND\tapplicationauth.app  = 'PLUSTWO' ").append(
				 "\t) and maxgroupid = ").append(groupId).toString());
	
			// SQL Server: id assigned explicitly
			}else if(dbIn==2)
			{
				// The id is a literal here, so one statement per group keeps the ids of different
				// groups' rows distinct.
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTWO',    'PLUSTVWQPM',    groupname,    ").append(++applicationauthid).append(" FROM  maxgroup where   exists ").append(
				 "\t(  ").append(
				 "\tSELECT * ").append(
				 "\tFROM  applicationauth  ").append(
				 "\tWHERE").append(
				 "\t applicationauth.groupname  = maxgroup.groupname ").append(
				 "\t AND\tapplicationauth.optionname  = 'READ' ").append(
				 "\t AND\tapplicationauth.app  = 'PLUSTWO' ").append(
				 "\t) and maxgroupid = ").append(groupId).toString());
	
	
			// DB2: id taken from the sequence
			}else if(dbIn==3)
			{
				exeCmds.add(new StringBuffer("INSERT INTO  applicationauth ").append(
				 "     ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    ").append(
				 "'PLUSTWO',    'PLUSTVWQPM',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists ").append(
				 "\t(  ").append(
				 "\tSELECT * ").append(
				 "\tFROM  applicationauth  ").append(
				 "\tWHERE").append(
				 "\t applicationauth.groupname  = maxgroup.groupname ").append(
				 "\t AND\tapplicationauth.optionname  = 'READ' ").append(
				 "\t AND\tapplicationauth.app  = 'PLUSTWO' ").append(
				 "\t) and maxgroupid = ").append(groupId).toString());
			}
		}	
		result.close();
		// Nothing runs when no group holds READ on PLUSTWO, or when dbIn is not 1, 2 or 3.
		if (!exeCmds.isEmpty()) {
			executeSql(exeCmds);
			exeCmds.clear();
		}
		if(dbIn == 2)
		{
			// Placed after the inserts so the new maximum includes their ids; isnull makes an
			// empty applicationauth give 0.
			exeCmds.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if (!exeCmds.isEmpty()) {
				executeSql(exeCmds);
				exeCmds.clear();
			}
		}
		}
		finally
		{
			// The finally block closes the Statement even if a query or executeSql throws.
			stmt.close();
		}
	}
}
