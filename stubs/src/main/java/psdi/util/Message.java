/* Stand-in for the host's psdi.util.Message: plain, written from the add-on's callers. */
package psdi.util;

/** A message text with {0}, {1}... placeholders for its parameters. */
public class Message
{
	private String group;
	private String key;
	private String text;

	public Message(String group, String key, String text)
	{
		this.group = group;
		this.key = key;
		this.text = text;
	}

	public String getMessage()
	{
		return getMessage(null);
	}

	public String getMessage(Object[] params)
	{
		String t = text;
		if (t == null)
		{
			StringBuffer b = new StringBuffer(group + "#" + key);
			if (params != null)
				for (int i = 0; i < params.length; i++)
					b.append(i == 0 ? " " : ", ").append(params[i]);
			return b.toString();
		}
		if (params != null)
			for (int i = 0; i < params.length; i++)
				t = t.replace("{" + i + "}", String.valueOf(params[i]));
		return t;
	}
}
