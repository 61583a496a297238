/*
 * For dbIn 2 only, init pairs MAXVARINPUT with the three variable names that V600_104 inserts into
 * MAXVARS. process is empty, so this script's whole effect comes from the settings made in init.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_105 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_105(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_105(Connection con, PrintStream ps)
		throws Exception
	{
		super(con, ps);
	}

	public V600_105(Connection con, HashMap params, PrintStream ps)
		throws Exception
	{
		super(con, params, ps);
	}
	
	protected void init()
		throws Exception
	{
		
		scriptFileName = "V600_105";
		
		if(dbIn == 2)
		{
			// Each inner array is one pair, with MAXVARINPUT as its first element.
			sameasNPcolumns = new String[][]{{"MAXVARINPUT", "PLUSTINVCOUNT"},
											 {"MAXVARINPUT", "PLUSTINVMTOL"},
											 {"MAXVARINPUT", "PLUSTINVPTOL"},                                              
											};

		}
	}
	
	protected void process()
		throws Exception
	{
	}
	
}
