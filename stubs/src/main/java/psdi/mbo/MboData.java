/* Stand-in for the host's psdi.mbo.MboData: plain, written from the add-on's callers. */
package psdi.mbo;

/** Snapshots of some values of one row. */
public class MboData implements java.io.Serializable
{
	private final MboValueData[] data;

	public MboData(MboRemote mbo, MboValueData[] data)
	{
		this.data = data;
	}

	public MboValueData getMboValueData(String attr)
	{
		for (int i = 0; i < data.length; i++)
			if (data[i].getName().equalsIgnoreCase(attr))
				return data[i];
		return null;
	}
}
