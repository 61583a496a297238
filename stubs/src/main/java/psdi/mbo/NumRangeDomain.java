/* Stand-in for the host's psdi.mbo.NumRangeDomain: plain, written from the add-on's callers. */
package psdi.mbo;

/** A numeric field whose value a range domain bounds; the add-on's subclass holds its own rule. */
public class NumRangeDomain extends MboValueAdapter
{
	public NumRangeDomain(MboValue mbv)
	{
		super(mbv);
	}
}
