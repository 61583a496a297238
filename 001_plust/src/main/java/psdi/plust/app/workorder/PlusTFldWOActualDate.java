package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOActualDate;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWOActualDate extends FldWOActualDate
{
	public PlusTFldWOActualDate(MboValue mbv) throws MXException
	{
		super(mbv);
	}
	
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboValue mboValue = getMboValue();
		
		// The owning record must be a PlusTWO, or this cast fails.
		PlusTWO wo = (PlusTWO) mboValue.getMbo();
		// A set reportdate ends the method here, so depreciation and warranty updates happen only
		// while reportdate is empty.
		if(!wo.isNull("reportdate"))
		{
			return;
		}
        wo.updateDepreciationValues();
        wo.resetAllWarranty(wo);
	}
	
}
