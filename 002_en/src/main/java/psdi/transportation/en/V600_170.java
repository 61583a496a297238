/*
 * Upgrade step that sets its script name and, only when the inherited dbIn equals 2, lists
 * ASSET.PLUSTSHOWPARCOV in sameasNPcolumns for the inherited template to act on; it adds no
 * process step of its own.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_170 extends AutoUpgradeTemplate implements UpgConstants
{
	public V600_170(Connection con) throws Exception
	{
		super(con);
	}

	public V600_170(Connection con, PrintStream fout) throws Exception
	{
		super(con, fout);
	}

	public V600_170(Connection con, HashMap args, PrintStream fout) throws Exception
	{
		super(con, args, fout);
	}
	
	protected void init() throws Exception
	{
		scriptFileName = "V600_170";
		
		if (dbIn == 2)
		{			
			sameasNPcolumns = new String[][]
            {           
				{"ASSET","PLUSTSHOWPARCOV"}
            };
		}
	}
}
