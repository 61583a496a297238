/*
 * An upgrade step with no process override; init names the script and, only when dbIn equals 2,
 * fills the inherited sameasNPcolumns with two name pairs.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_299 extends AutoUpgradeTemplate
	implements UpgConstants
{
	public V600_299(Connection con)
		throws Exception
	{
		super(con);
	}

	public V600_299(Connection con, PrintStream printstream)
		throws Exception
	{
		super(con, printstream);
	}

	public V600_299(Connection con, HashMap hashmap, PrintStream printstream)
		throws Exception
	{
		super(con, hashmap, printstream);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_299";
		// Both pairs share the first name ASSET and differ only in the second.
		if(dbIn == 2)
			sameasNPcolumns = (new String[][] {
				{
					"ASSET", "PLUSTVSWOCONF"
				}, {
					"ASSET", "PLUSTVSWODISPCONF"
				}
			});
	}
}
