/*
 * Remote interface that adds the two work-order creation methods of PlusTLogProbSet to the
 * date-sortable set methods.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.plust.app.common.PlusTDateSortableSetRemote;
import psdi.util.MXException;

public interface PlusTLogProbSetRemote extends PlusTDateSortableSetRemote{

	public void createWOForLogProb() throws MXException, RemoteException;
	
	public void createWOTasksForLogProb() throws MXException, RemoteException;

}
