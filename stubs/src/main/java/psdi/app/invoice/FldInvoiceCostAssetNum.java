/* Stand-in for the host's psdi.app.invoice.FldInvoiceCostAssetNum: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset an invoice cost is charged to: an ASSET of the site. */
public class FldInvoiceCostAssetNum extends MAXTableDomain
{
	public FldInvoiceCostAssetNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
