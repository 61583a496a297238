/* Stand-in for the host's psdi.app.workorder.FldWOUserCustAssetnum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset named on a work order for the user or customer. Looks up ASSET in the row's site. */
public class FldWOUserCustAssetnum extends MAXTableDomain
{
	public FldWOUserCustAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
