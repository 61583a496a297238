/*
 * Checks that a number of depreciation periods, when filled in, is above zero, and copies the
 * entered count into plustdepperiods.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDepPeriods extends MboValueAdapter
{
	public PlusTFldDepPeriods(MboValue mboValue)
	{
		super(mboValue);	
	}

	public void validate() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		mboValue.getMbo();
	
		if(!mboValue.isNull() && mboValue.getInt() <= 0)
				throw new MXApplicationException("plustasset","periodInvalid");
	}
	
	public void action() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		Mbo mbo = mboValue.getMbo();

		// Copied with default flags, so the target field's own checks run; e.g. entering 12 here
		// sets plustdepperiods to 12.
		if(mboValue != null)
			mbo.setValue("plustdepperiods",mboValue.getInt());
	}
}
