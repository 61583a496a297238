/* Stand-in for the host's psdi.util.BitFlag: plain, written from the add-on's callers. */
package psdi.util;

/** A set of bit flags held in a long. */
public class BitFlag implements java.io.Serializable
{
	private long flags;

	public BitFlag()
	{
	}

	public BitFlag(long flags)
	{
		this.flags = flags;
	}

	/** True when every bit of the flag is set. */
	public boolean isFlagSet(long flag)
	{
		return (flags & flag) == flag;
	}

	public void setFlag(long flag, boolean state)
	{
		if (state)
			flags |= flag;
		else
			flags &= ~flag;
	}

	public long getFlags()
	{
		return flags;
	}
}
