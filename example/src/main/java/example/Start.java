/*
 * Runs every upgrade script on the server's database and prints counts of PLUST option grants and
 * apps. It then builds a two-level component tree in PLUSTCOMP and lists every component ordered
 * by code. ENGINE is activated before its first save. PISTON is added through ENGINE's
 * PLUSTCOMP_CHILDREN set and saved with the parent's set. Only then is it activated and saved
 * again through its own set.
 */
package example;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustmaintcode.PlusTComponentCodeSetRemote;
import psdi.script.UpgradeRunner;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * The host's part, and no more: starts the stand-in server, runs the add-on's upgrade scripts on its
 * database, then adds a component code under a parent through the add-on's own classes, activates
 * it and prints the rows.
 */
public class Start
{
	public static void main(String[] args) throws Exception
	{
		MXServer server = MXServer.getMXServer();
		Connection con = UpgradeRunner.connect();
		// dbIn 2 is the same value the upgrade tests use for a full run.
		UpgradeRunner.runAll(con, UpgradeRunner.SCRIPTS, 2, System.out);
		System.out.println("option grants: " + count(con, "select count(*) from applicationauth where app like 'PLUST%'")
				+ ", cloned apps: " + count(con, "select count(*) from maxapps where app like 'PLUST%'"));

		UserInfo ui = server.getSystemUserInfo();
		MboSetRemote comps = server.getMboSet("PLUSTCOMP", ui);
		MboRemote engine = comps.add();
		engine.setValue("component", "ENGINE");
		engine.setValue("description", "Engine");
		((StatefulMboRemote) engine).changeStatus("ACTIVE", null, null);
		MboRemote piston = engine.getMboSet("PLUSTCOMP_CHILDREN").add();
		piston.setValue("component", "PISTON");
		piston.setValue("description", "Piston");
		comps.save();
		((StatefulMboRemote) piston).changeStatus("ACTIVE", null, null);
		piston.getThisMboSet().save();

		// A fresh set is read, so the printed rows come from what was saved.
		PlusTComponentCodeSetRemote all = (PlusTComponentCodeSetRemote) server.getMboSet("PLUSTCOMP", ui);
		all.setOrderBy("component");
		for (MboRemote c = all.moveFirst(); c != null; c = all.moveNext())
			System.out.println(c.getString("component") + "  parent=" + c.getString("parent") + "  status=" + c.getString("status")
					+ "  haschildren=" + c.getBoolean("haschildren") + "  " + c.getString("description"));
		con.close();
	}

	/**
	 * The result of rs.next() is not checked; a count(*) query always returns one row.
	 */
	private static int count(Connection con, String sql) throws Exception
	{
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			rs.next();
			return rs.getInt(1);
		}
	}
}
