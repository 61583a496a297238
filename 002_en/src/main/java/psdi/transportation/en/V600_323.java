/*
 * Runs no statements of its own: init names the script and fills the inherited newPColumns and
 * sameasNPcolumns arrays for the template to act on.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_323 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_323(Connection connection) throws Exception {
		super(connection);
	}

	public V600_323(Connection connection, PrintStream out) throws Exception {
		super(connection, out);
	}

	public V600_323(Connection connection, HashMap hashmap, PrintStream out) throws Exception {
		super(connection, hashmap, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_323";
		// newPColumns holds one table and column pair. Rows of sameasNPcolumns are either such a
		// pair or a pair followed by a second table and column.
		newPColumns = new String[][] { { "ASSIGNMENT", "PLUSTQUALMET" } };
		sameasNPcolumns = new String[][] { { "ASSIGNMENT", "PLUSTPREVWONUM", "WORKORDER", "WONUM" }, 
				{ "JOBTASK", "PLUSTQUAL" }, 
				{ "WPLABOR", "PLUSTPREVWONUM", "WORKORDER", "WONUM" } };
	}

}
