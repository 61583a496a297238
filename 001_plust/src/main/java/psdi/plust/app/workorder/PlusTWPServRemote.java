/*
 * Adds updateReadonlynessFromWOStatus to MboRemote; PlusTWPServ implements it by setting READONLY
 * from its owning work order.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTWPServRemote extends MboRemote {

	public void updateReadonlynessFromWOStatus()
    throws RemoteException, MXException;
	
}
