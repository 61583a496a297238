/*
 * Start time field that marks itself required when its value is initialised.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldStartTime extends MboValueAdapter
{
	public PlusTFldStartTime(MboValue mboValue)
    {
        super(mboValue);
    }

	public void initValue()
	throws MXException, RemoteException
    {
        super.initValue();
        // The flag is set after the inherited initValue, so the initial value is loaded first.
        getMboValue().setFlag(MboConstants.REQUIRED, true);
    }

}
