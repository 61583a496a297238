/*
 * Declares PLUSTQUALMET as a new persistent column on LABTRANS, MATUSETRANS and WPLABOR; unlike
 * V600_316, it adds no process() of its own.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_317 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_317(Connection connection)
		throws Exception
	{
		super(connection);
	}

	public V600_317(Connection connection, PrintStream ps)
		throws Exception
	{
		super(connection, ps);
	}

	public V600_317(Connection connection, HashMap hashmap, PrintStream ps)
		throws Exception
	{
		super(connection, hashmap, ps);
	}

	protected void init()
		throws Exception
	{
		scriptFileName = "V600_317";
		// Same layout as in V600_316: one {object, attribute} pair per row, with one attribute
		// name shared by three objects.
		newPColumns = new String[][] {
			{
				"LABTRANS", "PLUSTQUALMET"
			}, {
				"MATUSETRANS", "PLUSTQUALMET"
			}, {
				"WPLABOR", "PLUSTQUALMET"
			}
		};
	}
}
