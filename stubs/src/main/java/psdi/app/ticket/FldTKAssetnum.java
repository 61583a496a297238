/* Stand-in for the host's psdi.app.ticket.FldTKAssetnum: plain, written from the add-on's callers. */
package psdi.app.ticket;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a ticket. Looks up ASSET in the row's site. */
public class FldTKAssetnum extends MAXTableDomain
{
	public FldTKAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
