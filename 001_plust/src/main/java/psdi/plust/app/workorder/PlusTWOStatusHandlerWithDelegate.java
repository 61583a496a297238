package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

/**
 * To be implemented by any class that will use the PlusTWOStatusHandlerCommon
 *
 */
public interface PlusTWOStatusHandlerWithDelegate {

	/**
	 * Must run the inherited status change itself; calling back into
	 * PlusTWOStatusHandlerCommon.changeStatus would recurse.
	 */
	public void callSuper_changeStatus(String currentStatus, String desiredStatus, Date asOfDate, String memo) throws MXException, RemoteException;
	
}
