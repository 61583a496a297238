/* Stand-in for the host's psdi.mbo.Translate: plain, written from the add-on's callers. */
package psdi.mbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/** Reads SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DEFAULTS, SITEID, ORGID). */
public class Translate implements Translator
{
	private List<String[]> rows(String list, String column, String value) throws MXException
	{
		List<String[]> r = new ArrayList<String[]>();
		try
		{
			Connection con = MXServer.start().getConnection();
			PreparedStatement ps = con.prepareStatement("select value, maxvalue, defaults, siteid, orgid from synonymdomain where domainid = ? and "
				+ column + " = ? order by defaults desc, synonymdomainid");
			try
			{
				ps.setString(1, list == null ? null : list.toUpperCase());
				ps.setString(2, value);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					r.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
			}
			finally
			{
				ps.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
		}
		return r;
	}

	private static String s(MboRemote mbo, String attr) throws MXException
	{
		if (!(mbo instanceof Mbo) || ((Mbo) mbo).getMboSetInfo() == null || ((Mbo) mbo).getMboSetInfo().getMboValueInfo(attr) == null)
			return null;
		MboValue mv = ((Mbo) mbo).getMboValue(attr);
		return mv.isNull() ? null : mv.getString();
	}

	public String toExternalDefaultValue(String list, String internal, MboRemote mbo) throws MXException
	{
		return toExternalDefaultValue(list, internal, s(mbo, "siteid"), s(mbo, "orgid"));
	}

	/** The default external value; a row of the site or organization wins over a general one. */
	public String toExternalDefaultValue(String list, String internal, String siteid, String orgid) throws MXException
	{
		String best = null;
		int bestScore = -1;
		for (String[] r : rows(list, "maxvalue", internal))
		{
			if (r[3] != null && !r[3].equals(siteid) || r[4] != null && !r[4].equals(orgid))
				continue;
			int score = ("1".equals(r[2]) || "Y".equalsIgnoreCase(r[2]) || "TRUE".equalsIgnoreCase(r[2]) ? 4 : 0) + (r[3] != null ? 2 : 0) + (r[4] != null ? 1 : 0);
			if (score > bestScore)
			{
				best = r[0];
				bestScore = score;
			}
		}
		return best;
	}

	public String toInternalString(String list, String external) throws MXException
	{
		return toInternalString(list, external, null);
	}

	/** The internal value of an external one; null when the list has no such value. */
	public String toInternalString(String list, String external, MboRemote mbo) throws MXException
	{
		List<String[]> r = rows(list, "value", external);
		return r.isEmpty() ? null : r.get(0)[1];
	}

	/** Every external value of the internal one, quoted and comma separated for an in (...). */
	public String toExternalList(String list, String internal) throws MXException
	{
		StringBuffer b = new StringBuffer();
		for (String[] r : rows(list, "maxvalue", internal))
			b.append(b.length() > 0 ? "," : "").append(SqlFormat.quote(r[0]));
		return b.length() == 0 ? "''" : b.toString();
	}

	/** The external values of several internal ones, quoted and comma separated. */
	public String toExternalList(String list, String[] internals) throws MXException
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < internals.length; i++)
			for (String[] r : rows(list, "maxvalue", internals[i]))
				b.append(b.length() > 0 ? "," : "").append(SqlFormat.quote(r[0]));
		return b.length() == 0 ? "''" : b.toString();
	}

	public String[] toExternalArray(String list, String internal) throws MXException
	{
		List<String[]> r = rows(list, "maxvalue", internal);
		String[] a = new String[r.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = r.get(i)[0];
		return a;
	}
}
