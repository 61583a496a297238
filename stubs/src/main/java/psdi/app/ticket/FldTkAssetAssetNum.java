/* Stand-in for the host's psdi.app.ticket.FldTkAssetAssetNum: plain, written from the add-on's callers. */
package psdi.app.ticket;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset listed on a ticket. Looks up ASSET in the row's site. */
public class FldTkAssetAssetNum extends MAXTableDomain
{
	public FldTkAssetAssetNum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
