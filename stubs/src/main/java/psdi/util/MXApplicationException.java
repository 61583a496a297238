/* Stand-in for the host's psdi.util.MXApplicationException: plain, written from the add-on's callers. */
package psdi.util;

/** A business rule refused the request. */
public class MXApplicationException extends MXException
{
	public MXApplicationException(String group, String key)
	{
		super(group, key);
	}

	public MXApplicationException(String group, String key, Object[] params)
	{
		super(group, key, params);
	}

	public MXApplicationException(String group, String key, Throwable cause)
	{
		super(group, key, cause);
	}

	public MXApplicationException(String group, String key, Object[] params, Throwable cause)
	{
		super(group, key, params, cause);
	}
}
