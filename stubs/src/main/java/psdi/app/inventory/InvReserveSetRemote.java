/* Stand-in for the host's psdi.app.inventory.InvReserveSetRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface InvReserveSetRemote extends MboSetRemote
{
	InvReserveRemote addWorkOrderReservation(MboRemote wpm, boolean createInit, Date requestDate, Date requiredDate) throws MXException, RemoteException;
}
