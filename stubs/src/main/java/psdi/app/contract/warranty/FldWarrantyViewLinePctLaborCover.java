/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyViewLinePctLaborCover: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

public class FldWarrantyViewLinePctLaborCover extends MboValueAdapter
{
	public FldWarrantyViewLinePctLaborCover(MboValue mbv)
	{
		super(mbv);
	}
}
