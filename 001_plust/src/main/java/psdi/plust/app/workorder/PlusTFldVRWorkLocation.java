/*
 * After the inherited work-location handling, copies the related location's GL account, read
 * through WO_WORKLOCATION, onto the work order's glaccount.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOWorkLocation;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldVRWorkLocation extends FldWOWorkLocation
{
	public PlusTFldVRWorkLocation(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		super.action();
		if(!getMboValue().isNull())
		{
			String glaccount = getMboValue().getMbo().getString("WO_WORKLOCATION.glaccount");
			// An empty GL account on the location leaves the current glaccount as it is rather
			// than blanking it.
			if(glaccount.length()>0)
				getMboValue("glaccount").setValue(glaccount,MboConstants.NOACCESSCHECK);
		}
	}
}
