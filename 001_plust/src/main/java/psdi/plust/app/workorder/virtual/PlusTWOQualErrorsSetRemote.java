/*
 * Remote interface that lets clients fill the qualification-error set from a vector of work
 * orders.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.FauxMboSetRemote;
import psdi.util.MXException;

public interface PlusTWOQualErrorsSetRemote extends FauxMboSetRemote
{
	public void setSelection(Vector woOwnerSet) throws RemoteException, MXException;
}
