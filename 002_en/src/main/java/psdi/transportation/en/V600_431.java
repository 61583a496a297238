/*
 * Upgrade step that only names its script and lists PLUSTLOGTRIP as the view to change; it has no
 * process body of its own.
 */
package psdi.transportation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class V600_431 extends AutoUpgradeTemplate implements UpgConstants {
	
	public V600_431(Connection con) throws Exception {
		super(con);
	}

	public V600_431(Connection con, PrintStream out) throws Exception {
		super(con, out);
	}

	public V600_431(Connection con, HashMap inputs, PrintStream out)
			throws Exception {
		super(con, inputs, out);
	}

	protected void init() throws Exception {
		scriptFileName = "V600_431";
		// A one-element array naming the PLUSTLOGTRIP entry that V600_430 inserted.
		changeViews = new String[]{"PLUSTLOGTRIP"};
	}

}
