/* Stand-in for the host's psdi.mbo.MboValueData: plain, written from the add-on's callers. */
package psdi.mbo;

/** A snapshot of one value and its field state, for callers outside the row. */
public class MboValueData implements java.io.Serializable
{
	private String name;
	private String data;
	private boolean isNull;
	private boolean required;
	private boolean readOnly;
	private int length;

	public MboValueData(MboValue mv)
	{
		name = mv.getName();
		data = mv.getString();
		isNull = mv.isNull();
		required = mv.isRequired();
		readOnly = mv.isReadOnly();
		length = mv.getMboValueInfo().getLength();
	}

	public String getName()
	{
		return name;
	}

	public String getData()
	{
		return data;
	}

	public boolean isNull()
	{
		return isNull;
	}

	public boolean isRequired()
	{
		return required;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public int getLength()
	{
		return length;
	}
}
