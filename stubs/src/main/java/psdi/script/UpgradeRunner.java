/* Stand-in for the host's upgrade tool (psdi.script): plain, written from the add-on's upgrade scripts. */
package psdi.script;

import java.io.File;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.configure.CommonShell;
import psdi.configure.Util;
import psdi.server.MXServer;

/**
 * Runs the upgrade scripts of a package (classes V<version>_<number>, found on the class path) in
 * the order of their numbers on the server's database, as SQL Server (dbIn 2) unless told otherwise.
 * Each script is constructed with (Connection, HashMap, PrintStream), given con, out, dbIn and util,
 * then init(), doMasterScript() and process() run. A failing script stops the run.
 */
public class UpgradeRunner
{
	/** The package of the add-on's scripts. */
	public static final String SCRIPTS = "psdi.transportation.en";

	private static final Pattern SCRIPT = Pattern.compile("V\\d+_(\\d+)\\.class");

	public static void main(String[] args) throws Exception
	{
		Connection con = connect();
		try
		{
			runAll(con, args.length > 0 ? args[0] : SCRIPTS, 2, System.out);
		}
		finally
		{
			con.close();
		}
	}

	/** Starts the server (which loads the schema into an empty database) and opens a connection to its database. */
	public static Connection connect() throws Exception
	{
		MXServer.getMXServer();
		return CommonShell.connect(null);
	}

	/** The class names of the scripts of a package, in the order of their numbers. */
	public static List scripts(String pkg) throws Exception
	{
		ArrayList names = new ArrayList();
		String path = pkg.replace('.', '/');
		for (Enumeration e = UpgradeRunner.class.getClassLoader().getResources(path); e.hasMoreElements();)
		{
			URL url = (URL) e.nextElement();
			if ("jar".equals(url.getProtocol()))
			{
				for (Enumeration j = ((JarURLConnection) url.openConnection()).getJarFile().entries(); j.hasMoreElements();)
				{
					String name = ((JarEntry) j.nextElement()).getName();
					if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0)
						addScript(names, pkg, name.substring(path.length() + 1));
				}
			}
			else
			{
				String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
				for (int i = 0; files != null && i < files.length; i++)
					addScript(names, pkg, files[i]);
			}
		}
		Collections.sort(names, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return Long.compare(number((String) a), number((String) b));
			}
		});
		return names;
	}

	private static void addScript(List names, String pkg, String file)
	{
		if (SCRIPT.matcher(file).matches() && !names.contains(pkg + "." + file.replace(".class", "")))
			names.add(pkg + "." + file.replace(".class", ""));
	}

	private static long number(String className)
	{
		Matcher m = SCRIPT.matcher(className.substring(className.lastIndexOf('.') + 1) + ".class");
		m.matches();
		return Long.parseLong(m.group(1));
	}

	/** Runs every script of the package in order, after completing the metadata (completeMetadata). */
	public static void runAll(Connection con, String pkg, int dbIn, PrintStream out) throws Exception
	{
		completeMetadata(con, new Util(con, out, null, false));
		List names = scripts(pkg);
		for (int i = 0; i < names.size(); i++)
			run(con, (String) names.get(i), dbIn, out);
		out.println(names.size() + " upgrade scripts of " + pkg + " ran.");
	}

	/**
	 * Completes the metadata as the scripts read it: an attribute row of a table column gets its
	 * ENTITYNAME, COLUMNNAME and PERSISTENT, and its MAXTYPE, LENGTH and SCALE after the column where
	 * it has none (as the server types it); an empty configuration copy (MAXOBJECTCFG,
	 * MAXATTRIBUTECFG) is filled from its table.
	 */
	private static void completeMetadata(Connection con, Util util) throws Exception
	{
		Statement st = con.createStatement();
		String entity = "coalesce((select max(o.entityname) from maxobject o where o.objectname = a.objectname), a.objectname)";
		st.executeUpdate("update maxattribute a set entityname = " + entity + ", columnname = a.attributename, persistent = coalesce(a.persistent, 1) "
				+ "where a.columnname is null and exists (select 1 from information_schema.columns c where c.table_schema = schema() "
				+ "and c.table_name = " + entity + " and c.column_name = a.attributename)");
		ResultSet rs = st.executeQuery("select objectname, attributename from maxattribute where maxtype is null and columnname is not null");
		PreparedStatement ps = con.prepareStatement("update maxattribute set maxtype = ?, length = coalesce(length, ?), scale = coalesce(scale, ?) "
				+ "where objectname = ? and attributename = ?");
		while (rs.next())
		{
			HashMap col = (HashMap) ((TreeMap) util.getAttributeMeta(rs.getString(1), false, true, false, false, false, null).get("$MAXATTRIBUTES")).get(rs.getString(2));
			Object[] values = { col.get("MAXTYPE"), col.get("LENGTH"), col.get("SCALE"), rs.getString(1), rs.getString(2) };
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
		ps.close();
		String[] tables = { "MAXOBJECT", "MAXATTRIBUTE" };
		for (int i = 0; i < tables.length; i++)
			if (!util.rowFound("select 1 from " + tables[i] + "CFG"))
			{
				String cols = util.commonColumns(tables[i], tables[i] + "CFG");
				st.executeUpdate("insert into " + tables[i] + "CFG (" + cols + ") select " + cols + " from " + tables[i]);
			}
		st.close();
	}

	/** Runs one script and returns it. */
	public static AutoUpgradeTemplate run(Connection con, String className, int dbIn, PrintStream out) throws Exception
	{
		AutoUpgradeTemplate script = (AutoUpgradeTemplate) Class.forName(className).getConstructor(Connection.class, HashMap.class, PrintStream.class)
				.newInstance(con, new HashMap(), out);
		script.con = con;
		script.out = out;
		script.dbIn = dbIn;
		script.init();
		script.doMasterScript();
		script.process();
		return script;
	}
}
