/* Stand-in for the host's psdi.security.UserInfo: plain, written from the add-on's callers. */
package psdi.security;

import java.util.Locale;

/** Who is working: a MAXUSER row (USERID, PERSONID, DEFSITE). */
public class UserInfo implements java.io.Serializable
{
	private String userName;
	private String personId;
	private String defaultSite;
	private boolean interactive;

	public UserInfo(String userName, String personId, String defaultSite)
	{
		this.userName = userName;
		this.personId = personId;
		this.defaultSite = defaultSite;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getLoginUserName()
	{
		return userName;
	}

	public String getLoginID()
	{
		return userName;
	}

	public String getPersonId()
	{
		return personId;
	}

	public String getInsertSite()
	{
		return defaultSite;
	}

	public Locale getLocale()
	{
		return Locale.getDefault();
	}

	/** True when a person at a screen works through this user (they can be asked questions). */
	public boolean isInteractive()
	{
		return interactive;
	}

	public void setInteractive(boolean b)
	{
		interactive = b;
	}

	public String getConnectionKey()
	{
		return userName;
	}
}
