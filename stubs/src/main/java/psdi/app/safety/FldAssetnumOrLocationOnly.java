/* Stand-in for the host's psdi.app.safety.FldAssetnumOrLocationOnly: plain, written from the add-on's callers. */
package psdi.app.safety;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a safety record (asset or location). Looks up ASSET in the row's site. */
public class FldAssetnumOrLocationOnly extends MAXTableDomain
{
	public FldAssetnumOrLocationOnly(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
