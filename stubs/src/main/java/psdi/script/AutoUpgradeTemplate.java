/* Stand-in for the host's psdi.script.AutoUpgradeTemplate: plain, written from the add-on's callers. */
package psdi.script;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.configure.CommonShell;
import psdi.configure.UpgConstants;
import psdi.configure.Util;
import psdi.util.MXApplicationException;

/**
 * Base of an upgrade script. The upgrade tool (UpgradeRunner) constructs the script, sets con, out,
 * dbIn (1 = Oracle, 2 = SQL Server, 3 = DB2) and util, then calls init() (the script fills the
 * declaration arrays below), doMasterScript() (applies them) and process() (the script's own SQL).
 */
public abstract class AutoUpgradeTemplate implements UpgConstants
{
	protected Connection con;

	protected PrintStream out;

	protected int dbIn;

	protected Util util;

	protected String scriptFileName;

	/** New persistent tables, and their columns: {table, column} or {table, column, same-as object, same-as attribute}. */
	protected String[] newPTables;

	protected String[][] colsNewPTables;

	/** New persistent columns of existing tables (same two shapes). */
	protected String[][] newPColumns;

	/** New non-persistent attributes (same two shapes). */
	protected String[][] sameasNPcolumns;

	/** New non-persistent objects, and their attributes. */
	protected String[] newNPTables;

	protected String[][] sameasNPcolsNewNPTables;

	/** New not-null columns: {table, column, value for the existing rows}. */
	protected String[][] newPNotNullColumns;

	/** New indexes: {{table}, {number}, {column, ...}}. */
	protected String[][][] newIndexArray;

	protected String[][][] newUniqueIndexArray;

	/** Columns to search as text: {table, column, number}. */
	protected String[][] newTextSearchIndexArray;

	/** Views (objects) whose definition changes with the new columns. */
	protected String[] changeViews;

	public AutoUpgradeTemplate(Connection con) throws Exception
	{
		this(con, null, System.out);
	}

	public AutoUpgradeTemplate(Connection con, PrintStream out) throws Exception
	{
		this(con, null, out);
	}

	/** Sets con and out, a Util on the connection, and dbIn as that Util finds the database. */
	public AutoUpgradeTemplate(Connection con, HashMap params, PrintStream out) throws Exception
	{
		this.con = con;
		this.out = out != null ? out : System.out;
		util = new Util(con, this.out, null, false);
		dbIn = util.dbIn;
	}

	protected void init() throws Exception
	{
	}

	protected void process() throws Exception
	{
	}

	/**
	 * Applies the declaration arrays filled by init(): adds the missing tables, columns and indexes
	 * with their MAXOBJECT(CFG) / MAXATTRIBUTE(CFG) rows, and marks the text-search columns. What
	 * exists already is left as it is. changeViews needs nothing here: a view is an object on its
	 * table (MAXOBJECT.ENTITYNAME), which sees the new columns at once.
	 */
	protected void doMasterScript() throws Exception
	{
		for (int i = 0; newPTables != null && i < newPTables.length; i++)
			addObject(newPTables[i], true);
		addAttributes(colsNewPTables, true);
		addAttributes(newPColumns, true);
		for (int i = 0; newPNotNullColumns != null && i < newPNotNullColumns.length; i++)
		{
			String[] c = newPNotNullColumns[i];
			addAttribute(c[0], c[1], null, null, true, true);
			if (util.nativeColumnExists(c[0], c[1]))
			{
				executeSql("update " + c[0] + " set " + c[1] + " = " + c[2] + " where " + c[1] + " is null");
				executeSql("alter table " + c[0] + " alter column " + c[1] + " set not null");
			}
		}
		for (int i = 0; newNPTables != null && i < newNPTables.length; i++)
			addObject(newNPTables[i], false);
		addAttributes(sameasNPcolsNewNPTables, false);
		addAttributes(sameasNPcolumns, false);
		addIndexes(newUniqueIndexArray, true);
		addIndexes(newIndexArray, false);
		for (int i = 0; newTextSearchIndexArray != null && i < newTextSearchIndexArray.length; i++)
			enableTableColRichTextSearch(newTextSearchIndexArray[i][0], newTextSearchIndexArray[i][1], Integer.parseInt(newTextSearchIndexArray[i][2]));
	}

