/*
 * Rejects a depreciation cost and salvage amount pair when the salvage amount is equal to or above
 * the cost, unless neither is positive.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDepCost extends MboValueAdapter
{

	public PlusTFldDepCost(MboValue mbv)
	{
		super(mbv);	
	}
	
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		
		double depCost = getMboValue("plustdepcost").getDouble();
		double salvageAmt = getMboValue("plustdepsalvageamt").getDouble();
		
		
		// Example: cost 500 with salvage 500 fails, while cost 0 with salvage 0 passes because
		// neither value is positive.
		if((depCost > 0 || salvageAmt > 0) && salvageAmt >= depCost)
			throw new MXApplicationException("plustasset","SalvAmtLessThanDepCost");
	}
}
