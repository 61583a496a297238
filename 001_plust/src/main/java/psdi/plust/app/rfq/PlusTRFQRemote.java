package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.RFQRemote;
import psdi.util.MXException;

/**
 * Remote view of the RFQ that lets the client ask whether to show the possible-warranty message.
 */
public interface PlusTRFQRemote extends RFQRemote {

	/**
	 * Returns true if an RFQ line is flagged with a possible warranty, the
	 * PLUSTWARRPOSAVE maxvar is enabled and the message was not shown yet for
	 * this RFQ
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws MXException
	 */
	public abstract boolean showWarrantyMessageOnSave() throws RemoteException, MXException;

	/**
	 * Returns true if an RFQ line is flagged with a possible warranty, the
	 * PLUSTWARRPOSTATUS maxvar is enabled and the message was not shown yet for
	 * this RFQ
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws MXException
	 */
	public abstract boolean showWarrantyMessageOnChangeStatus() throws RemoteException, MXException;

}