	/** A MAXOBJECT(CFG) row and, for a persistent object, a native table and its MAXTABLE(CFG) rows. */
	private void addObject(String name, boolean persistent) throws Exception
	{
		String obj = name.toUpperCase();
		String flag = persistent ? sYes : sNo;
		String entity = persistent ? "'" + obj + "'" : "null";
		for (String meta : new String[] { "maxobject", "maxobjectcfg" })
			if (!util.rowFound("select 1 from " + meta + " where objectname = '" + obj + "'"))
				executeSql("insert into " + meta + " (objectname, entityname, persistent, isview, maxobjectid) select '" + obj + "', " + entity + ", '" + flag
						+ "', '0', coalesce(max(maxobjectid), 0) + 1 from " + meta);
		if (!persistent)
			return;
		if (!util.nativeTableExists(obj))
			executeSql("create table " + obj + " ()");
		for (String meta : new String[] { "maxtable", "maxtablecfg" })
			if (!util.rowFound("select 1 from " + meta + " where tablename = '" + obj + "'"))
				executeSql("insert into " + meta + " (tablename, textsearchenabled) values ('" + obj + "', 0)");
	}

	private void addAttributes(String[][] cols, boolean persistent) throws Exception
	{
		for (int i = 0; cols != null && i < cols.length; i++)
		{
			String[] c = cols[i];
			addAttribute(c[0], c[1], c.length > 3 ? c[2] : null, c.length > 3 ? c[3] : null, persistent, false);
		}
	}

