/*
 * Remote interface for the set's two operations: copying end values onto the previous change and
 * refreshing derived values on each row.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTMtrChngSetRemote extends MboSetRemote
{
	public void updateOffGoing(PlusTMtrChngRemote newMeterChange) throws RemoteException, MXException;
	public void setValuesFromLastReading() throws RemoteException, MXException;
}
