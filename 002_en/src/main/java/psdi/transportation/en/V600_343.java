/*
 * Upgrade step with no process override: its constructors only forward to AutoUpgradeTemplate, and
 * init just names the script.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_343 extends AutoUpgradeTemplate implements UpgConstants
{

	public V600_343(Connection conn) throws Exception
	{
		super(conn);
	}

	public V600_343(Connection conn, PrintStream out) throws Exception
	{
		super(conn, out);
	}

	public V600_343(Connection conn, HashMap params, PrintStream out) throws Exception
	{
		super(conn, params, out);
	}

	protected void init() throws Exception
	{
		this.scriptFileName = "V600_343";
		// One-row array pairing table MATUSETRANS with column PLUSTALLOWSAVE; any further pairs
		// would be added as extra rows.
		sameasNPcolumns = (new String[][]{{"MATUSETRANS","PLUSTALLOWSAVE"}});
	}
}
