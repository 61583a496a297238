/*
 * Fills PLUSTESTTOTCOST or PLUSTACTTOTCOST when the field initializes, using the work order's
 * grand total view. It calls setup() on the WOGrandTotal set and reads its last row, at index
 * count()-1. It takes est for the estimated attribute and act for the actual one; any other
 * attribute name leaves the value untouched.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.WOGrandTotalSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldNPTotal extends MboValueAdapter
	{
	
		public PlusTFldNPTotal(MboValue mboValue)
		{
			super(mboValue);
		}
		
		public void initValue()	throws MXException, RemoteException
		{
			MboRemote mbo = getMboValue().getMbo();
			
			WOGrandTotalSet woGrandTotalSet = (WOGrandTotalSet) mbo.getMboSet("WOGrandTotal");
			woGrandTotalSet.setup();
			MboRemote woGrandTotal  =  woGrandTotalSet.getMbo(woGrandTotalSet.count()-1);
	
			if(getMboValue().getAttributeName().equalsIgnoreCase("PLUSTESTTOTCOST"))
					getMboValue().setValue(woGrandTotal.getDouble("est"), 11L);
			else if (getMboValue().getAttributeName().equalsIgnoreCase("PLUSTACTTOTCOST"))
					getMboValue().setValue(woGrandTotal.getDouble("act"), 11L);
				
		}
	}
