/* Stand-in for the host's psdi.app.location.FldLocationItemNum: plain, written from the add-on's callers. */
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item of a location: an ITEM of that number. */
public class FldLocationItemNum extends MAXTableDomain
{
	public FldLocationItemNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = " + ":" + mbv.getName());
	}
}
