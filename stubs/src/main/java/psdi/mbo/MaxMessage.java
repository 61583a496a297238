/* Stand-in for the host's psdi.mbo.MaxMessage: plain, written from the add-on's callers. */
package psdi.mbo;

/** A message of the message table, as a row would show it. */
public class MaxMessage implements java.io.Serializable
{
	private String group;
	private String key;
	private String text;

	public MaxMessage(String group, String key, String text)
	{
		this.group = group;
		this.key = key;
		this.text = text;
	}

	public String getMsgGroup()
	{
		return group;
	}

	public String getMsgKey()
	{
		return key;
	}

	public String getMessage()
	{
		return text;
	}
}
