/* Stand-in for the host's psdi.configure.Util: plain, written from the add-on's callers. */
package psdi.configure;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import psdi.mbo.MboSetInfo;

/**
 * Database helper of the configuration and upgrade tools: metadata of the objects (MAXATTRIBUTE),
 * the native schema (INFORMATION_SCHEMA of the H2 database) and column definitions built from the
 * metadata.
 */
public class Util implements UpgConstants
{
	protected Connection con;

	protected PrintStream out;

	/** Database type: 1 = Oracle, 2 = SQL Server, 3 = DB2 (on H2: the compatibility mode of the connection). */
	public int dbIn;

	/**
	 * @param schemaOwner not used: the tables live in the connection's current schema
	 * @param reloadAttrs not used: the metadata is read again on every call
	 */
	public Util(Connection con, PrintStream out, String schemaOwner, boolean reloadAttrs) throws Exception
	{
		this.con = con;
		this.out = out != null ? out : System.out;
		String name = con.getMetaData().getDatabaseProductName();
		if ("H2".equals(name))
			name = firstValue("select setting_value from information_schema.settings where setting_name = 'MODE'");
		name = String.valueOf(name).toUpperCase();
		dbIn = name.indexOf("ORACLE") >= 0 ? 1 : name.indexOf("DB2") >= 0 ? 3 : 2;
	}

	/**
	 * Whether a column of native type oldType may be changed to newType (type names as in SQL,
	 * e.g. "varchar", "timestamp"). Texts may change to texts and numbers to numbers; any other
	 * change of type is not supported.
	 */
	public boolean explicitConversionSupported(String newType, String oldType) throws Exception
	{
		return typeFamily(newType).equals(typeFamily(oldType));
	}

	private static String typeFamily(String type)
	{
		String t = type.toUpperCase();
		if (t.indexOf("CHAR") >= 0 || t.indexOf("CLOB") >= 0)
			return "TEXT";
		if (t.indexOf("INT") >= 0 || t.startsWith("DEC") || t.startsWith("NUMERIC") || t.startsWith("DOUBLE") || t.startsWith("FLOAT") || t.startsWith("REAL"))
			return "NUMBER";
		return t;
	}

