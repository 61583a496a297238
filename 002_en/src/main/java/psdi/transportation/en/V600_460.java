package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Class for automatic upgrade script V600_460
 */

public class V600_460 extends AutoUpgradeTemplate implements UpgConstants
{
	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_460(Connection con) throws Exception
	{
		super(con);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_460(Connection con, PrintStream out) throws Exception
	{
		super(con, out);
	}

	/**
	 * Constructor for upgrading to schema version
	 */
	public V600_460(Connection con, HashMap params, PrintStream out) throws Exception
	{
		super(con, params, out);
	}

	/**
	 * This script only sets configuration for the base template.
	 */
	protected void init() throws Exception
	{
		scriptFileName="V600_460";
		// Each inner array holds two names, with WORKORDER first.
		sameasNPcolumns = new String[][]{{"WORKORDER", "PLUSTQUICKPM"},
				                         {"WORKORDER", "PLUSTQPMCHILDREN"}};

		// Four names, assigned to changeViews in this order.
		changeViews = new String[] {"PLUSTVR", "WOACTIVITY", "WOCHANGE", "WORELEASE"};

	}
}
