/* Stand-in for the host's psdi.configure.CommonShell: plain, written from the add-on's callers. */
package psdi.configure;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;

/**
 * Base of the command-line configuration tools (RestoreFromBackup, DropBackup). setup() takes the
 * command-line options ("-t" table, "-f" properties file, "-k" its directory) and connects to the
 * database; process() does the tool's work; endProcess() reports and disconnects.
 */
public abstract class CommonShell
{
	protected HashMap params;

	protected Connection con;

	protected Util util;

	protected PrintStream out = System.out;

	/**
	 * A connection to the server's database: mxe.db.url, mxe.db.user and mxe.db.password of the
	 * given properties (when given and set), else the system properties, else the server's default.
	 */
	public static Connection connect(Properties props) throws Exception
	{
		return DriverManager.getConnection(property(props, "mxe.db.url", MXServer.DEFAULT_URL), property(props, "mxe.db.user", "sa"),
				property(props, "mxe.db.password", ""));
	}

	private static String property(Properties props, String name, String dflt)
	{
		String value = props == null ? null : props.getProperty(name);
		return value != null ? value : System.getProperty(name, dflt);
	}

	/** The name of the table that holds a copy of the given table while it is rebuilt. */
	public static String backupName(String table)
	{
		return table.toUpperCase() + "_BAK";
	}

	public void setup(HashMap params) throws Exception
	{
		this.params = params;
		Properties props = null;
		String file = (String) params.get("-f");
		String dir = (String) params.get("-k");
		if (file != null && dir != null && new File(dir, file).isFile())
		{
			props = new Properties();
			FileInputStream in = new FileInputStream(new File(dir, file));
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
		}
		con = connect(props);
		util = new Util(con, out, null, false);
	}

	public abstract void process() throws Exception;

	/** Runs one statement through the tool's Util (its connection). */
	protected void execute(String sql) throws Exception
	{
		Statement st = util.createStatement();
		try
		{
			st.executeUpdate(sql);
		}
		finally
		{
			st.close();
		}
	}

	/** Reports how the tool ended and closes its connection. */
	public void endProcess(boolean errors) throws Exception
	{
		showMsg(getClass().getName() + (errors ? " ended with errors." : " completed."));
		if (con != null)
			con.close();
		con = null;
	}

	public void showMXException(MXApplicationException e)
	{
		showMsg(" " + e.getErrorGroup() + "#" + e.getErrorKey() + " " + (e.getMessage() == null ? "" : e.getMessage()));
	}

	public void showMsg(String msg)
	{
		out.println(msg);
	}
}
