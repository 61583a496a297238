/* Stand-in for the host's psdi.util.MXApplicationWarningException: plain, written from the add-on's callers. */
package psdi.util;

/** A warning; an MXApplicationException so callers can catch it as one. */
public class MXApplicationWarningException extends MXApplicationException
{
	public MXApplicationWarningException(String group, String key)
	{
		super(group, key);
	}

	public MXApplicationWarningException(String group, String key, Throwable cause)
	{
		super(group, key, cause);
	}

	public MXApplicationWarningException(String group, String key, Object[] params)
	{
		super(group, key, params);
	}

	public MXApplicationWarningException(String group, String key, Object[] params, Throwable cause)
	{
		super(group, key, params, cause);
	}
}
