/* Stand-in for the host's psdi.util.MXAccessException: plain, written from the add-on's callers. */
package psdi.util;

/** The user or the record's state does not allow the request (read-only field, status, rights). */
public class MXAccessException extends MXApplicationException
{
	public MXAccessException(String group, String key)
	{
		super(group, key);
	}

	public MXAccessException(String group, String key, Throwable cause)
	{
		super(group, key, cause);
	}

	public MXAccessException(String group, String key, Object[] params)
	{
		super(group, key, params);
	}

	public MXAccessException(String group, String key, Object[] params, Throwable cause)
	{
		super(group, key, params, cause);
	}
}
