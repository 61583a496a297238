/* Stand-in for the host's psdi.util.MXException: plain, written from the add-on's callers. */
package psdi.util;

/**
 * Base of the host's exceptions: an error group and key naming a message, its parameters and
 * an optional cause. The text comes from the message table through the Resolver.
 */
public class MXException extends Exception
{
	private String errorGroup;
	private String errorKey;
	private Object[] params;

	public MXException()
	{
		super();
	}

	public MXException(String group, String key)
	{
		this(group, key, null, null);
	}

	public MXException(String group, String key, Object[] params)
	{
		this(group, key, params, null);
	}

	public MXException(String group, String key, Throwable cause)
	{
		this(group, key, null, cause);
	}

	public MXException(String group, String key, Object[] params, Throwable cause)
	{
		super(group + "#" + key, cause);
		this.errorGroup = group;
		this.errorKey = key;
		this.params = params;
	}

	public String getErrorGroup()
	{
		return errorGroup;
	}

	public String getErrorKey()
	{
		return errorKey;
	}

	public Object[] getParameters()
	{
		return params;
	}

	/** The message text with the parameters filled in; "group#key" when no text is known. */
	public String getMessage()
	{
		if (errorKey == null)
			return super.getMessage();
		return Resolver.getResolver().resolveMessage(errorGroup, errorKey, params);
	}

	public String getLocalizedMessage()
	{
		return getMessage();
	}

	public Throwable getDetail()
	{
		return getCause();
	}
}
