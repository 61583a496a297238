/*
 * Declares PLUSTUPDATELIC as a new table through newNPTables and lists seven of its columns in
 * sameasNPcolumns for the template to handle. The class defines only constructors and init, so all
 * processing comes from the inherited template.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_482 extends AutoUpgradeTemplateIS implements UpgConstants 
{
	public V600_482(Connection con) throws Exception
	{
		super(con);
	}
    public V600_482(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}
	public V600_482(Connection con, HashMap upgData, PrintStream out)throws Exception
	{
		super(con, upgData, out);
	}
	protected void init() throws Exception
	{
		scriptFileName = "V600_482";
		newNPTables = new String[]{"PLUSTUPDATELIC"};
		
		
		// Entries hold a table and column, and AUTHORITY adds COMPANIES and COMPANY.
		sameasNPcolumns = new String[][]{{"PLUSTUPDATELIC","STARTDATE"},						
										{"PLUSTUPDATELIC","ENDDATE"},
										{"PLUSTUPDATELIC","AUTHORITY","COMPANIES","COMPANY"},
										{"PLUSTUPDATELIC","APPLICATIONDATE"},
										{"PLUSTUPDATELIC","COST"},
										{"PLUSTUPDATELIC","LICENSENUM"},
										{"PLUSTUPDATELIC","CLEARAPPDATE"}};
	}

	
	
}
