/* Stand-in for the host's psdi.app.invoice.FldInvoiceLineLeaseAsset: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The leased asset an invoice line bills: an ASSET of the site. */
public class FldInvoiceLineLeaseAsset extends MAXTableDomain
{
	public FldInvoiceLineLeaseAsset(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
