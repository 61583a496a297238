/* Stand-in for the host's psdi.app.invoice.FldInvoiceCostAssetNumNonPer: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset an invoice cost is charged to, before the cost row is kept: an ASSET of the site. */
public class FldInvoiceCostAssetNumNonPer extends MAXTableDomain
{
	public FldInvoiceCostAssetNumNonPer(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