	/**
	 * Adds the MAXATTRIBUTE(CFG) rows of an attribute that has none, typed like the attribute where
	 * it exists (as a column or a row), else like its same-as attribute where one is named, else ALN
	 * 254 (a persistent attribute's row that names no column gets its table and column); and, when
	 * persistent and its table exists, the missing native column. A column the table has already
	 * stays persistent.
	 */
	private void addAttribute(String object, String attribute, String sameasObject, String sameasAttribute, boolean persistent, boolean required) throws Exception
	{
		String obj = object.toUpperCase();
		String attr = attribute.toUpperCase();
		HashMap info = attributeInfo(obj, attr);
		if (!persistent && info != null && sYes.equals(info.get("PERSISTENT")))
			return;
		if (info == null && sameasObject != null)
			info = attributeInfo(sameasObject.toUpperCase(), sameasAttribute.toUpperCase());
		if (info == null)
		{
			info = new HashMap();
			info.put("MAXTYPE", "ALN");
			info.put("LENGTH", "254");
			info.put("SCALE", "0");
		}
		for (String meta : new String[] { "maxattribute", "maxattributecfg" })
		{
			if (util.rowFound("select 1 from " + meta + " where objectname = '" + obj + "' and attributename = '" + attr + "'"))
			{
				if (persistent)
					executeSql("update " + meta + " set entityname = '" + obj + "', columnname = '" + attr + "', persistent = 1 where objectname = '" + obj
							+ "' and attributename = '" + attr + "' and columnname is null");
				continue;
			}
			PreparedStatement ps = con.prepareStatement("insert into " + meta + " (objectname, attributename, entityname, columnname, maxtype, length, scale, required, persistent, "
					+ "sameasobject, sameasattribute, attributeno, maxattributeid) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					+ "(select coalesce(max(attributeno), 0) + 1 from " + meta + " where objectname = ?), (select coalesce(max(maxattributeid), 0) + 1 from " + meta + "))");
			try
			{
				Object[] values = { obj, attr, persistent ? obj : null, persistent ? attr : null, info.get("MAXTYPE"), info.get("LENGTH"), info.get("SCALE"),
						required ? sYes : sNo, persistent ? sYes : sNo, sameasObject, sameasAttribute, obj };
				for (int i = 0; i < values.length; i++)
					ps.setObject(i + 1, values[i]);
				ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}
		if (persistent && util.nativeTableExists(obj) && !util.nativeColumnExists(obj, attr))
			executeSql("alter table " + obj + " add " + attr + " " + util.columnType(info));
	}

	private HashMap attributeInfo(String object, String attribute) throws Exception
	{
		TreeMap attrs = (TreeMap) util.getAttributeMeta(object, false, true, false, false, false, null).get("$MAXATTRIBUTES");
		return (HashMap) attrs.get(attribute);
	}

	/**
	 * Creates each declared index of an existing table unless one on the same columns exists, named
	 * TABLE_NDXk with the first free k. The middle element (a number) is not used here.
	 */
	private void addIndexes(String[][][] indexes, boolean unique) throws Exception
	{
		for (int i = 0; indexes != null && i < indexes.length; i++)
		{
			String table = indexes[i][0][0].toUpperCase();
			String[] cols = indexes[i][2];
			if (!util.nativeTableExists(table) || util.nativeIndexExistsForColumns(table, cols) != null)
				continue;
			int k = 1;
			while (util.nativeIndexExists(table + "_NDX" + k, table))
				k++;
			StringBuffer list = new StringBuffer();
			for (int c = 0; c < cols.length; c++)
				list.append(c == 0 ? "" : ", ").append(cols[c]);
			executeSql("create " + (unique ? "unique " : "") + "index " + table + "_NDX" + k + " on " + table + " (" + list + ")");
		}
	}

	/** Statements of SQL Server's own that H2 cannot run: drop index table.index, sp_fulltext_*, commit transaction. */
	private static final Pattern SQL_SERVER_ONLY = Pattern.compile("(?is)\\s*(drop\\s+index\\s+\\w+\\.\\w+|sp_fulltext_\\w+.*|commit\\s+transaction)\\s*");

	private static final Pattern ALTER_COLUMN = Pattern.compile("(?i)\\s*alter\\s+table\\s+(\\w+)\\s+alter\\s+column\\s+(\\w+)\\s+(?!set\\s).*");

	/**
	 * Runs one statement. A statement of SQL Server's own that H2 cannot run (SQL_SERVER_ONLY) is
	 * reported on out with the script's name and not run. "alter table t alter column c ..." keeps
	 * the column's default value, as SQL Server does.
	 */
	protected void executeSql(String sql) throws Exception
	{
		if (SQL_SERVER_ONLY.matcher(sql).matches())
		{
			out.println(getClass().getSimpleName() + ": not run on H2 (SQL Server's own statement): " + sql.trim());
			return;
		}
		String s = sql.trim();
		Matcher alter = ALTER_COLUMN.matcher(s);
		String columnDefault = null;
		if (alter.matches())
		{
			PreparedStatement ps = con.prepareStatement("select column_default from information_schema.columns where table_schema = schema() and table_name = ? and column_name = ?");
			try
			{
				ps.setString(1, alter.group(1).toUpperCase());
				ps.setString(2, alter.group(2).toUpperCase());
				ResultSet rs = ps.executeQuery();
				columnDefault = rs.next() ? rs.getString(1) : null;
			}
			finally
			{
				ps.close();
			}
		}
		Statement st = con.createStatement();
		try
		{
			st.execute(s);
			if (columnDefault != null)
				st.execute("alter table " + alter.group(1) + " alter column " + alter.group(2) + " set default " + columnDefault);
		}
		finally
		{
			st.close();
		}
	}

	/** Runs the statements of the list in order. */
	protected void executeSql(ArrayList list) throws Exception
	{
		for (Iterator it = list.iterator(); it.hasNext();)
			executeSql((String) it.next());
	}

	/**
	 * Aligns the native table with its metadata (MAXATTRIBUTE): adds the missing columns and changes
	 * the columns whose type differs. The rows are first copied to a backup table (see
	 * CommonShell.backupName), which is dropped when the rebuild succeeds. A type change the database
	 * does not support (Util.explicitConversionSupported) throws configdb
	 * DatatypeConversionNotAllowed before anything changes, and leaves the backup for
	 * RestoreFromBackup / DropBackup.
	 */
	public void rebuildTable(String table) throws Exception
	{
		String t = table.toUpperCase();
		String backup = CommonShell.backupName(t);
		executeSql("drop table if exists " + backup);
		executeSql("create table " + backup + " as select * from " + t);
		ArrayList alters = new ArrayList();
		TreeMap attrs = (TreeMap) util.getAttributeMeta(t, false, true, false, false, false, null).get("$MAXATTRIBUTES");
		for (Iterator it = attrs.values().iterator(); it.hasNext();)
		{
			HashMap colInfo = (HashMap) it.next();
			if (!sYes.equals(colInfo.get("PERSISTENT")))
				continue;
			String column = (String) (colInfo.get("COLUMNNAME") != null ? colInfo.get("COLUMNNAME") : colInfo.get("ATTRIBUTENAME"));
			HashMap nat = util.nativeColumn(t, column);
			String newType = util.columnType(colInfo);
			if (nat == null)
				alters.add("alter table " + t + " add " + util.buildColumnLine(colInfo, false, false, true));
			else if (!newType.equals(util.columnType(nat)))
			{
				if (!util.explicitConversionSupported(newType.replaceAll("\\(.*", ""), (String) nat.get("NATIVETYPE")))
					throw new MXApplicationException("configdb", "DatatypeConversionNotAllowed");
				alters.add("alter table " + t + " alter column " + util.buildColumnLine(colInfo, false, false, true));
			}
		}
		executeSql(alters);
		executeSql("drop table " + backup);
	}

	/** Alters one native column to its metadata (type and null / not null); a column the table has not is left alone. */
	protected void nativeAlterColumnSub(String table, String column) throws Exception
	{
		HashMap colInfo = attributeInfo(table.toUpperCase(), column.toUpperCase());
		if (colInfo == null)
			throw new Exception("Could not retrieve metadata for " + table + " " + column + ".");
		if (util.nativeColumnExists(table, column))
			executeSql("alter table " + table.toLowerCase() + " alter column " + util.buildColumnLine(colInfo, false, true, true));
	}

	/** The first position, from seed on, that no MAXMENU row of the menu (menutype, moduleapp) holds. */
	protected String menuGetNextPosition(String menutype, String moduleapp, String seed) throws Exception
	{
		long pos = Long.parseLong(seed);
		PreparedStatement ps = con.prepareStatement("select distinct position from maxmenu where menutype = ? and moduleapp = ? and position >= ? order by position");
		try
		{
			ps.setString(1, menutype);
			ps.setString(2, moduleapp);
			ps.setLong(3, pos);
			ResultSet rs = ps.executeQuery();
			while (rs.next() && rs.getLong(1) == pos)
				pos++;
		}
		finally
		{
			ps.close();
		}
		return String.valueOf(pos);
	}

	/** Adds a visible MAXMENU row (maxmenuid = max + 1). */
	protected void menuAddRow(String menutype, String moduleapp, String elementtype, String keyvalue, String position, String subposition, String tabdisplay)
			throws Exception
	{
		PreparedStatement ps = con.prepareStatement("insert into maxmenu (menutype, moduleapp, elementtype, keyvalue, position, subposition, tabdisplay, visible, maxmenuid) "
				+ "select ?, ?, ?, ?, ?, ?, ?, 1, coalesce(max(maxmenuid), 0) + 1 from maxmenu");
		try
		{
			Object[] values = { menutype, moduleapp, elementtype, keyvalue, Long.valueOf(position), Long.valueOf(subposition), tabdisplay };
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/** Turns text search on for a table (MAXTABLE / MAXTABLECFG.TEXTSEARCHENABLED). */
	protected void enableTableRichTextSearch(String table) throws Exception
	{
		executeSql("update maxtable set textsearchenabled = 1 where tablename = '" + table.toUpperCase() + "'");
		executeSql("update maxtablecfg set textsearchenabled = 1 where tablename = '" + table.toUpperCase() + "'");
	}

	/**
	 * Makes a column searched as text (MAXATTRIBUTE / MAXATTRIBUTECFG.SEARCHTYPE = 'TEXT'). The number
	 * (the column's place in the table's text index on the real database) has no use here.
	 */
	protected void enableTableColRichTextSearch(String table, String column, int n) throws Exception
	{
		String where = " set searchtype = 'TEXT' where objectname = '" + table.toUpperCase() + "' and attributename = '" + column.toUpperCase() + "'";
		executeSql("update maxattribute" + where);
		executeSql("update maxattributecfg" + where);
	}
}
