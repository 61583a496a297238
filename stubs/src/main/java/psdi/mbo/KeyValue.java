/* Stand-in for the host's psdi.mbo.KeyValue: plain, written from the add-on's callers. */
package psdi.mbo;

/** The key attributes of a row and their values. */
public class KeyValue implements java.io.Serializable
{
	private String[] keys;
	private String[] values;

	public KeyValue(String[] keys, String[] values)
	{
		this.keys = keys;
		this.values = values;
	}

	public String[] getKeys()
	{
		return keys;
	}

	public String[] getValues()
	{
		return values;
	}
}
