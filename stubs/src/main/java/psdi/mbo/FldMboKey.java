/* Stand-in for the host's psdi.mbo.FldMboKey: plain, written from the add-on's callers. */
package psdi.mbo;

/** A key attribute's field class. */
public class FldMboKey extends MboValueAdapter
{
	public FldMboKey(MboValue mbv)
	{
		super(mbv);
	}
}
