/*
 * After the standard report-date handling, recomputes the work order's depreciation values and
 * then resets its warranty information, in that order.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOReportDate;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWOReportDate extends FldWOReportDate
{
	public PlusTFldWOReportDate(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		// update the depreciation values
		MboValue mboValue = getMboValue(); 
		// The cast requires the owning mbo to be a PlusTWO.
		PlusTWO wo = (PlusTWO) mboValue.getMbo();
		wo.updateDepreciationValues();
		
		// reset the warranty information
		wo.resetAllWarranty(wo);
	}
}
