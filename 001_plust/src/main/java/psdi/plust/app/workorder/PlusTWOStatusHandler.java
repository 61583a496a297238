/*
 * Routes work order status changes through a PlusTWOStatusHandlerCommon delegate, which is built
 * once per handler with this handler and the stateful MBO. The overridden changeStatus and
 * plustinitiate only forward to it, while callSuper_changeStatus still reaches the inherited
 * WOStatusHandler behaviour.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.workorder.WOStatusHandler;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

public class PlusTWOStatusHandler extends WOStatusHandler implements
		PlusTWOStatusHandlerWithDelegate {

	StatefulMbo parent = null;
	PlusTWOStatusHandlerCommon delegate = null;

	public PlusTWOStatusHandler(StatefulMbo statefulMbo) {
		super(statefulMbo);
		parent = statefulMbo;
		// parent is assigned first so the delegate receives the same MBO that was passed to the
		// superclass.
		delegate = new PlusTWOStatusHandlerCommon(this, parent);
	}

	public void changeStatus(String currentStatus, String desiredStatus,
			Date asOfDate, String memo) throws MXException, RemoteException {
		delegate.changeStatus(currentStatus, desiredStatus, asOfDate, memo);

	}

	public void plustinitiate(String currentMaxStatus, String desiredStatus,
			Date asOfDate) throws MXException, RemoteException {
		delegate.plustinitiate(currentMaxStatus, desiredStatus, asOfDate);
	}

	/**
	 * @param currentStatus
	 * @param desiredStatus
	 * @param asOfDate
	 * @param memo
	 * @throws MXException
	 * @throws RemoteException
	 * @see psdi.app.workorder.WOStatusHandler#changeStatus(java.lang.String,
	 *      java.lang.String, java.util.Date, java.lang.String)
	 */

	public void callSuper_changeStatus(String currentStatus,
			String desiredStatus, Date asOfDate, String memo)
			throws MXException, RemoteException {
		// Calls super directly; calling changeStatus here would forward to the delegate again
		// instead of reaching WOStatusHandler.
		super.changeStatus(currentStatus, desiredStatus, asOfDate, memo);
	}

}
