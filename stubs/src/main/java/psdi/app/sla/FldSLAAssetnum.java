/* Stand-in for the host's psdi.app.sla.FldSLAAssetnum: plain, written from the add-on's callers. */
package psdi.app.sla;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset of a service level agreement. Looks up ASSET in the row's site. */
public class FldSLAAssetnum extends MAXTableDomain
{
	public FldSLAAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
