/* Stand-in for the host's psdi.app.safety.FldSPLexiconLinkNonPer: plain, written from the add-on's callers. */
package psdi.app.safety;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset of a safety plan link. Looks up ASSET in the row's site. */
public class FldSPLexiconLinkNonPer extends MAXTableDomain
{
	public FldSPLexiconLinkNonPer(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
