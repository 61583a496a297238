/* Stand-in for the host's psdi.util.MXFormat: plain, written from the add-on's callers. */
package psdi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Conversions between stored values and strings. Dates are written yyyy-MM-dd HH:mm:ss. */
public class MXFormat
{
	public static final String DATE = "yyyy-MM-dd";
	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", DATETIME, "yyyy-MM-dd HH:mm", DATE,
		"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy" };

	public static String getStoreNoValue()
	{
		return "0";
	}

	public static String getStoreYesValue()
	{
		return "1";
	}

	/**
	 * The locale is ignored, so the display values are always N and Y; the host's MXFormat gives
	 * them per locale.
	 */
	public static String getDisplayNoValue(Locale l)
	{
		return "N";
	}

	public static String getDisplayYesValue(Locale l)
	{
		return "Y";
	}

	public static Date stringToDate(String s, String pattern) throws MXApplicationException
	{
		if (s == null || s.trim().length() == 0)
			return null;
		try
		{
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(s.trim());
		}
		catch (ParseException e)
		{
			throw new MXApplicationException("system", "invaliddate", new Object[] { s });
		}
	}

	/** Parses any of the usual date forms. */
	public static Date stringToDate(String s) throws MXApplicationException
	{
		if (s == null || s.trim().length() == 0)
			return null;
		for (int i = 0; i < PATTERNS.length; i++)
		{
			try
			{
				SimpleDateFormat f = new SimpleDateFormat(PATTERNS[i]);
				f.setLenient(false);
				return f.parse(s.trim());
			}
			catch (ParseException e)
			{
				// try the next form
			}
		}
		throw new MXApplicationException("system", "invaliddate", new Object[] { s });
	}

	/**
	 * The locale is ignored and the fixed list of patterns is tried, unlike the host, which parses
	 * by the user's locale.
	 */
	public static Date stringToDate(String s, Locale l) throws MXApplicationException
	{
		return stringToDate(s);
	}

	public static Date stringToDateTime(String s) throws MXApplicationException
	{
		return stringToDate(s);
	}

	public static Date stringToDateTime(String s, Locale l) throws MXApplicationException
	{
		return stringToDate(s);
	}

	public static String dateToString(Date d)
	{
		return d == null ? "" : new SimpleDateFormat(DATE).format(d);
	}

	public static String dateTimeToString(Date d)
	{
		return d == null ? "" : new SimpleDateFormat(DATETIME).format(d);
	}

	public static double stringToDouble(String s) throws MXApplicationException
	{
		if (s == null || s.trim().length() == 0)
			return 0;
		try
		{
			return Double.parseDouble(s.trim().replace(",", ""));
		}
		catch (NumberFormatException e)
		{
			throw new MXApplicationException("system", "invalidnumber", new Object[] { s });
		}
	}

	/**
	 * The locale is ignored: commas are stripped as grouping marks, so a comma-decimal input such
	 * as 1,5 reads as 15.
	 */
	public static double stringToDouble(String s, Locale l) throws MXApplicationException
	{
		return stringToDouble(s);
	}

	public static long stringToLong(String s) throws MXApplicationException
	{
		return (long) stringToDouble(s);
	}

	public static int stringToInt(String s) throws MXApplicationException
	{
		return (int) stringToDouble(s);
	}

	public static boolean stringToBoolean(String s)
	{
		if (s == null)
			return false;
		s = s.trim();
		return s.equals("1") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
	}
}
