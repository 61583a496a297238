/* Stand-in for the host's psdi.util.Resolver: plain, written from the add-on's callers. */
package psdi.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import psdi.server.MXServer;

/** Finds message texts (table MAXMESSAGES: MSGGROUPNAME, MSGKEY, VALUE). */
public class Resolver
{
	private static final Resolver resolver = new Resolver();

	public static Resolver getResolver()
	{
		return resolver;
	}

	/** The message, or one whose text is "group#key" when the table has no row for it. */
	public Message getMessage(String group, String key)
	{
		String text = null;
		try
		{
			Connection con = MXServer.start().getConnection();
			PreparedStatement ps = con.prepareStatement("select value from maxmessages where msggroupname = ? and msgkey = ?");
			try
			{
				ps.setString(1, group);
				ps.setString(2, key);
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					text = rs.getString(1);
			}
			finally
			{
				ps.close();
			}
		}
		catch (Exception e)
		{
			text = null;
		}
		return new Message(group, key, text);
	}

	public String resolveMessage(String group, String key, Object[] params)
	{
		return getMessage(group, key).getMessage(params);
	}
}
