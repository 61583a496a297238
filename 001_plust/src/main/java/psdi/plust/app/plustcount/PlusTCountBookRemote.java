/*
 * Remote interface for the count book record, declaring a pre-save step that takes a line set and
 * a cost evaluation that returns a double.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTCountBookRemote extends MboRemote {

	public void beforeSave(PlusTCountBookLinesSetRemote linesSet) throws RemoteException, MXException;
	public double evaluateCosts() throws MXException, RemoteException;

}
