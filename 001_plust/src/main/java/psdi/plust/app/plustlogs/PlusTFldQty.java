/*
 * Quantity field that runs the inherited checks and then rejects negative values with
 * OnlyPositiveValues; zero and empty values are accepted.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldQty extends MboValueAdapter
{

	public PlusTFldQty(MboValue mboValue)
    {
        super(mboValue);
    }
    
    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
    	MboValue mboValue = getMboValue();
        if(!mboValue.isNull())
        {
	        // The value is read as a float and widened to double, so for example -0.5 is rejected.
	        double d = mboValue.getFloat();
	        if(d < 0.0)
	            throw new MXApplicationException("plustlogs", "OnlyPositiveValues");
        }
    }
}
