/* Stand-in for the host's psdi.util.MaxType: plain, written from the add-on's callers. */
package psdi.util;

import java.util.Date;

/** A typed value as the host stores it. */
public class MaxType
{
	private Object value;

	public MaxType(Object value)
	{
		this.value = value;
	}

	public boolean isNull()
	{
		return value == null || value.toString().length() == 0;
	}

	public Object asObject()
	{
		return value;
	}

	public String asString()
	{
		if (value == null)
			return "";
		if (value instanceof Date)
			return MXFormat.dateTimeToString((Date) value);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "Y" : "N";
		if (value instanceof Double || value instanceof Float)
		{
			double d = ((Number) value).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) < 1e15)
				return String.valueOf((long) d);
		}
		return value.toString();
	}

	public double asDouble()
	{
		if (value == null)
			return 0;
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? 1 : 0;
		String s = value.toString().trim();
		if (s.length() == 0)
			return 0;
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return MXFormat.stringToBoolean(s) ? 1 : 0;
		}
	}

	public int asInt()
	{
		return (int) asDouble();
	}

	public long asLong()
	{
		return (long) asDouble();
	}

	public boolean asBoolean()
	{
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0;
		return MXFormat.stringToBoolean(value == null ? null : value.toString());
	}

	public Date asDate()
	{
		if (value == null)
			return null;
		if (value instanceof Date)
			return new Date(((Date) value).getTime());
		try
		{
			return MXFormat.stringToDate(value.toString());
		}
		catch (MXException e)
		{
			return null;
		}
	}

	public String toString()
	{
		return asString();
	}
}
