/*
 * Declares the remote view of a warranty claim, so callers can create its purchase order or credit
 * invoice and check or total its warranty transactions.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusTWarrClaimRemote extends StatefulMboRemote {
	
	String createNCPO() throws MXException, RemoteException;
	
	void saveOperations() throws RemoteException, MXException;
	
	String createCreditInvoice() throws MXException, RemoteException;
	
	boolean checkForWarrTransRecord() throws MXException, RemoteException;
}
