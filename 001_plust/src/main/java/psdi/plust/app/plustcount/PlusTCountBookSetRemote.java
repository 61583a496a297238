/*
 * Holds the names passed to getMboSet on a count book: status history, selections and lines. It
 * also declares the reconcile access check.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTCountBookSetRemote extends MboSetRemote
{

	public static String PLUSTCBSTATUS = "PLUSTCBSTATUS";
	public static String SELECTIONTYPES = "PLUSTCBSELTYPE";
	public static String CBLINES = "PLUSTCBALLITM";

	public abstract boolean checkReconcileAccess() throws MXException, RemoteException;

}
