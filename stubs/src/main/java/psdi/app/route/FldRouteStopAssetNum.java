/* Stand-in for the host's psdi.app.route.FldRouteStopAssetNum: plain, written from the add-on's callers. */
package psdi.app.route;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a route stop. Looks up ASSET in the row's site. */
public class FldRouteStopAssetNum extends MAXTableDomain
{
	public FldRouteStopAssetNum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
