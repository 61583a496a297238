package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMaxVarInputWOMeter extends MboValueAdapter {

	    public PlusTFldMaxVarInputWOMeter(MboValue mbv)
	    {
	        super(mbv);
	    }

	    public void action()
	        throws MXException, RemoteException
	    {

	        super.action();

	        // The READONLY flag on PLUSTMETERWOSTATUS follows the inverse of this value: true clears it,
	        // false sets it.
	        if(getMboValue().getBoolean())
	        {
	            /* Clear the READONLY flag on PLUSTMETERWOSTATUS when this value is true */
	        	getMboValue("PLUSTMETERWOSTATUS").setFlag(MboConstants.READONLY, false);

	        }
	        else
	            getMboValue("PLUSTMETERWOSTATUS").setFlag(MboConstants.READONLY, true);
	    }

}