	/**
	 * The metadata of an object: key "$MAXATTRIBUTES" holds attribute name -> its values by upper
	 * case column name of MAXATTRIBUTE ("MAXTYPE", "LENGTH", "SCALE", "REQUIRED", "PERSISTENT",
	 * "COLUMNNAME"...), as Strings. As on the server, the attributes are the columns of the object's
	 * table (typed after the column; not required) and the MAXATTRIBUTE rows, whose non-null values
	 * count. The flags and the last argument are not used by this stand-in.
	 */
	public TreeMap getAttributeMeta(String objectName, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, Object ref) throws Exception
	{
		String object = objectName.toUpperCase();
		String entity = object;
		PreparedStatement ps = con.prepareStatement("select entityname from maxobject where objectname = ? order by maxobjectid");
		try
		{
			ps.setString(1, object);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				entity = rs.getString(1);
		}
		finally
		{
			ps.close();
		}
		TreeMap attrs = entity == null ? new TreeMap() : nativeColumns(entity);
		ps = con.prepareStatement("select * from maxattribute where objectname = ?");
		try
		{
			ps.setString(1, object);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next())
			{
				HashMap row = (HashMap) attrs.get(rs.getString("ATTRIBUTENAME"));
				if (row == null)
				{
					row = new HashMap();
					row.put("PERSISTENT", sNo);
					attrs.put(rs.getString("ATTRIBUTENAME"), row);
				}
				for (int i = 1; i <= md.getColumnCount(); i++)
					if (rs.getString(i) != null)
						row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i));
			}
		}
		finally
		{
			ps.close();
		}
		for (Object row : attrs.values())
			((HashMap) row).put("OBJECTNAME", object);
		TreeMap meta = new TreeMap();
		meta.put("$MAXATTRIBUTES", attrs);
		return meta;
	}

	/**
	 * The columns of a native table as attributes (column name -> values as in getAttributeMeta),
	 * typed as the server types a column that no MAXATTRIBUTE row types; "NATIVETYPE" holds the SQL
	 * type name (e.g. "character varying").
	 */
	private TreeMap nativeColumns(String table) throws Exception
	{
		TreeMap cols = new TreeMap();
		PreparedStatement ps = con.prepareStatement("select column_name, data_type, character_maximum_length, numeric_precision, numeric_scale "
				+ "from information_schema.columns where table_schema = schema() and table_name = ?");
		try
		{
			ps.setString(1, table.toUpperCase());
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				String type = rs.getString(2).toUpperCase();
				int scale = rs.getInt(5);
				String maxType = MboSetInfo.maxType(type, scale);
				HashMap col = new HashMap();
				col.put("ATTRIBUTENAME", rs.getString(1));
				col.put("COLUMNNAME", rs.getString(1));
				col.put("ENTITYNAME", table.toUpperCase());
				col.put("MAXTYPE", maxType);
				col.put("LENGTH", rs.getString(3) != null ? rs.getString(3) : rs.getString(4));
				col.put("SCALE", String.valueOf(scale));
				col.put("REQUIRED", sNo);
				col.put("PERSISTENT", sYes);
				col.put("NATIVETYPE", type.toLowerCase());
				cols.put(rs.getString(1), col);
			}
		}
		finally
		{
			ps.close();
		}
		return cols;
	}

	/** The SQL type of an attribute, from its MAXTYPE, LENGTH and SCALE. */
	public String columnType(HashMap colInfo)
	{
		String type = String.valueOf(colInfo.get("MAXTYPE")).toUpperCase();
		String length = colInfo.get("LENGTH") == null ? "254" : (String) colInfo.get("LENGTH");
		String scale = colInfo.get("SCALE") == null ? "0" : (String) colInfo.get("SCALE");
		if (type.equals("YORN") || type.equals("SMALLINT"))
			return "smallint";
		if (type.equals("INTEGER") || type.equals("BIGINT") || type.equals("DATE") || type.equals("TIME"))
			return type.toLowerCase();
		if (type.equals("DECIMAL") || type.equals("AMOUNT"))
			return "decimal(" + length + "," + scale + ")";
		if (type.equals("FLOAT") || type.equals("DURATION"))
			return "double precision";
		if (type.equals("DATETIME"))
			return "timestamp";
		if (type.equals("LONGALN") || type.equals("CLOB"))
			return "clob";
		return "varchar(" + length + ")";
	}

	/**
	 * One column definition from an attribute's metadata: [name] type [null | not null].
	 *
	 * @param withDefault not used (no caller asks for the default value)
	 * @param withNull add " null" or " not null" after REQUIRED
	 * @param withName start with the column name
	 */
	public String buildColumnLine(HashMap colInfo, boolean withDefault, boolean withNull, boolean withName) throws Exception
	{
		String name = (String) (colInfo.get("COLUMNNAME") != null ? colInfo.get("COLUMNNAME") : colInfo.get("ATTRIBUTENAME"));
		String line = (withName ? name + " " : "") + columnType(colInfo);
		if (withNull)
			line = line + (sYes.equals(colInfo.get("REQUIRED")) ? " not null" : " null");
		return line;
	}

	public boolean nativeTableExists(String table) throws Exception
	{
		return rowFound("select 1 from information_schema.tables where table_schema = schema() and table_name = '" + table.toUpperCase() + "'");
	}

	public boolean nativeColumnExists(String table, String column) throws Exception
	{
		return nativeColumn(table, column) != null;
	}

	/** A native column as an attribute (see getAttributeMeta; "NATIVETYPE" is its SQL type name), or null if the table has no such column. */
	public HashMap nativeColumn(String table, String column) throws Exception
	{
		return (HashMap) nativeColumns(table).get(column.toUpperCase());
	}

	public boolean nativeIndexExists(String index, String table) throws Exception
	{
		return rowFound("select 1 from information_schema.indexes where table_schema = schema() and table_name = '" + table.toUpperCase()
				+ "' and index_name = '" + index.toUpperCase() + "'");
	}

	/**
	 * The name of an index of the table on exactly the given columns (in this order), or null.
	 * An entry of cols may itself list several columns separated by commas.
	 */
	public String nativeIndexExistsForColumns(String table, String[] cols) throws Exception
	{
		List wanted = new ArrayList();
		for (int i = 0; i < cols.length; i++)
			for (String c : cols[i].split(","))
				wanted.add(c.trim().toUpperCase());
		TreeMap indexes = new TreeMap();
		Statement st = con.createStatement();
		try
		{
			ResultSet rs = st.executeQuery("select index_name, column_name from information_schema.index_columns where table_schema = schema() and table_name = '"
					+ table.toUpperCase() + "' order by index_name, ordinal_position");
			while (rs.next())
			{
				if (!indexes.containsKey(rs.getString(1)))
					indexes.put(rs.getString(1), new ArrayList());
				((List) indexes.get(rs.getString(1))).add(rs.getString(2));
			}
		}
		finally
		{
			st.close();
		}
		for (Object name : indexes.keySet())
			if (indexes.get(name).equals(wanted))
				return (String) name;
		return null;
	}

	/** The columns two tables have in common, as a comma-separated list. */
	public String commonColumns(String table1, String table2) throws Exception
	{
		StringBuffer cols = new StringBuffer();
		Statement st = con.createStatement();
		try
		{
			ResultSet rs = st.executeQuery("select c.column_name from information_schema.columns c where c.table_schema = schema() and c.table_name = '"
					+ table1.toUpperCase() + "' and exists (select 1 from information_schema.columns d where d.table_schema = schema() and d.table_name = '"
					+ table2.toUpperCase() + "' and d.column_name = c.column_name) order by c.ordinal_position");
			while (rs.next())
				cols.append(cols.length() == 0 ? "" : ", ").append(rs.getString(1));
		}
		finally
		{
			st.close();
		}
		return cols.toString();
	}

	public boolean rowFound(String sql) throws Exception
	{
		Statement st = con.createStatement();
		try
		{
			return st.executeQuery(sql).next();
		}
		finally
		{
			st.close();
		}
	}

	private String firstValue(String sql) throws SQLException
	{
		Statement st = con.createStatement();
		try
		{
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			st.close();
		}
	}

	public Statement createStatement() throws SQLException
	{
		return con.createStatement();
	}
}
