/* Stand-in for the host's psdi.app.pm.FldPMAssetnum: plain, written from the add-on's callers. */
package psdi.app.pm;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a PM. Looks up ASSET in the row's site. */
public class FldPMAssetnum extends MAXTableDomain
{
	public FldPMAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
