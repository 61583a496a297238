/*
 * Keeps the inherited init behavior and adds one entry to sameasNPcolumns, naming the
 * PLUSTCHILDREN column of WORKORDER.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

public class V600_450 extends AutoUpgradeTemplateIS {

	public V600_450(Connection con) throws Exception 
	{
		super(con);
	}

	public V600_450(Connection con, PrintStream printstream) throws Exception 
	{
		super(con, printstream);
	}

	public V600_450(Connection con, HashMap param, PrintStream printstream) throws Exception
	 {
		 super(con, param, printstream);
	 }

	protected void init() throws Exception 
	{
		scriptFileName = "V600_450";
		// scriptFileName is assigned before super.init runs and sameasNPcolumns after it, so this
		// array is the value that stands if the inherited init also sets that field.
		super.init();
        
        
        // Adding newly added columns(persistent) in the maximo tables with data of the existing columns.
		sameasNPcolumns = new String[][]{
		        {"WORKORDER", "PLUSTCHILDREN"}
		        };
	}

	
}
