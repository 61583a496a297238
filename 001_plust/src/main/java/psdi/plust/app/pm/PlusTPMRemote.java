/*
 * Remote interface for PMs. It adds history creation from a set or for all meters, a claim step
 * taking completion, bulletin and company details, and a quick PM step for a work order.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PMRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;

public interface PlusTPMRemote extends PMRemote
{

	void createPMHistory(MboSetRemote history) throws RemoteException, MXException;

    void createPMHistoryForMeters() throws RemoteException, MXException;

    void claim(MboRemote woHeader, Date dateCompleted, boolean closeWO, MboSetRemote bulletins, MboRemote company, MboRemote companyLog) throws RemoteException, MXException;

    void doQuickPM(PlusTWORemote wo) throws RemoteException, MXException;
}
