/*
 * Item-number field class for work-plan materials: after the base action it sets plustpos required
 * or optional by PlusTPositionReqCheck, and clears plusthaswarranty when the owner lacks full
 * coverage.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXException;

@SuppressWarnings({"unused","unchecked","rawtypes"})
public class PlusTFldWpMatItemNum extends psdi.app.workorder.FldWpMatItemNum
{
	public PlusTFldWpMatItemNum(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		MboRemote mbo = getMboValue().getMbo();
		PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mbo);
		// Both branches set the flag, so an item that needs no position clears an earlier required
		// flag.
		if (posCheck.isPositionReq()) mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
		else mbo.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
		if (!mbo.getOwner().getBoolean("plustfullcoverage")) getMboValue("plusthaswarranty").setValueNull(3L);
	}
}
