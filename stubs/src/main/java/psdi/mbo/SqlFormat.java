/* Stand-in for the host's psdi.mbo.SqlFormat: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MaxType;

/**
 * A where clause with binds: :1, :2... set by number (each use of a number gets the value),
 * :yes and :no (1 and 0), and :attr, read from the row given to the constructor.
 */
public class SqlFormat
{
	private static final Pattern BIND = Pattern.compile("(?<![:\\w]):([a-zA-Z_0-9]+(?:\\.[a-zA-Z_0-9]+)*)");

	private String sql;
	private MboRemote mbo;
	private final Map<Integer, String> params = new HashMap<Integer, String>();
	private final Set<String> dates = new HashSet<String>();

	public SqlFormat(String sql)
	{
		this.sql = sql;
	}

	public SqlFormat(MboRemote mbo, String sql)
	{
		this.mbo = mbo;
		this.sql = sql;
	}

	public SqlFormat(UserInfo userInfo, String sql)
	{
		this.sql = sql;
	}

	public static String quote(String s)
	{
		return s == null ? "null" : "'" + s.replace("'", "''") + "'";
	}

	public static String getTimestampFunction(Date d)
	{
		return d == null ? "null" : "timestamp '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(d) + "'";
	}

	public static String getDateFunction(Date d)
	{
		return d == null ? "null" : "date '" + new SimpleDateFormat("yyyy-MM-dd").format(d) + "'";
	}

	/** A value as SQL: numbers bare, dates as timestamps, booleans 1/0, the rest quoted. */
	static String literal(Object v)
	{
		if (v == null)
			return "null";
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue() ? "1" : "0";
		if (v instanceof Number)
			return new MaxType(v).asString();
		if (v instanceof Date)
			return getTimestampFunction((Date) v);
		return quote(v.toString());
	}

	public void setObject(int i, String object, String attr, String value) throws MXException, RemoteException
	{
		MboSetInfo si = MXServer.start().getMboSetInfo(object);
		MboValueInfo mvi = si == null ? null : si.getMboValueInfo(attr);
		if (value == null || value.length() == 0)
			params.put(i, "null");
		else if (mvi != null && (mvi.isNumeric() || mvi.isYorn() || mvi.isDate()))
			params.put(i, literal(new MboValue(null, mvi).convert(value)));
		else
			params.put(i, quote(value));
	}

	public void setString(int i, String value)
	{
		params.put(i, quote(value));
	}

	public void setDate(int i, Date value)
	{
		setTimestamp(i, value);
	}

	public void setTimestamp(int i, Date value)
	{
		params.put(i, getTimestampFunction(value));
		dates.add(String.valueOf(i));
	}

	public void setDouble(int i, double value)
	{
		params.put(i, literal(Double.valueOf(value)));
	}

	public void setInt(int i, int value)
	{
		params.put(i, String.valueOf(value));
	}

	public void setLong(int i, long value)
	{
		params.put(i, String.valueOf(value));
	}

	public void setBoolean(int i, boolean value)
	{
		params.put(i, value ? "1" : "0");
	}

	/** The value of an attribute of the row, as SQL. */
	public static String getFieldValue(String attr, MboRemote mbo) throws MXException, RemoteException
	{
		MboValue mv = ((Mbo) mbo).getMboValue(attr);
		return literal(mv == null ? null : mv.getObject());
	}

	/** The clause with its binds filled in; a bind naming no attribute of the row is an IllegalArgumentException. */
	public String format()
	{
		if (sql == null)
			return null;
		StringBuffer b = new StringBuffer();
		StringBuffer lit = new StringBuffer();
		// binds are not looked for inside quoted literals
		int i = 0;
		while (i < sql.length())
		{
			char c = sql.charAt(i);
			if (c == '\'')
			{
				int j = i + 1;
				while (j < sql.length())
				{
					if (sql.charAt(j) == '\'')
					{
						if (j + 1 < sql.length() && sql.charAt(j + 1) == '\'')
						{
							j += 2;
							continue;
						}
						break;
					}
					j++;
				}
				b.append(bind(lit.toString()));
				lit.setLength(0);
				b.append(sql, i, Math.min(j + 1, sql.length()));
				i = j + 1;
				continue;
			}
			lit.append(c);
			i++;
		}
		b.append(bind(lit.toString()));
		return b.toString();
	}

	private String bind(String part)
	{
		try
		{
			return bindParts(part);
		}
		catch (MXException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		catch (RemoteException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/** The text with its quotes doubled, for a quoted SQL literal. */
	public static String getSQLString(String s)
	{
		return s == null ? "" : s.replace("'", "''");
	}

	/**
	 * A date bind minus a column, or a column minus a date bind, is a number of days, as the host's
	 * SQL Server gives it; H2 gives an interval, which can't be compared with a number.
	 */
	private String daysBetween(String part)
	{
		for (String i : dates)
			part = part.replaceAll("([\\w.]+)\\s*-\\s*:" + i + "\\b", "(datediff(second, :" + i + ", $1) / 86400.0)")
					.replaceAll("(?<![:\\w]):" + i + "\\s*-\\s*([\\w.]+)", "(datediff(second, $1, :" + i + ") / 86400.0)");
		return part;
	}

	private String bindParts(String part) throws MXException, RemoteException
	{
		Matcher m = BIND.matcher(daysBetween(part));
		StringBuffer b = new StringBuffer();
		while (m.find())
		{
			String name = m.group(1);
			String v;
			if (name.matches("\\d+"))
				v = params.containsKey(Integer.valueOf(name)) ? params.get(Integer.valueOf(name)) : m.group(0);
			else if (name.equalsIgnoreCase("yes"))
				v = "1";
			else if (name.equalsIgnoreCase("no"))
				v = "0";
			else if (mbo != null)
				v = getFieldValue(name, mbo);
			else
				v = m.group(0);
			m.appendReplacement(b, Matcher.quoteReplacement(v));
		}
		m.appendTail(b);
		return b.toString();
	}
}
