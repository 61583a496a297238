/* Stand-in for the host's psdi.util.MXSystemException: plain, written from the add-on's callers. */
package psdi.util;

/** A failure of the system rather than of a business rule. */
public class MXSystemException extends MXException
{
	public MXSystemException(String group, String key)
	{
		super(group, key);
	}

	public MXSystemException(String group, String key, Object[] params)
	{
		super(group, key, params);
	}

	public MXSystemException(String group, String key, Throwable cause)
	{
		super(group, key, cause);
	}

	public MXSystemException(String group, String key, Object[] params, Throwable cause)
	{
		super(group, key, params, cause);
	}
}
