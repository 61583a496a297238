/*
 * Declares a new table, PLUSTLICENSE, for the template to create: its column list, one column
 * taken from another definition, and a unique index on plustlicenseid. process then gives the
 * PLUSTLIC option in application PLUSTASSET to each group holding READ on PLUSTASSET. It builds
 * one insert per group, whose id source depends on the database. On SQL Server the ids are counted
 * in Java and maxsequence is realigned afterwards. On Oracle and DB2 the applicationauthseq
 * sequence supplies them.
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

public class V600_480 extends AutoUpgradeTemplateIS implements UpgConstants 
{
	public V600_480(Connection con) throws Exception
	{
		super(con);
	}
    public V600_480(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V600_480(Connection con, HashMap upgData, PrintStream out)throws Exception
	{
		super(con, upgData, out);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V600_480";
		newPTables = new String[]{"PLUSTLICENSE"};
		// Each entry starts with table and column; the four-string entries add an object and
		// attribute name, such as ASSET and ASSETNUM.
		colsNewPTables = new String[][]{{"PLUSTLICENSE","PLUSTLICENSEID"},						
										{"PLUSTLICENSE","ASSETNUM","ASSET","ASSETNUM"},
										{"PLUSTLICENSE","DESCRIPTION"},
										{"PLUSTLICENSE","LANGCODE","LANGUAGE","MAXLANGCODE"},
										{"PLUSTLICENSE","APPLICATIONDATE"},
										{"PLUSTLICENSE","AUTHORITY","COMPANIES","COMPANY"},
										{"PLUSTLICENSE","COST"},
										{"PLUSTLICENSE","ENDDATE"},
										{"PLUSTLICENSE","STARTDATE"},
										{"PLUSTLICENSE","LICENSENUM"},
										{"PLUSTLICENSE","TYPE"},
										{"PLUSTLICENSE","HASLD"}};	
		sameasNPcolumns = new String[][]{{"PLUSTLICENSE","DESCRIPTION_LONGDESCRIPTION"}};	
		
		// The array nests three levels: table name, the string "1", then the column list.
		newUniqueIndexArray = new String [][][] {{{"plustlicense"},{"1"},{"plustlicenseid"}}};
	}

	protected void process() throws Exception
	{
		int applicationauthid = 0;
		Statement st = con.createStatement();
		try
		{
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		rs = st.executeQuery("select max(applicationauthid) from applicationauth");
		rs.next();
		// Together with the prefix increment below, the first id issued is maximum plus 2. With a
		// maximum of 120, the inserts get 122, 123 and so on.
		applicationauthid=rs.getInt(1)+1;
		rs.close();
		rs = st.executeQuery("select maxgroupid FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t)");
		String str;
		while (rs.next())
		{
			// Unlike in V600_48, the value is not quoted, so it goes into the SQL as a bare
			// literal.
			str = rs.getString(1).toUpperCase();     
			// SQL Server: explicit ids
			if(dbIn == 2)
			{									
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTLIC',    groupname,    "+(++applicationauthid)+" FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = "+str);
			}
			// Oracle: sequence
			else if(dbIn == 1)
			{				 
				// The sequence supplies the id, so the Java counter matters only on SQL Server.
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTLIC',    groupname,    applicationauthseq.nextval FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = "+str);	
				
			}
			// DB2: sequence
			else if(dbIn == 3)
			{				 
				// For any dbIn other than 1, 2 or 3 nothing is queued, the list stays empty and
				// executeSql is skipped.
				list.add("INSERT INTO  applicationauth      ( app ,    optionname ,    groupname ,    applicationauthid )  SELECT    'PLUSTASSET',    'PLUSTLIC',    groupname,    nextval for applicationauthseq FROM  maxgroup where   exists \t(  \tSELECT * \tFROM  applicationauth  \tWHERE\t applicationauth.groupname  = maxgroup.groupname \t AND\tapplicationauth.optionname  = 'READ' \t AND\tapplicationauth.app  = 'PLUSTASSET' \t) and maxgroupid = "+str);	
				
			}
		}
		rs.close();

		if (!list.isEmpty()) 
		{
			executeSql(list);	
				list.clear();
		}
		
		// Only SQL Server needs maxsequence realigned, because only there were ids assigned
		// outside a sequence; isnull keeps the value at 0 if the table is empty.
		if(dbIn == 2)
		{
			list.add("update maxsequence set maxreserved=(select isnull(max(applicationauthid),0) from applicationauth) where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
			if (!list.isEmpty()) 
			{
				executeSql(list);
				list.clear();
			}
		}
		}
		finally
		{
			st.close();
		}
	}
	
	
	
	
}
