/*
 * Applies a communication template through the parent action, then writes back the sendto value
 * the record held before, if that value was not blank.
 */
package psdi.plust.app.common;

import java.rmi.RemoteException;

import psdi.common.commlog.FldCommLogTmpltId;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldCommLogTmpltId extends FldCommLogTmpltId
	{


	public PlusTFldCommLogTmpltId(MboValue mbv) throws MXException
		{
		super(mbv);
		}


	public void action() throws MXException, RemoteException
		{
		MboRemote mbo = getMboValue().getMbo();
		// Captured before super.action() runs so it can be restored afterwards.
		String lastSendto = mbo.getString("sendto");
		super.action();
		// keep the recipients entered before the template was applied
		if (lastSendto.trim().length() > 0)
			{
			mbo.setValue("sendto", lastSendto);
			}
		}
	}
