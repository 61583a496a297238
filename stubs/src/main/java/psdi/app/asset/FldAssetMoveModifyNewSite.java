/* Stand-in for the host's psdi.app.asset.FldAssetMoveModifyNewSite: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The site an asset moves to: a SITE. */
public class FldAssetMoveModifyNewSite extends MAXTableDomain
{
	public FldAssetMoveModifyNewSite(MboValue mbv)
	{
		super(mbv);
		setRelationship("SITE", "siteid = " + ":" + mbv.getName());
	}
}
