/* Stand-in for the host's psdi.mbo.MboValueInfoStatic: plain, written from the add-on's callers. */
package psdi.mbo;

/** The fixed metadata of an attribute, for callers outside the row. */
public class MboValueInfoStatic implements java.io.Serializable
{
	private final MboValueInfo info;

	public MboValueInfoStatic(MboValueInfo info)
	{
		this.info = info;
	}

	public String getName()
	{
		return info.getName();
	}

	public String getTitle()
	{
		return info.getTitle();
	}

	public int getLength()
	{
		return info.getLength();
	}

	public String getType()
	{
		return info.getType();
	}
}
