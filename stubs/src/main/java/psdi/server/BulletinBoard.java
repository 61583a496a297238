/* Stand-in for the host's psdi.server.BulletinBoard: plain, written from the add-on's callers. */
package psdi.server;

import java.util.HashSet;
import java.util.Set;

import psdi.security.UserInfo;

/** Notices posted for everyone or for one user, until removed. */
public class BulletinBoard
{
	private final Set<String> posted = new HashSet<String>();

	private static String key(String msg, UserInfo ui)
	{
		return (ui == null ? "" : ui.getUserName()) + "|" + msg;
	}

	public synchronized void post(String msg)
	{
		posted.add(key(msg, null));
	}

	public synchronized void post(String msg, UserInfo ui)
	{
		posted.add(key(msg, ui));
	}

	public synchronized boolean isPosted(String msg)
	{
		return posted.contains(key(msg, null));
	}

	public synchronized boolean isPosted(String msg, UserInfo ui)
	{
		return posted.contains(key(msg, ui));
	}

	public synchronized void remove(String msg)
	{
		posted.remove(key(msg, null));
	}

	public synchronized void remove(String msg, UserInfo ui)
	{
		posted.remove(key(msg, ui));
	}
}
